package com.jh.utils;

import android.text.TextUtils;

import app.bridge.AgeHelper;

/**
 * The user's age answer as the ad networks need it: the age panel stores "1" for an adult and "2"
 * for a child; any other value means the user has not answered.
 */
public class PrivacyUtils {
    private static final String ADULT = "1";
    private static final String CHILD = "2";

    /** Whether the user answered the age question. */
    public static boolean canReturnAge() {
        String age = AgeHelper.getAge();
        return TextUtils.equals(age, ADULT) || TextUtils.equals(age, CHILD);
    }

    /** Whether the user said they are a child. */
    public static boolean isAgeRestrictedUser() {
        return TextUtils.equals(AgeHelper.getAge(), CHILD);
    }
}
