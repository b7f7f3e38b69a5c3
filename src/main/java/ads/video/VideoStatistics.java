/*
 * Sends video ad progress and error events through StatisticHelper under the event name
 * "ortb_video_data", each tagged with the ad type.
 */
package ads.video;

import android.text.TextUtils;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;

public abstract class VideoStatistics {

    public static void reportErrorType(int adType, String errorType) {
        reportError(adType, errorType, "");
    }

    public static void reportRotateState(int adType, String rotateType) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("video_ad_type", adType);
        map.put("video_rotate_state", rotateType);
        StatisticHelper.trackEvent("ortb_video_data", map, 1);
    }

    public static void reportError(int adType, String errorType, String errorUrl) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("video_ad_type", adType);
        map.put("video_error_type", errorType);
        // The URL key is added only when a non-empty URL is given, so reportErrorType sends just
        // the ad type and error type.
        if (!TextUtils.isEmpty(errorUrl)) {
            map.put("video_error_url", errorUrl);
        }
        StatisticHelper.trackEvent("ortb_video_data", map, 1);
    }
}
