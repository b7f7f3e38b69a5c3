/*
 * Singleton init manager for the TradPlus SDK. initPlatforSDK sets GDPR data collection for users
 * in the EEA, registers an init listener that calls OnInitSuccess, then starts the SDK with
 * FIRSTID. closeAutoLoad turns off auto-loading for one seat, getTpPlacementId derives a placement
 * id from a TPAdInfo according to its ad source, and updatePrivacyStates passes the app's age
 * restriction to the SDK.
 */
package com.ads.adapters;

import android.content.Context;

import com.common.common.UserApp;
import com.jh.utils.PrivacyUtils;
import com.jh.utils.AsyncTaskUtil;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.network.response.ConfigResponse;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.HashMap;
import java.util.Map;

public class TradPlusInitManager extends BaseInitManager {

    private TradPlusInitManager(){
        TAG = "TradPlusInitManager ";
    }

    private static TradPlusInitManager instance;
    /**
     * Created on first call; the second null check inside the lock stops two concurrent first
     * callers from both creating an instance.
     */
    public static TradPlusInitManager getInstance() {
        if (instance == null) {
            synchronized (TradPlusInitManager.class) {
                if (instance == null) {
                    instance = new TradPlusInitManager();
                }
            }
        }
        return instance;
    }

    public void closeAutoLoad(String seatId){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        String[] seatIds = new String[1];
        seatIds[0] = seatId;
        // The seat is wrapped in a one-element array under the autoload_close key, so each call
        // covers exactly one seat.
        paramMap.put("autoload_close", seatIds);
        TradPlusSdk.setSettingDataParam(paramMap);
    }

    public String getTpPlacementId(TPAdInfo info,int appId){
        String pid = info.adSourceId;
        // String.valueOf turns a null source name into the text null, so toLowerCase cannot throw;
        // matching is a case-insensitive substring test.
        String adSourceName = String.valueOf(info.adSourceName).toLowerCase();
        if(adSourceName.contains("ironsource")
                || adSourceName.contains("verve")
                || adSourceName.contains("applovin")){
            // This is string concatenation, so adSourceId 123 with appId 45 gives 12345.
            pid = info.adSourceId+appId;
        }else if(adSourceName.toLowerCase().contains("mintegral")){
            ConfigResponse.WaterfallBean.ConfigBean configBean = info.configBean;
            // The unit id is used only when a placement id is also present; otherwise adSourceId
            // is kept.
            if (configBean != null && configBean.getUnitId()!=null&&configBean.getPlacementId()!=null){
                pid = configBean.getUnitId();
            }
        }else if(adSourceName.toLowerCase().contains("mytarget")){
            ConfigResponse.WaterfallBean.ConfigBean configBean = info.configBean;
            if (configBean != null && configBean.getSlot_id()!=null ){
                pid = configBean.getSlot_id();
            }
        }
        // For a source matching none of the names, adSourceId is returned unchanged.
        return pid;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        boolean eea = AsyncTaskUtil.getInstance().isLocationEea(ctx);
        boolean allowPersonalAds = AsyncTaskUtil.getInstance().isAllowPersonalAds(ctx);
        // Outside the EEA no GDPR setting is made; inside it, 0 is passed when personal ads are
        // allowed and 1 otherwise.
        if (eea){
            if (allowPersonalAds){
                TradPlusSdk.setGDPRDataCollection(ctx, 0);
            }else {
                TradPlusSdk.setGDPRDataCollection(ctx, 1);
            }
        }
        // The listener is registered before initSdk so the success callback is not missed.
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
                //说明tp sdk初始化成功，可以去加载广告
                OnInitSuccess("");
            }
        });
        TradPlusSdk.initSdk(ctx,FIRSTID);
    }

    public void setChildDirected(boolean isChildDirected,Context ctx){
        // A null context is ignored without error.
        if (ctx!=null) {
            TradPlusSdk.setCOPPAIsAgeRestrictedUser(ctx,isChildDirected);
        }
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(PrivacyUtils.isAgeRestrictedUser(), UserApp.curApp());
    }
}
