/*
 * Records which app the user picked in the system share chooser as a "share" event of type
 * "system" sent through OnlineConfig.onNewEvent.
 */
package com.common.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.common.UserApp;
import com.common.common.OnlineConfig;

import java.util.HashMap;

public class ShareComponentBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregisters itself first, so each registration reports at most one chosen target.
        context.unregisterReceiver(this);
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // When the chooser extra is absent, a fixed explanatory message is logged and sent in
        // place of the package name.
        String packageName = componentName == null ? "Android13，获取不到分享目标包名" : componentName.getPackageName();
        UserApp.LogD("COM-ShareHelper", "share component:" + packageName);
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", "system");
        param.put("component", packageName);
        OnlineConfig.onNewEvent("share", param);
    }
}
