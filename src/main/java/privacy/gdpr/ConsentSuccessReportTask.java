/*
 * Runs in the background after a successful consent info update. It reports the duration as a
 * success, refreshes consent state without a result event, and may log a form-shown event.
 */
package privacy.gdpr;

import android.app.Activity;
import android.text.TextUtils;

import ThreadUtil.BackgroundTask;

 class ConsentSuccessReportTask extends BackgroundTask {
     final ConsentUpdateSuccessListener listener;
    final double durationMs;



    ConsentSuccessReportTask(ConsentUpdateSuccessListener listener, String s, double durationMs) {
        super(s);
        this.listener = listener;
        this.durationMs = durationMs;
    }

    @Override
    protected void execute() {
        this.listener.umpHelper.reportRequestDuration(this.durationMs, true);
        ConsentUpdateSuccessListener owner = this.listener;
        owner.umpHelper.updateConsentState(owner.information.isConsentFormAvailable(), this.listener.context, 0);
        // purposeConsents was just refreshed above, so an empty stored string with an available
        // form and a live Activity is logged as ump_show 1; the cast relies on requestConsent
        // passing only an Activity here.
        if (TextUtils.isEmpty(this.listener.umpHelper.purposeConsents) && this.listener.information.isConsentFormAvailable() && this.listener.context != null && !((Activity) this.listener.context).isFinishing()) {
            this.listener.umpHelper.reportFormShown(1);
        }
    }
}
