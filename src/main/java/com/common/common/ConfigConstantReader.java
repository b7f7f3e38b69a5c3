/*
 * Reads public static fields by name, through reflection, from two constant classes found by class
 * name at run time, so settings can be looked up without a compile-time dependency on those
 * classes. Each getter loads its class once with Class.forName, caches it in a static field and
 * returns the field's value. Any failure is logged and the caller's default is returned instead,
 * whether the class is missing, the field is missing or the value has another type. Ads lookups
 * share one cached class and pay lookups share the other.
 */
package com.common.common;

import com.common.common.utils.ErrorReporter;
import com.common.common.utils.LogUtil;

import java.lang.reflect.Field;

public abstract class ConfigConstantReader {
    static String adsConstantClassName = "com.adv.core.AdsConstant";
    static String payConstantClassName = "com.pay.PayConstant";
    static Class adsConstantClass = null;
    static Class payConstantClass = null;

    public static boolean getAdsBoolean(String fieldName, boolean defaultValue) {
        boolean value = true;
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(adsConstantClassName);
            }
            Field field = adsConstantClass.getField(fieldName);
            // The field is static, so the object passed to get is not used. The cast unboxes the
            // value, and a field of another type throws ClassCastException, which ends in the
            // default being returned.
            value = (boolean) field.get(adsConstantClass);
        } catch (Exception e) {
            LogUtil.logWarn("AdsConstant不存在" + fieldName + "变量");
            return defaultValue;
        }
        return value;
    }

    public static String getAdsString(String fieldName, String defaultValue) {
        String value = "";
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(adsConstantClassName);
            }
            Field field = adsConstantClass.getField(fieldName);
            value = (String) field.get(adsConstantClass);
        } catch (Exception e) {
            LogUtil.logWarn("AdsConstant不存在" + fieldName + "变量");
            return defaultValue;
        }
        return value;
    }

    public static int getAdsInt(String fieldName, int defaultValue) {
        int value = 0;
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(adsConstantClassName);
            }
            Field field = adsConstantClass.getField(fieldName);
            value = (int) field.get(adsConstantClass);
        } catch (Exception e) {
            LogUtil.logWarnWithTag(ConfigConstantReader.class.getName(), "AdsConstant不存在" + fieldName + "变量");
            return defaultValue;
        }
        return value;
    }

    /**
     * A build setting of the app, from the same constants as the ads settings.
     */
    public static String getConfigValue(String fieldName, String defaultValue) {
        return getAdsString(fieldName, defaultValue);
    }

    /**
     * The first parameter, not fieldName, names the field that is read. On failure the message is
     * also sent to ErrorReporter before the default is returned.
     */
    public static String getPayString(String fileName, String fieldName, String defaultValue) {
        String value = "";
        try {
            if (payConstantClass == null) {
                payConstantClass = Class.forName(payConstantClassName);
            }
            Field field = payConstantClass.getField(fileName);
            value = (String) field.get(payConstantClass);
        } catch (Exception e) {
            value = "警告，PayConstant不存在" + defaultValue + "变量，此包不能发布！！！";
            ErrorReporter.getInstance().reportError(value);
            LogUtil.logWarn(value);
            return defaultValue;
        }
        return value;
    }


}
