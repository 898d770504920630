/*
 * Shows a web page, whose address comes from the static holder, in a WebView with JavaScript
 * enabled, and swaps it for a message text and a refresh button when the device is offline or the
 * main page fails to load. Each load goes through loadWebView, which hides the text and button,
 * shows the WebView, loads the address and installs a client whose callbacks can flip the views
 * back. The refresh button and the back key both reload the same stored address. A flag shared
 * between back presses, cleared by a three-second timer, makes a quick second press leave the
 * screen.
 */
package com.prisalin.learn.learntechnicalanalysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Content extends AppCompatActivity {
    WebView webView;
    Button refreshButton;
    TextView text;
    private boolean isUserClickedBackButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // The address is read once and captured by the listener, so refresh reloads this value
        // even if the holder changes later.
        final String mainViewLink = myVariables.getURL();
        loadWebView(mainViewLink);
        refreshButton = (Button) findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebView(mainViewLink);
            }
        });
    }
    /**
     * Views are looked up again on every call, so this works from any caller without relying on
     * onCreate having set the fields.
     */
    private void loadWebView(final String url) {
        text = (TextView) findViewById(R.id.text);
        text.setVisibility(View.GONE);
        refreshButton = (Button) findViewById(R.id.refreshButton);
        refreshButton.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
           public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest,
                                           WebResourceResponse errorResponse){

           }
            // Connectivity is checked as each page starts; when online nothing changes and the
            // views stay as loadWebView left them.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(!isOnline()) {
                    webView = (WebView) findViewById(R.id.webView);
                    webView.setVisibility(View.GONE);
                    text = (TextView) findViewById(R.id.text);
                    text.setVisibility(View.VISIBLE);
                    refreshButton = (Button) findViewById(R.id.refreshButton);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            }
            public void onPageFinished(WebView view, String url) { }

            // This overload fires for failed subresources as well as the main page; only a failed
            // main page hides the whole page.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Without this check, one failed image or script would blank out a page that
                // otherwise loaded.
                if (!request.isForMainFrame()) return;
                Toast.makeText(getApplicationContext(), "Problem loading data. Please check your internet connection!!",
                                                                 Toast.LENGTH_SHORT).show();
                webView = (WebView) findViewById(R.id.webView);
                webView.setVisibility(View.GONE);
                text = (TextView) findViewById(R.id.text);
                text.setVisibility(View.VISIBLE);
                refreshButton = (Button) findViewById(R.id.refreshButton);
                refreshButton.setVisibility(View.VISIBLE);
            }
            // Returns true only when an active network exists and reports itself connected; a null
            // network info counts as offline.
            boolean isOnline() {
              ConnectivityManager cm =
                      (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo netInfo = cm.getActiveNetworkInfo();
              if (netInfo != null && netInfo.isConnected()) {
                 return true;
              }
              else {
                  return false;
              }
          }
        });
    }

    // First press reloads the start page; a second press within 3 seconds leaves the activity.
    public void onBackPressed(){
        final String mainViewLink = myVariables.getURL();
        // The flag is false on the first press, so the page reloads and the flag is set; a press
        // while it is still set falls through to the default back behaviour.
        if(!isUserClickedBackButton) {
            Toast.makeText(this, "Please press BACK again for DASHBOARD", Toast.LENGTH_SHORT).show();
            loadWebView(mainViewLink);
            isUserClickedBackButton = true;
        }
        else {
            super.onBackPressed();
        }

        // A new timer starts on every press and clears the flag after 3000 ms: presses at 0 s and
        // 2 s leave the screen, while presses at 0 s and 4 s just reload twice.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                isUserClickedBackButton = false;
            }
        }.start();
    }
}
