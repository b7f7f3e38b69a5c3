/*
 * Receives a failed consent info update. It cancels the pending timeout, queues
 * ConsentFailureReportTask with the elapsed time, and completes the delegate unless the timeout
 * already fired. The handler, start time and delegate are the same ones given to the success
 * listener built alongside it.
 */
package privacy.gdpr;

import android.content.Context;
import android.os.Handler;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import ThreadUtil.ThreadPools;

 class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    final UmpHelper umpHelper;
     final Handler handler;
     final long startTime;
     final ConsentInformation information;
    final Context context;
     final NewGDPRDelegate delegate;

    ConsentUpdateFailureListener(UmpHelper umpHelper, Handler handler, long startTime, ConsentInformation information, Context context, NewGDPRDelegate delegate) {
        this.umpHelper = umpHelper;
        this.handler = handler;
        this.startTime = startTime;
        this.information = information;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        this.umpHelper.logDebug("onConsentInfoUpdateFailure ");
        // The handler belongs to this one request, so clearing all its messages only drops the
        // 3000 ms timeout runnable.
        this.handler.removeCallbacksAndMessages(null);
        // The elapsed time is whole milliseconds widened to double; a start at 1000 and a failure
        // at 1450 gives 450.0.
        ThreadPools.execute(new ConsentFailureReportTask(this, "UmpHelper", System.currentTimeMillis() - this.startTime));
        if (!this.umpHelper.requestTimedOut) {
            this.delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
        }
    }
}
