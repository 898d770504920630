/*
 * Holds one address in a static field, set elsewhere and read by the content screen.
 */
package com.prisalin.learn.learntechnicalanalysis;

import android.app.Application;

public class myVariables extends Application {

    private static String url;

    public static String getURL() {
        return url;
    }
    public static void setURL(String aURL) {
        url = aURL;
    }
}
