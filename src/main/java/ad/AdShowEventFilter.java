/*
 * Rewrites and holds back analytics events for video ads, keeping static parameter maps that all
 * calls share. handleEvent swallows the api_ad, video-complete and video_play events and caches
 * the params of the last two. convertEvent renames a video show event to video_play and merges the
 * cached play params into it. On the success event it merges the cached complete params, or the
 * cached show params when none remain, into the outgoing map. For these merges to carry anything,
 * the handleEvent calls must come before the matching convertEvent calls. When the SDK_PROJECT
 * flag is set, both methods pass every event through unchanged.
 */
package ad;

import android.text.TextUtils;

import com.common.common.ConfigConstantReader;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.LogUtil;

import java.util.HashMap;

public class AdShowEventFilter {

    private static String SHOW_EVENT = "dbt_ad_show";
    private static String SUCCESS_EVENT = "video_success";
    private static String API_AD_EVENT = "api_ad";
    private static String VIDEO_PLAY_EVENT = "video_play";
    private static String TAG = "AdShowEventFilter";
    private static int VIDEO_ADZ_TYPE = 4;
    private static String VIDEO_COMPLETE_EVENT = "dbt_ad_videoComplete";
    /**
     * Filled by handleEvent from a video_play event, then merged into and cleared by the next
     * video show event that convertEvent renames.
     */
    private static HashMap<String, Object> playParams = new HashMap<>();
    /**
     * Copy of the last renamed show event's params, without jhsdk and adz_type; used on success
     * only when the complete cache ends up empty.
     */
    private static HashMap<String, Object> showParams = new HashMap<>();
    private static HashMap<String, Object> completeParams = new HashMap<>();
    /**
     * Read once when the class loads, so a later change to the config flag has no effect.
     */
    private static boolean isSdkProject = ConfigConstantReader.getAdsBoolean("SDK_PROJECT", false);

    /**
     * Turns a video ad show event into a play event and merges the cached params
     * into the success event.
     */
    public static String convertEvent(String eventId, HashMap<String, Object> params) {
        if (isSdkProject) {
            LogUtil.log(TAG, "curr project is sdk ");
            return eventId;
        }
        if (TextUtils.equals(SHOW_EVENT, eventId)) {
            if (params != null) {
                Integer adz_type = (Integer) params.get("adz_type");
                // The value must be stored as an Integer, or the cast above throws
                // ClassCastException; only type 4 is renamed, and any other show event keeps its
                // id.
                if (adz_type != null && adz_type == VIDEO_ADZ_TYPE) {
                    if (params.containsKey("jhsdk")) {
                        params.remove("jhsdk");
                    }
                    if (params.containsKey("adz_type")) {
                        params.remove("adz_type");
                    }
                    // The show params are cached before the play params are merged in, so
                    // showParams never holds play values; on a shared key, putAll lets the play
                    // value overwrite the show value.
                    cacheShowParams(params);
                    params.putAll(playParams);
                    playParams.clear();
                    LogUtil.log(TAG, "convert event_id form " + eventId + " to " + VIDEO_PLAY_EVENT);
                    return VIDEO_PLAY_EVENT;
                }
            }
        } else if (TextUtils.equals(SUCCESS_EVENT, eventId)) {
            if (params != null) {
                if (completeParams.containsKey("jhsdk")) {
                    completeParams.remove("jhsdk");
                }
                // mode_level and jhsdk are dropped before the emptiness test, so a complete cache
                // holding only those keys counts as empty and the show params are used instead.
                completeParams.remove("mode_level");
                if (completeParams.isEmpty()) {
                    params.putAll(showParams);
                    showParams.clear();
                } else {
                    params.putAll(completeParams);
                    completeParams.clear();
                }
            }
            // A play cache that is still filled means a video_play was held but no video show
            // event has consumed it, so a fresh show event with adz_type 4 is tracked.
            if (!playParams.isEmpty()) {
                HashMap<String, Object> newParams = new HashMap<>();
                newParams.put("adz_type", VIDEO_ADZ_TYPE);
                StatisticHelper.trackEvent(SHOW_EVENT, newParams, 1);
            }
        }
        return eventId;
    }

    /**
     * Returns true when the event is held back; its params are cached for later.
     */
    public static boolean handleEvent(String eventId, HashMap<String, Object> params) {
        if (isSdkProject) {
            LogUtil.log(TAG, "curr project is sdk ");
            return false;
        }

        if (TextUtils.equals(API_AD_EVENT, eventId)) {
            return true;
        } else if (TextUtils.equals(VIDEO_COMPLETE_EVENT, eventId)) {
            cacheCompleteParams(params);
            return true;

        } else if (TextUtils.equals(VIDEO_PLAY_EVENT, eventId)) {
            cachePlayParams(params);
            return true;
        }
        return false;

    }

    /**
     * A null map leaves the previous cache in place, and a non-null map replaces it entirely; the
     * same rule holds for the two cache methods below.
     */
    private static void cacheCompleteParams(HashMap<String, Object> params) {
        if (params != null) {
            completeParams.clear();
            completeParams.putAll(params);
        }
    }

    private static void cachePlayParams(HashMap<String, Object> params) {
        if (params != null) {
            playParams.clear();
            playParams.putAll(params);
        }
    }

    private static void cacheShowParams(HashMap<String, Object> params) {
        if (params != null) {
            showParams.clear();
            showParams.putAll(params);
        }
    }
}
