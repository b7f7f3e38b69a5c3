/*
 * Decides whether to show an age selection dialog and records the answer. showAge first calls
 * shouldShow. That check requires the caller's control string to match the age_control online
 * setting, then asks isUnansweredDue or isRetryDue. Both compare the days since the stored
 * show_dialog_time against intervals read from online config. The answer is kept in the ageValue
 * field and in shared preferences under IS_AGE_ABOVE_13, and each step is reported through
 * AnalyticsUtil.
 */
package app.prompt;

import android.app.Activity;
import android.text.TextUtils;

import com.common.base.TimeUtil;
import com.common.common.OnlineConfig;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import java.util.HashMap;

import ui.dialog.AgeSelectPanel;

public class AgeProviderImpl implements AgeProvider {

    /**
     * Answer from the last dialog closed by this instance; while it is empty, getAgeValue falls
     * back to the stored preference.
     */
    private String ageValue;

    /**
     * Receives the dialog's Boolean result after the per-call callback runs; it stays null until
     * setAgeOptionListener is called.
     */
    private AgeOptionListener optionListener;

    /**
     * The age_control setting, read from online config on the first shouldShow call and reused
     * while it is non-null.
     */
    private String ageControl;

    // Users who already answered see the dialog again after the configured retry interval
    private boolean isRetryDue() {
        // Only "1" and "2" have their own interval; any other value gets 0, which the check below
        // turns into false. Example: value "2" with child_retry_interval "3" and the last show 5
        // days ago gives true.
        String value = getAgeValue();
        int interval;
        if (TextUtils.equals(value, "1")) {
            interval = StringCodec.getInt(OnlineConfig.getOnlineConfigParams("adult_retry_interval"), 0);
        } else if (TextUtils.equals(value, "2")) {
            interval = StringCodec.getInt(OnlineConfig.getOnlineConfigParams("child_retry_interval"), 0);
        } else {
            interval = 0;
        }
        return interval >= 1 && isIntervalPassed(interval);
    }

    // Users without an answer see the dialog; with an interval of 1 only once that interval has passed
    private boolean isUnansweredDue() {
        // An interval of 0, 2 or any value other than 1 shows the dialog to every unanswered user
        // without a time check.
        int interval = StringCodec.getInt(OnlineConfig.getOnlineConfigParams("age_dialog_interval"), 0);
        String value = getAgeValue();
        // "0" is the default when nothing is saved, and showAge writes "4" when it opens the
        // dialog, so a dialog that never reports back leaves the user counted as unanswered.
        boolean unanswered = "0".equals(value) || "3".equals(value) || "4".equals(value);
        if (interval == 1) {
            return unanswered && isIntervalPassed(1);
        }
        return unanswered;
    }

    /**
     * Sends one age_dialog analytics event whose type key names the step that happened.
     */
    private void onNewEvent(String type) {
        HashMap map = new HashMap<>();
        map.put("type", type);
        AnalyticsUtil.trackEventMap("age_dialog", map);
    }

    private boolean isIntervalPassed(int interval) {
        // Days are counted from the stored show_dialog_time up to now, starting from 0L when no
        // dialog has ever been shown.
        return TimeUtil.daysBetween(SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0L),
                System.currentTimeMillis()) >= interval;
    }

    private boolean shouldShow(String control) {
        // The control string must match exactly; a missing config value defaults to "0".
        String current = this.ageControl;
        if (current == null) {
            current = StringCodec.getString(OnlineConfig.getOnlineConfigParams("age_control"), "0");
        }
        this.ageControl = current;
        return TextUtils.equals(control, current) && (isUnansweredDue() || isRetryDue());
    }

    @Override
    public String getAgeValue() {
        // The in-memory answer wins; otherwise the saved value is used, or "0" when nothing is
        // stored.
        if (TextUtils.isEmpty(ageValue)) {
            return SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", "0");
        }
        return ageValue;
    }

    @Override
    public void setAgeOptionListener(AgeOptionListener listener) {
        optionListener = listener;
    }

    @Override
    public void showAge(Activity activity, String control, ShowAgeCallBack callback) {
        if (shouldShow(control)) {
            onNewEvent("age_dialog_show");
            LogUtil.print("\u5e74\u9f84\u5f39\u7a97\u5c55\u793a");
            // Saving the time and the "4" marker before the dialog appears restarts the interval
            // and keeps an unfinished dialog reading as unanswered from preferences.
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time", System.currentTimeMillis());
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", "4");
            // The panel is created and shown through runOnUiThread, so showAge can be called from
            // a non-UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AgeSelectPanel(activity).show(new ShowAgeCallBack() {
                        @Override
                        public void ageFinish(String value, Boolean result) {
                            LogUtil.print("\u5e74\u9f84\u5f39\u7a97\u5c55\u793a\u7ed3\u675f\uff0c\u5e74\u9f84\u5927\u4e8e13\uff1a"
                                    + value + "\n");
                            // Memory and preference both take the answer, replacing the "4"
                            // marker.
                            AgeProviderImpl.this.ageValue = value;
                            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", value);
                            // Any value other than "1" or "2" is reported as a close.
                            if (TextUtils.equals(value, "1")) {
                                AgeProviderImpl.this.onNewEvent("age_above_click");
                            } else if (TextUtils.equals(value, "2")) {
                                AgeProviderImpl.this.onNewEvent("age_below_click");
                            } else {
                                AgeProviderImpl.this.onNewEvent("age_dialog_close");
                            }
                            // The per-call callback runs before the shared listener; either one
                            // may be null.
                            if (callback != null) {
                                callback.ageFinish(value, result);
                            }
                            if (AgeProviderImpl.this.optionListener != null) {
                                AgeProviderImpl.this.optionListener.onResult(result);
                            }
                        }
                    });
                }
            });
        } else if (callback != null) {
            // When the dialog is skipped, the callback still fires with the current answer and
            // FALSE.
            callback.ageFinish(getAgeValue(), Boolean.FALSE);
        }
    }
}
