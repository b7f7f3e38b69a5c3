/*
 * Fetches an announcement once the game's first scene has loaded, decides from a locally stored
 * display history whether its frequency rule allows showing it, and then opens a text or image
 * dialog. The history is a JSON map from announcement id to cache bean, kept in shared preferences
 * under "announcement_cache". getCacheMap reads it for the frequency checks, and
 * saveAnnouncementInfo writes it back just before each dialog appears. Image announcements are
 * recorded and shown only after their picture loads. The last dialog created is kept so that
 * onConfigChanged can lay it out again.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.announcement.net.AnnouncementNetUtil;
import com.common.common.announcement.net.ResultCallback;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.route.announcement.AnnouncementProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import announcementdialog.AnnouncementDialog;
import announcementdialog.ImageAnnouncementDialog;
import announcementdialog.TextAnnouncementDialog;
import dialoghelper.DialogHelper;

public class AnnouncementProviderImp implements AnnouncementProvider {

    /**
     * Online config switch checked in initInGameFirstSceneLoadEnd; only a value that parses to the
     * integer 1 turns announcements on, and a missing or unparsable value falls back to 0 (off).
     */
    private static String onlineConfigKey = "enable_announcement";
    /**
     * Last dialog created by showAnnouncementDialog, replaced on every display and null until the
     * first one; onConfigChanged uses it.
     */
    private AnnouncementDialog dialog;

    /**
     * 是否今日已经展示过
     * @return true已经展示过，false没有展示过
     */
    private boolean todayAlreadyShow(int id) {
        log("todayAlreadyShow---id:" + id);
        // History keys are the id's decimal string, so id 7 is looked up as "7".
        AnnouncementCacheBean cacheBean = getCacheMap().get(id + "");
        // With no record the time is 0 (the epoch), which DateUtils.isToday reports as not today,
        // so a daily announcement never shown before passes the check.
        long showTime = cacheBean == null ? 0 : cacheBean.getShowTime();
        boolean todayAlreadyShow = DateUtils.isToday(showTime);
        log("todayAlreadyShow---result:" + todayAlreadyShow);
        return todayAlreadyShow;
    }

    /**
     * 是否已经展示过
     * @return true已经展示过，false没有展示过
     */
    private boolean alreadyShow(int id) {
        log("alreadyShow---id:" + id);
        // Any stored entry counts as shown, whatever its show time or stored frequency type.
        boolean contains = getCacheMap().containsKey(id + "");
        log("alreadyShow---result:" + contains);
        return contains;
    }

    private void log(String s) {
        LogUtil.debug("COM-AnnouncementProvider", "Imp-" + s);
    }

    /**
     * 根据横竖屏选路径
     */
    private String getImagePath(Activity activity, AnnouncementGetInfoResponse response) {
        log("getImagePath");
        String imagePath;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A square screen counts as portrait: 1080x1920 picks the vertical picture, 1920x1080 the
        // horizontal one.
        if (metrics.widthPixels <= metrics.heightPixels) {
            imagePath = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        } else {
            imagePath = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:" + imagePath);
        return imagePath;
    }

    /**
     * 获取展示过的数据本地缓存
     */
    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        // Rebuilt from storage on every call, so changes to the returned map persist only when
        // saveAnnouncementInfo serializes and stores it.
        Map<String, AnnouncementCacheBean> cacheMap = new HashMap<>();
        String cache = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache" + cache);
        // An empty stored string means nothing has been shown yet, and the empty map is returned.
        if (!TextUtils.isEmpty(cache)) {
            // The anonymous TypeToken subclass keeps the generic map type, so Gson builds
            // AnnouncementCacheBean values rather than untyped maps.
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {
            }.getType();
            Gson gson = new Gson();
            cacheMap = gson.fromJson(cache, type);
        }
        log("getCacheMap---result:" + cacheMap);
        return cacheMap;
    }

    /**
     * Does not check the frequency rule, so callers run canShowAnnouncement first. Type 1 shows a
     * text dialog at once, type 2 loads the picture first, and any other type shows nothing.
     */
    public void showAnnouncementDialog(AnnouncementGetInfoResponse response) {
        log("showAnnouncementDialog---response:" + response);
        if (response != null && response.getData() != null && response.getData().getAnnouncementInfoDTO() != null) {
            //判断展示类型号
            int announcementType = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
            // The helper's stored context must be an Activity here, because the dialogs, the
            // resources and the image loader all take it.
            Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
            // The dialog style is looked up by name at runtime; getIdentifier returns 0 when no
            // such style exists.
            int styleId = activity.getResources().getIdentifier("policy_dialog_style", "style", activity.getPackageName());
            if (announcementType == 1) {
                //纯文本
                //保存本次展示的信息
                saveAnnouncementInfo(response);
                DialogHelper.beforeShowDialog();
                dialog = new TextAnnouncementDialog(activity, styleId);
                dialog.setAnnouncementData(response);
                dialog.show();
            } else if (announcementType == 2) {
                //图片
                int id = response.getData().getAnnouncementInfoDTO().getId();
                // The picture is loaded under the announcement id, and the callback's result
                // string is handed to the dialog as its image path.
                AnnouncementNetUtil.loadImage(activity, getImagePath(activity, response), id + "", new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        log("onSuccess:" + result);
                        //保存本次展示的信息
                        saveAnnouncementInfo(response);
                        DialogHelper.beforeShowDialog();
                        ImageAnnouncementDialog imageDialog = new ImageAnnouncementDialog(activity, styleId);
                        dialog = imageDialog;
                        imageDialog.setAnnouncementData(response);
                        imageDialog.setImagePath(result);
                        imageDialog.show();
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        // On a failed load nothing is recorded and no dialog appears.
                        log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Frequency type 1 always allows display, 2 allows it only if the id has never been recorded,
     * and 3 allows it if the id was not recorded today. Unknown types and incomplete responses
     * give false. Example: a type 3 announcement recorded yesterday fails isToday, so this returns
     * true.
     */
    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);
        boolean result = false;
        //判断信息缺失情况
        if (response != null && response.getData() != null && response.getData().getAnnouncementInfoDTO() != null) {
            int announcementFrequencyType = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
            int id = response.getData().getAnnouncementInfoDTO().getId();
            if (announcementFrequencyType == 1) {
                //永远展示
                result = true;
            } else if (announcementFrequencyType == 2) {
                //只展示一次
                boolean alreadyShow = alreadyShow(id);
                result = !alreadyShow;
            } else if (announcementFrequencyType == 3) {
                //每日展示一次
                boolean todayAlreadyShow = todayAlreadyShow(id);
                result = !todayAlreadyShow;
            }
            log("canShowAnnouncement---result:" + result);
            return result;
        } else {
            log("canShowAnnouncement---result:" + result);
            return result;
        }
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        String enableAnnouncement = OnlineConfig.getOnlineConfigParams(onlineConfigKey);
        // A missing or non-numeric config value parses to 0, which leaves the feature off.
        int intValue = StringCodec.parseIntOrDefault(enableAnnouncement, 0);
        boolean enableDbtPerformance = intValue == 1;
        log("initInGameFirstSceneLoadEnd enableDbtPerformance = " + enableDbtPerformance);
        if (enableDbtPerformance) {
            //拉去公告信息
            AnnouncementNetUtil.fetchAnnouncements(context, new ResultCallback<AnnouncementGetInfoResponse>() {
                @Override
                public void onSuccess(AnnouncementGetInfoResponse result) {
                    // The response is assumed non-null here; the null checks run inside
                    // canShowAnnouncement.
                    log("onSuccess---response:" + result.toString());
                    // The frequency check must come before showing, because showAnnouncementDialog
                    // itself displays unconditionally.
                    if (canShowAnnouncement(result)) {
                        showAnnouncementDialog(result);
                    }
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                }
            });
        }
    }

    @Override
    public void onConfigChanged() {
        // Only a dialog that is currently visible is laid out again; a dismissed one stays
        // referenced but is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.refreshLayout(dialog.getContext());
        }
    }

    /**
     * Read-modify-write on the whole history: an existing entry with the same id is replaced, so
     * its show time becomes the latest display. Example: id 7 shown yesterday and again today now
     * holds today's time, which makes the type 3 check fail until tomorrow.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:" + response);
        AnnouncementCacheBean cacheBean = new AnnouncementCacheBean();
        // Assumes data and the info DTO are non-null, which both callers in showAnnouncementDialog
        // have already checked.
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cacheBean.setId(id);
        cacheBean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        cacheBean.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        cacheMap.put(id + "", cacheBean);
        Gson gson = new Gson();
        String cache = gson.toJson(cacheMap);
        log("saveCache---cache:" + cache);
        // The whole map is written back; entries are never removed here, so the history grows by
        // one entry for each distinct id shown.
        SharedPreferencesUtil.getInstance().setString("announcement_cache", cache);
    }
}
