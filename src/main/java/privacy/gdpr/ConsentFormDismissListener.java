/*
 * Handles the consent form closing after a successful update. It refreshes consent state as the
 * launcher report, forwards the EEA flag to GameSdk, and completes the delegate unless the timeout
 * already did; the form error is not examined.
 */
package privacy.gdpr;

import com.common.game.GameSdk;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    final ConsentUpdateSuccessListener listener;

    ConsentFormDismissListener(ConsentUpdateSuccessListener listener) {
        this.listener = listener;
    }

   @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public void onConsentFormDismissed(FormError formError) {
        this.listener.umpHelper.logDebug("onConsentFormDismissed ");
        ConsentUpdateSuccessListener owner = this.listener;
        // Type 1 reports only while purposeConsents is empty, so the report is skipped if
        // ConsentSuccessReportTask has already stored a non-empty string.
        owner.umpHelper.updateConsentState(owner.information.isConsentFormAvailable(), this.listener.context, 1);
        ConsentUpdateSuccessListener owner2 = this.listener;
        GameSdk.isRequestLocationInEeaOrUnknownCallback(owner2.umpHelper.isUserInEur(owner2.context));
        if (!this.listener.umpHelper.requestTimedOut) {
            this.listener.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
