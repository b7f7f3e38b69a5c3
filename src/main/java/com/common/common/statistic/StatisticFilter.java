/*
 * Filters analytics events before they are reported and keeps track of the player's current game
 * context. StatisticHelper passes each event and its params through trackEvent. For UI, element
 * and game-behavior events, trackEvent only applies a per-user sampling check. For game, mode and
 * level events, it writes a persisted occurrence count into the params and updates the shared game
 * name, mode, level, difficulty and video name. It also remembers the most recent event that is
 * not on its built-in or online exclusion lists, and onAppBackground reads that back as
 * last_event. One lazily created instance holds this state for the process.
 */
package com.common.common.statistic;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.common.base.AppInfoHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StatisticFilter {

    /**
     * Double-checked locking; volatile makes the constructed instance visible to other threads
     * before they skip the lock.
     */
    private static volatile StatisticFilter instance;

    /**
     * Params of the last remembered event; this is the caller's map itself, including the
     * total_count written into it, not a copy.
     */
    private HashMap eventParams;
    private String eventName;
    private String modeName;
    private String gameName;
    private String mainGameName;
    private String videoName;
    /**
     * -1 means no difficulty is known yet; it is also the fallback when a start event lacks
     * mode_difficulty.
     */
    private int difficulty = -1;
    private int level;
    /**
     * 0 means the per-user sampling value has not been loaded yet; getUserRatio fills it on first
     * use.
     */
    private int userRatio = 0;
    /**
     * Trimmed event names from the online config that may not become the last event; null until
     * loadOnlineFilter parses a list.
     */
    private List onlineFilterList;
    /**
     * Compared with the config string in loadOnlineFilter, where an equal string skips parsing; it
     * is reset to empty after each successful parse.
     */
    private String pendingFilterParam = "";

    /**
     * Events in these five lists are never stored as the last event by recordEvent, whatever the
     * online filter says.
     */
    private final List gamingEvents = Arrays.asList("gaming", "mode_gaming", "level_gaming", "app_run", "ui_open", "ui_close", "element_use", "game_background");
    private final List videoEvents = Arrays.asList("video_show", "video_click", "video_play", "video_success", "video_unable", "video_noAds", "video_fail");
    private final List payEvents = Arrays.asList("pay_show", "pay_click", "pay_success", "pay_fail", "resume_request", "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew");
    private final List adEvents = Arrays.asList("dbt_ad_request", "ads_revenue", "dbt_ad_success", "dbt_ad_showTimeOut", "ad_success_duration", "dbt_ad_ApiAutoJumpTrack", "inters_show_level", "inters_click_level", "video_click_level", "Insertads_all", "Insertads_select", "Insertads_show", "Insertads_nonet", "Insertads_nonet_permission", "stay_ad", "stay_ads_show", "stay_ads_click", "stay_ads_destory", "stay_receiver", "stay_service", "staty_activity", "stay_permission");
    private final List appEvents = Arrays.asList("app_open", "start_act", "game_act", "app_home", "app_run_level", "app_close", "app_foreground", "app_background", "start_act_exception", "dbt_performance", "app_permisssion_agree", "get_config", "ads_revenue", "ads_user_value");

    /**
     * Parses the online filter once at construction; recordEvent repeats this on app_home and
     * app_run.
     */
    private StatisticFilter() {
        loadOnlineFilter();
    }

    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) {
                    instance = new StatisticFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for ui_open, ui_close, element_use and game_behavior when the user's
     * sampling value excludes them, and those four skip all bookkeeping below. Every other event
     * returns true after its bookkeeping. event must not be null, since equals is called on it.
     */
    public boolean trackEvent(String event, HashMap params, int... options) {
        if (event.equals("ui_open") || event.equals("ui_close") || event.equals("element_use")) {
            return this.isUiAndElementAllowed();
        } else if ("game_behavior".equals(event)) {
            return this.isGameBehaviorAllowed();
        } else {
            String modeLevelKey;
            if (event.equals("start") || event.equals("gaming")) {
                // String.valueOf turns a missing game_name into the text "null", which then serves
                // as the count key.
                String currentGameName = String.valueOf(params.get("game_name"));
                boolean isStart = false;
                if (event.equals("start")) {
                    isStart = true;
                }
                modeLevelKey = currentGameName;
                // start increments and saves the count for this game, while gaming only reads it.
                // Example: after two start events for game chess, a gaming event for chess gets
                // total_count 2.
                params.put("total_count", this.countGameEvent(modeLevelKey, isStart));
                if (isStart) {
                    // Switching to a different game clears the mode and resets the level, since
                    // they belonged to the previous game.
                    if (this.gameName != null && !this.gameName.equals(currentGameName)) {
                        this.modeName = "";
                        this.level = 0;
                    }
                    this.gameName = currentGameName;
                }
            }
            if (event.equals("mode_start") || event.equals("mode_gaming")) {
                String currentGame = String.valueOf(params.get("game_name"));
                String currentMode = String.valueOf(params.get("mode_name"));
                modeLevelKey = "";
                if (!TextUtils.isEmpty(currentGame)) {
                    // Example: game chess with mode blitz gives key chess_blitz; an empty game
                    // name leaves the key empty, so all such events share one counter.
                    modeLevelKey = currentGame + "_" + currentMode;
                }
                boolean isStart = false;
                if (event.equals("mode_start")) {
                    isStart = true;
                }
                params.put("total_count", this.countGameEvent(modeLevelKey, isStart));
                if (isStart) {
                    // A different mode resets the level; the game and mode are then taken from
                    // this event.
                    if (this.modeName != null && !this.modeName.equals(currentMode)) {
                        this.level = 0;
                    }
                    this.gameName = currentGame;
                    this.modeName = currentMode;
                }
            }
            if (event.equals("game_start") || event.equals("level_gaming") || event.equals("game_continue")) {
                String currentGame = String.valueOf(params.get("game_name"));
                String currentMode = String.valueOf(params.get("mode_name"));
                // mode_level falls back to 0 when it is missing or ReflectUtils.toInt cannot
                // convert it.
                int currentLevel = ReflectUtils.toInt(params.get("mode_level"), 0);

                String levelKey = "";
                if (!TextUtils.isEmpty(currentGame)) {
                    levelKey = levelKey + currentGame + "_";
                }
                if (!TextUtils.isEmpty(currentMode)) {
                    levelKey = levelKey + currentMode + "_";
                }
                // Empty parts are skipped. Example: game chess, mode blitz, level 3 gives
                // chess_blitz_3; with an empty game and mode the key is just 3.
                levelKey = levelKey + currentLevel;

                boolean isStart = false;
                if (event.equals("game_start")) {
                    isStart = true;
                }

                // Only game_start increments; level_gaming and game_continue read the current
                // count.
                params.put("total_count", this.countGameEvent(levelKey, isStart));
                // level_gaming is counted but does not change the current context.
                if (event.equals("game_start") || event.equals("game_continue")) {
                    this.gameName = currentGame;
                    this.modeName = currentMode;
                    this.level = currentLevel;
                }
            }

            // These run for every event that reaches this branch, including events not counted
            // above.
            this.updateVideoName(event, params);
            this.updateDifficulty(event, params);

            // Only events whose options match flag 1, or that carry no options, may become the
            // last event; the return value is true either way.
            if (StatisticHelper.matchesFilterFlag(1, options)) {
                this.recordEvent(event, params);
            }
            return true;
        }
    }

    /**
     * Example: with a user value of 25 and UIAndElementRatio 30 the event is allowed, while a user
     * value of 31 is not. A config value of 0, or one that toInt can only map to its fallback 0,
     * blocks every user.
     */
    public boolean isUiAndElementAllowed() {
        int ratio = this.getUserRatio();

        int uiRatio = ReflectUtils.toInt(com.common.common.OnlineConfig.getOnlineConfigParams("UIAndElementRatio"), 0);
        this.logInfo("UIAndElementFilter,mRatio:" + ratio + ",UIAndElementRatio:" + uiRatio);
        if (uiRatio == 0) {
            return false;
        }
        return ratio <= uiRatio;
    }

    /**
     * Same sampling test as isUiAndElementAllowed, run against GameBehaviorRatio.
     */
    public boolean isGameBehaviorAllowed() {
        int ratio = this.getUserRatio();

        int gameRatio = ReflectUtils.toInt(com.common.common.OnlineConfig.getOnlineConfigParams("GameBehaviorRatio"), 0);
        this.logInfo("GameBehaviorRatio,mRatio:" + ratio + ",GameBehaviorRatio:" + gameRatio);
        if (gameRatio == 0) {
            return false;
        }
        return ratio <= gameRatio;
    }

    /**
     * Same sampling test, run against AdReportRatio; trackEvent does not call it.
     */
    public boolean isAdReportAllowed() {
        int ratio = this.getUserRatio();

        int adRatio = ReflectUtils.toInt(com.common.common.OnlineConfig.getOnlineConfigParams("AdReportRatio"), 0);
        this.logInfo("AdReportRatio,mRatio:" + ratio + ",AdReportRatio:" + adRatio);
        if (adRatio == 0) {
            return false;
        }
        return ratio <= adRatio;
    }

    /**
     * Loads the user's sampling value from preferences. On first run it draws one with
     * CommonUtil.randomInt(1, 100) and saves it, so a user stays inside or outside a sample across
     * launches. A stored 0 counts as unset.
     */
    public int getUserRatio() {
        if (this.userRatio == 0) {
            this.userRatio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "app_user_ratio", 0);
            if (this.userRatio == 0) {
                this.userRatio = CommonUtil.randomInt(1, 100);
                SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "app_user_ratio", this.userRatio);
            }
        }
        return this.userRatio;
    }

    /**
     * Kept only from the video events listed above; other events leave the last video name
     * unchanged.
     */
    private void updateVideoName(String eventName, HashMap params) {
        if (videoEvents.contains(eventName)) {
            videoName = ReflectUtils.toStr(params.get("video_name"));
        }
    }

    /**
     * Overwritten on each start or continue event, even with -1 when mode_difficulty is absent, so
     * the previous session's difficulty is not carried forward.
     */
    private void updateDifficulty(String gameEventName, HashMap params) {
        if ("start".equals(gameEventName) || "mode_start".equals(gameEventName)
                || "game_start".equals(gameEventName) || "game_continue".equals(gameEventName)) {
            difficulty = ReflectUtils.toInt(params.get("mode_difficulty"), -1);
        }
    }

    /**
     * Splits a comma-separated list of event names, trims each name and replaces onlineFilterList.
     * An empty string, or one equal to pendingFilterParam, returns early and keeps the current
     * list. A parse exception is printed and also keeps the previous list.
     */
    private void loadOnlineFilter() {
        String onlineConfig = "";

        if (TextUtils.isEmpty(onlineConfig) || pendingFilterParam.equals(onlineConfig)
                || TextUtils.isEmpty(onlineConfig)) {
            return;
        }
        try {
            String[] arry = onlineConfig.split(",");
            onlineFilterList = new ArrayList<>(Arrays.asList(arry));
            for (int i = 0; i < onlineFilterList.size(); i++) {
                onlineFilterList.set(i, ((String) onlineFilterList.get(i)).trim());
            }
            pendingFilterParam = "";
            this.logInfo("在线参数下发的last event过滤列表为 = " + onlineFilterList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordEvent(String event, HashMap params) {
        // Reloads the online filter at these two events so that later events see the current list.
        if ("app_home".equals(event) || "app_run".equals(event)) {
            this.loadOnlineFilter();
        }

        if (gamingEvents.contains(event) || payEvents.contains(event) || adEvents.contains(event) || appEvents.contains(event)) {
            return;
        }
        if (onlineFilterList != null && onlineFilterList.contains(event)) {
            this.logInfo("current event is filter by online filter, event = " + event);
            return;
        }
        // Stores a reference, so later changes the caller makes to params show up in
        // getEventParams.
        this.eventName = event;
        this.eventParams = params;
    }

    /**
     * Counts persist in preferences under tag GAME_PARAM, so totals survive restarts; each
     * distinct key has its own counter starting at 0.
     */
    private int countGameEvent(String key, boolean increment) {
        int count = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", key, 0);
        if (increment) {
            count++;
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", key, count);
        }
        this.logInfo(key + " count:" + count);
        return count;
    }

    private void logInfo(String msg) {
        LogUtil.log("COM-StatisticFilter", msg);
    }

    public HashMap getEventParams() {
        return this.eventParams;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getMainGameName() {
        // Read once from the manifest meta-data MAIN_GAME_NAME and set to empty when absent; if
        // reading throws, the field stays null and the next call tries again.
        if (this.mainGameName == null) {
            try {
                ApplicationInfo ai = AppInfoHelper.getApplicationInfo(UserAppHelper.getApplication());
                mainGameName = ai.metaData.get("MAIN_GAME_NAME") == null ? "" : ReflectUtils.toStr(ai.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return this.mainGameName;
    }

    public String getModeName() {
        return this.modeName;
    }

    public int getDifficulty() {
        return this.difficulty;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Builds a fresh map on each call. A null or empty name becomes "undefine", and mode_level is
     * the last level set, which is 0 after a reset.
     */
    public HashMap getCurrentParams() {
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(this.gameName)) {
            params.put("game_name", this.gameName);
        } else {
            params.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(this.modeName)) {
            params.put("mode_name", this.modeName);
        } else {
            params.put("mode_name", "undefine");
        }
        params.put("mode_level", this.level);
        return params;
    }
}
