/*
 * Receives a successful consent info update. It cancels the timeout, queues
 * ConsentSuccessReportTask with the elapsed time, then asks the consent library to load and show
 * the form if one is required. The delegate is not completed here; ConsentFormDismissListener does
 * that when the form closes.
 */
package privacy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import ThreadUtil.ThreadPools;

class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    final UmpHelper umpHelper;
    final Handler handler;
    final long startTime;
    final ConsentInformation information;
    final Context context;
    final NewGDPRDelegate delegate;

    ConsentUpdateSuccessListener(UmpHelper umpHelper, Handler handler, long startTime, ConsentInformation information, Context context, NewGDPRDelegate delegate) {
        this.umpHelper = umpHelper;
        this.handler = handler;
        this.startTime = startTime;
        this.information = information;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        this.umpHelper.logDebug("onConsentInfoUpdateSuccess ");
        this.handler.removeCallbacksAndMessages(null);
        ThreadPools.execute(new ConsentSuccessReportTask(this, "UmpHelper", System.currentTimeMillis() - this.startTime));
        // The Activity cast holds because requestConsent builds this listener only when its
        // context is an Activity.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) this.context, new ConsentFormDismissListener(this));
    }
}
