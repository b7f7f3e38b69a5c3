package com.common.route.age;

/**
 * The age panel's answer: the stored value and whether the user answered.
 */
public interface ShowAgeCallBack {
    void ageFinish(String value, Boolean result);
}
