/*
 * Opens a URL with an ACTION_VIEW intent. When the context or URL is missing, or nothing can
 * handle the URL, it logs and returns instead of throwing.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.utils.LogUtil;

/**
 * Opens a web page (terms, privacy policy, filing page) in the device's browser.
 */
public abstract class WebNavigator {
    private static final String TAG = "COM-WebNavigator";

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "no page to open: " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the call start an activity from a context that is not an activity, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.log(TAG, "no browser for " + url + ": " + e);
        }
    }
}
