/*
 * Fetches the Google Advertising ID and keeps it in memory and in SharedPreferences under
 * "IDS_INFO_FETCHED_" plus a key. initGaid loads the stored value first, then asks
 * AdvertisingIdClient for the current ID and passes it to saveGaid. saveGaid writes the ID and
 * flushes statistics only when it changed. getGAID returns the in-memory value only after the user
 * agreement is accepted.
 */
package com.common.third.manager;

import android.text.TextUtils;

import agreement.AgreementNavigator;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticStore;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.gaid.GaidProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * GAID（Google Advertising ID）路由实现类
 * 实现 com.common.route.gaid.GaidProvider 接口
 */
public class GaidProviderImpl implements GaidProvider {
    private String tag = "GaidProviderImp";
    
    // 缓存的gaid
    private String cachedGaid;
    
    /**
     * 读取本地SharedPreferences中存过的标识
     * @param idKey 唯一标识
     * @return 存过的值，如果没有存过返回null
     */
    public static String readCachedGaid(String idKey) {
        // An empty key returns null without touching preferences; key "gaid" reads
        // "IDS_INFO_FETCHED_gaid".
        if (!TextUtils.isEmpty(idKey)) {
            String prefKey = "IDS_INFO_FETCHED_" + idKey;
            return SharedPreferencesUtil.getInstance()
                    .getString(UserAppHelper.getApplication(), prefKey, null);
        }
        return null;
    }
    
    @Override
    public String getGAID() {
        if (AgreementNavigator.isAgreed()) {
            // Before agreement this returns null even when an ID is cached.
            return cachedGaid;
        }
        return null;
    }
    
    @Override
    public void initGaid() {
        // 入口，先读取缓存的gaid
        cachedGaid = readCachedGaid("gaid");
        // The stored value is loaded before the fetch, so getGAID still has an ID if the fetch
        // fails. getAdvertisingIdInfo blocks, and the library rejects main-thread calls with
        // IllegalStateException, which is not among the caught types.
        try {
            // 开始获取最新的gaid
            AdvertisingIdClient.Info info = 
                    AdvertisingIdClient.getAdvertisingIdInfo(UserAppHelper.getApplication());
            String gaidId = info.getId();
            saveGaid("gaid", gaidId);
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            UserAppHelper.log2(tag, "获取GAID异常");
        }
    }
    
    public void saveGaid(String idKey, String gaid) {
        // A null ID leaves both the in-memory cache and preferences untouched.
        if (gaid == null) {
            return;
        }
        if (!TextUtils.isEmpty(idKey)) {
            // Writes only on change. A stored "abc" and a fetched "abc" do nothing, while a
            // fetched "xyz" updates memory and preferences and calls StatisticStore.flushNow.
            String prefKey = "IDS_INFO_FETCHED_" + idKey;
            // 获取缓存的值
            String cachedGaidValue = SharedPreferencesUtil.getInstance()
                    .getString(UserAppHelper.getApplication(), prefKey, null);
            
            // 判断需不需要存
            if (TextUtils.isEmpty(cachedGaidValue) || !cachedGaidValue.equals(gaid)) {
                // 需要存储
                LogUtil.log("满足" + idKey + "存储条件");
                
                // 先更新缓存
                cachedGaid = gaid;
                
                // 存储
                SharedPreferencesUtil.getInstance().setString(
                        UserAppHelper.getApplication(), prefKey, gaid);
                
                // 通知统计模块
                StatisticStore.flushNow();
            }
        }
    }
}
