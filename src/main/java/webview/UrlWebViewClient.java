package webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An ad's WebViewClient: every link the user follows reaches shouldOverrideUrlLoading(view, url);
 * the page's own navigation stays in the view.
 */
public class UrlWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (!request.hasGesture()) {
            return false;
        }
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
