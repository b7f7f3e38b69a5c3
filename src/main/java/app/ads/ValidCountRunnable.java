/*
 * Periodic task that counts ticks toward the valid-impression threshold that InnerImpressionUtils
 * reads from the activity's A field. It does nothing while y is false.
 */
package app.ads;

import android.util.Log;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.common.InnerImpressionUtils;

public class ValidCountRunnable implements Runnable {
    public final InnerActivity activity;

    public ValidCountRunnable(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.y) {
            // While Z is true, V is not advanced, but InnerActivity.a still runs.
            if (!activity.Z) {
                activity.V++;
                Log.i("InnerSDK", StringBuilders.fromString("valid count  = ").append(InnerImpressionUtils.getValidCount(activity.A)).toString());
                // With a threshold of 3, the first two counted ticks fall through to
                // InnerActivity.a and the third calls c() and returns without it.
                if (activity.V >= InnerImpressionUtils.getValidCount(activity.A)) {
                    activity.c();
                    return;
                }
            }
            InnerActivity.a(activity);
        }
    }
}
