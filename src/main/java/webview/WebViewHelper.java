/*
 * Builds a JavaScript-enabled WebView for an HTML ad and reports two events to one listener: a
 * show when the view first reaches a window, and a click when the user follows a link. A followed
 * link is taken out of the view and handed to the system as a view intent, while loads without a
 * user gesture stay inside the view.
 */
package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView an HTML ad shows in: the ad counts as shown once its view is on screen, and a link
 * the user follows counts as a click and opens outside the app.
 */
public class WebViewHelper {

    public interface WebViewListener {
        void onViewShow();

        void onViewClick();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createWebView(final Context context, final WebViewListener listener) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // The request overload returns false for loads without a gesture, so they stay in the
        // view; the String overload carries no gesture information, so every load it receives
        // counts as a click.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!request.hasGesture()) {
                    return false;
                }
                return open(context, request.getUrl(), listener);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return open(context, Uri.parse(url), listener);
            }
        });
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Kept per WebView, so attaching again after a detach does not report the show a
            // second time.
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View view) {
                if (!shown) {
                    shown = true;
                    listener.onViewShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return webView;
    }

    private static boolean open(Context context, Uri uri, WebViewListener listener) {
        // Reported before the intent starts, so the click counts even when no app can open the
        // address.
        listener.onViewClick();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the given context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no app opens the address
        }
        // True in every case, so the WebView never loads a followed link itself.
        return true;
    }

    public static void loadHtml(WebView webView, String html) {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
