/*
 * Robolectric tests of the Content activity's WebView handling and of the dashboard launch path.
 * Each test begins with the same setup: the test URL is stored in myVariables, then a fresh
 * Content is built. The tests then drive the WebViewClient Content installed, or press its buttons
 * and Back. They check whether the page or the offline text and refresh button are visible, which
 * toasts appear, and whether the activity finishes.
 */
package com.prisalin.learn.learntechnicalanalysis;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String URL = "http://localhost:8080/lesson";
    Content content;
    WebView webView;
    WebViewClient client;

    @Before
    public void setUp() {
        // Must run before Content is built, so the activity starts on this URL rather than the
        // app's start URL.
        myVariables.setURL(URL);
        content = Robolectric.buildActivity(Content.class).setup().get();
        webView = content.findViewById(R.id.webView);
        client = shadowOf(webView).getWebViewClient();
        // Moves the last loaded URL away from URL, so a later assertion that URL was loaded proves
        // a fresh reload.
        webView.loadUrl("about:blank");
    }

    /**
     * The page and the offline pair of text and refresh button are mutually exclusive: exactly one
     * side is visible.
     */
    void assertPageShown(boolean page) {
        assertEquals(page, webView.getVisibility() == View.VISIBLE);
        assertEquals(!page, content.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertEquals(!page, content.findViewById(R.id.refreshButton).getVisibility() == View.VISIBLE);
    }

    /**
     * Every method called on the proxy returns mainFrame, so only boolean methods such as
     * isForMainFrame may be used on it.
     */
    WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void dashboardStartsContentOnTheStartUrl() {
        // The launcher intent from the manifest must resolve to Dashboard.
        Intent launch = content.getPackageManager().getLaunchIntentForPackage(content.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        dashboard.findViewById(R.id.start).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Content.class.getName(), next.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(Content.class, next).setup().get().findViewById(R.id.webView);
        assertEquals(dashboard.getString(R.string.start_url), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void offlineHidesThePage() {
        client.onPageStarted(webView, URL, null);
        assertPageShown(true);
        // A null active network stands for no connectivity, so the next page start shows the
        // offline view.
        shadowOf((ConnectivityManager) content.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onPageStarted(webView, URL, null);
        assertPageShown(false);
    }

    @Test
    public void loadErrorToastsAndHidesThePage() {
        // An error on a subframe request is ignored: no toast and the page stays visible.
        client.onReceivedError(webView, request(false), null);
        assertEquals(0, ShadowToast.shownToastCount());
        assertPageShown(true);
        client.onReceivedError(webView, request(true), null);
        assertEquals("Problem loading data. Please check your internet connection!!", ShadowToast.getTextOfLatestToast());
        assertPageShown(false);
    }

    @Test
    public void refreshReloadsTheStartUrl() {
        // Puts the view into the error state first, so the refresh click is seen restoring the
        // page.
        client.onReceivedError(webView, request(true), null);
        content.findViewById(R.id.refreshButton).performClick();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertPageShown(true);
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        content.onBackPressed();
        assertEquals("Please press BACK again for DASHBOARD", ShadowToast.getTextOfLatestToast());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertFalse(content.isFinishing());
        // Waiting three seconds ends the double-press window, so the next press only toasts again
        // (count 2), and the press after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(3, SECONDS);
        content.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(content.isFinishing());
        content.onBackPressed();
        assertTrue(content.isFinishing());
    }
}
