package com.common.route.age;

import android.app.Activity;

import router.LoginBaseType;

/**
 * The age gate: the stored answer, the age panel and who hears of the answer.
 */
public interface AgeProvider extends LoginBaseType {
    String getAgeValue();

    void showAge(Activity activity, String from, ShowAgeCallBack callBack);

    void setAgeOptionListener(AgeOptionListener listener);
}
