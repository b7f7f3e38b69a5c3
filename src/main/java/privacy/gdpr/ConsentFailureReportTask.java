/*
 * Runs in the background after a failed consent info update. It reports the failure duration,
 * refreshes stored consent state without sending a result event, then passes the current EEA flag
 * to GameSdk.
 */
package privacy.gdpr;

import com.common.game.GameSdk;

import ThreadUtil.BackgroundTask;

class ConsentFailureReportTask extends BackgroundTask {
     final ConsentUpdateFailureListener owner;
     final double durationMs;

    ConsentFailureReportTask(ConsentUpdateFailureListener owner, String s, double d) {
        super(s);
        this.owner = owner;
        this.durationMs = d;
    }

    @Override
    protected void execute() {
        this.owner.umpHelper.reportRequestDuration(this.durationMs, false);
        ConsentUpdateFailureListener consentUpdateFailureListener = this.owner;
        // Report type 0 stores the consent string and flags but skips reportConsentResult.
        consentUpdateFailureListener.umpHelper.updateConsentState(consentUpdateFailureListener.information.isConsentFormAvailable(), this.owner.context, 0);
        ConsentUpdateFailureListener consentUpdateFailureListener2 = this.owner;
        GameSdk.isRequestLocationInEeaOrUnknownCallback(consentUpdateFailureListener2.umpHelper.isUserInEur(consentUpdateFailureListener2.context));
    }
}
