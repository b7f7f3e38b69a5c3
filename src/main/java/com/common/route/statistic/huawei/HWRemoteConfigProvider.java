/*
 * Contract for Huawei remote configuration. Fetches go through a HWConfigCallBack, and one variant
 * applies the result immediately. Defaults can be seeded from a map or an XML resource id, and the
 * last config can be applied later. A fetch time is set in seconds, and merged values are read by
 * key as string, boolean, long or double.
 */
package com.common.route.statistic.huawei;

import java.util.Map;

import router.LoginBaseType;

public interface HWRemoteConfigProvider extends LoginBaseType {

    String TAG = "COM-HWRemoteConfigProvider";

    void fetchConfig(HWConfigCallBack callBack);

    void fetchConfigApplyImmediately(HWConfigCallBack callBack);

    void setDefaultMapValue(Map<String, Object> map);

    void setDefaultValueFromXML(int xmlId);

    void applyLastConfig();

    void setFetchTime(int fetchTimeSecond);

    /**
     * @return 返回远端上次拉取的Remote的配置
     */
    Map<String, Object> getMergedConfigMap();

    String getValueAsStringConfigForKey(String key);

    /**
     * @param key 代表云配置里面的名字
     */
    Boolean getValueAsBoolConfigForKey(String key);

    Long getValueAsLongConfigForKey(String key);

    /**
     * @param key 拿到配置的名字
     */
    Double getValueAsDoubleConfigForKey(String key);

}
