package sharing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.share.ShareComponentBroadcastReceiver;

import app.callback2.GameCallbackHelper;

/**
 * Shares the app through the system share sheet. The target the user picks is reported by a
 * ShareComponentBroadcastReceiver registered for the latest share (a sheet closed without a choice
 * leaves its receiver waiting until the next share replaces it); the game hears afterShareApp with
 * the share channel once the sheet is open.
 */
public class ShareDelegate {
    static final String ACTION_SHARE_CHOSEN = "com.common.share.SHARE_COMPONENT_CHOSEN";
    private static ShareComponentBroadcastReceiver waiting;

    public void share(int shareChannel, String title, String message, String targetUrl, String[] imgUrls) {
        Context context = UserAppHelper.getCurrentActivity();
        if (context == null) {
            context = UserAppHelper.getApplication();
        }
        String text = TextUtils.isEmpty(targetUrl) ? message : (TextUtils.isEmpty(message) ? targetUrl : message + " " + targetUrl);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);

        Context app = context.getApplicationContext();
        if (waiting != null) {
            try {
                app.unregisterReceiver(waiting);
            } catch (IllegalArgumentException alreadyReported) {
                // it unregistered itself on its report
            }
        }
        ShareComponentBroadcastReceiver receiver = new ShareComponentBroadcastReceiver();
        waiting = receiver;
        IntentFilter filter = new IntentFilter(ACTION_SHARE_CHOSEN);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        Intent chosen = new Intent(ACTION_SHARE_CHOSEN).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, chosen,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
        Intent chooser = Intent.createChooser(send, title, pending.getIntentSender());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            app.unregisterReceiver(receiver);
            UserApp.LogD("COM-ShareHelper", "share failed: " + e);
            return;
        }
        GameCallbackHelper.getInstance().afterShareApp(shareChannel);
    }
}
