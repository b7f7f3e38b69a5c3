/*
 * Starts the two announcement network calls: loading an image through a disk cache, and fetching
 * the announcement list. loadImage turns the URL into a file name with getImgName. If imgName.png
 * is already in the external files directory it reports at once on the UI thread; otherwise it
 * hands the download to an ImageDownloadTask on the shared thread pool. fetchAnnouncements fills
 * an AnnouncementGetInfoRequest from app and device settings and posts it through NetUtil, which
 * calls the callback with the parsed response.
 */
package com.common.common.announcement.net;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.ThirdPartyKeys;
import com.common.common.ConfigConstantReader;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

import ThreadUtil.ThreadPools;

public abstract class AnnouncementNetUtil {

    private static String LOG_TAG = AnnouncementNetUtil.class.getSimpleName();

    /**
     * The context must be an Activity, because both the cached and the downloaded paths post the
     * callback through runOnUiThread. On success the callback receives the image name without
     * extension, not a File.
     */
    public static void loadImage(Context context, String url, String id, ResultCallback resultCallback){
        // the file host; the system property stub.server points it at the local server stand-in
        String IMG_URL = System.getProperty("stub.server", "https://files.example");

        final String path = IMG_URL + url;
        final long startTime = System.currentTimeMillis();
        final String imgName = getImgName(path, id);
        final Context context1 = context;
        //目标文件夹
        File fileDir = context1.getExternalFilesDir(null);
        File file = new File(fileDir, imgName + ".png");
        // A cache hit skips the network; the name ends in .png whatever the source format, which
        // matches the file ImageDownloadTask writes.
        if (file.exists()) { //如果有直接加载

            LogUtil.logInfo("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
            final ResultCallback resultCallback1 = resultCallback;
            ((Activity)context1).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback1 != null) {
                        resultCallback1.onSuccess(imgName);
                    }
                }
            });
            return;
        }

        ThreadPools.submit(new ImageDownloadTask("announcement-" + AnnouncementNetUtil.class.getSimpleName(), path, context1, imgName, startTime, resultCallback, id));
    }

    public static void fetchAnnouncements(Context context, ResultCallback callback) {
        AnnouncementGetInfoRequest request = new AnnouncementGetInfoRequest();
        if (ConfigConstantReader.getAdsBoolean("IsBuildTest", false)) {
            request.setAnnouncementState(1);
        } else {
            request.setAnnouncementState(2);
        }
        request.setChannelCode(ChannelUtil2.getInstance().getChannelFlag());//渠道编码
        request.setCtime(System.currentTimeMillis());
        // SDK builds identify the product by the default third-party app key, and other app types
        // by the ad id.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication()));//客户端注册的产品ID

        }else {
            request.setDbtId(UserAppHelper.getAdId());//客户端注册的产品ID
        }

        request.setLanguageCode(DevicesUtils.getLanguageCode(UserAppHelper.getApplication()));
        request.setVersionNo(AppInfoHelper.getInstance().getVersionCode(context));//版本号
        // The TypeToken tells NetUtil's response listener which class to parse the decrypted JSON
        // into; that class must extend BaseResponse.
        Type responseType = new TypeToken<AnnouncementGetInfoResponse>() {
        }.getType();

        // With empty tb and device values, no plain parameter is sent beside the encrypted
        // ENCODE_DATA field.
        NetUtil.postRequest(request, "https://notice.example:8629", "/AnnouncementServ/announcement/getInfo", responseType, "", "", callback);
    }

    /**
     * Uses the last path segment with its image extension removed, or id when there is no usable
     * segment. For example, ".../img/banner.jpg" gives "banner" and ".../a.b.webp" gives "a". A
     * path with no slash, or one made only of slashes (split then returns an empty array), gives
     * id.
     */
    public static String getImgName(String path, String id) {
        String imgName;
        logDebug("getImgName---path:" + path);
        if (path.contains("/")) {
            String[] split = path.split("/");
            if (split != null && split.length > 0) {
                imgName = split[split.length - 1];
                if (imgName.contains(".jpg") || imgName.contains(".png")) {
                    imgName = imgName.replace(".jpg", "").replace(".png", "");
                } else if (imgName.contains(".")) {
                    int indexOf = imgName.indexOf(".");
                    // A leading dot at index 0 is kept, so ".hidden" stays ".hidden".
                    if (indexOf > 0) {
                        imgName = imgName.substring(0, indexOf);
                    }
                }
            } else {
                imgName = id;
            }
        } else {
            imgName = id;
        }

        logDebug("getImgName---result:" + imgName);
        return imgName;
    }

    private static void logDebug(String info) {
        LogUtil.logInfo(LOG_TAG, LOG_TAG + "---" + info);
    }

}
