package com.jh.utils;

import android.text.TextUtils;

import app.bridge.AgeHelper;

/** The user's age answer as the ad networks need it: "1" is 13 or older, "2" is younger. */
public class PrivacyUtils {
    private static final String ADULT = "1";
    private static final String CHILD = "2";

    /** The user said they are under the age the networks must treat as a child. */
    public static boolean isAgeRestrictedUser() {
        return TextUtils.equals(AgeHelper.getAge(), CHILD);
    }

    /** The user has answered the age question, so the networks can be told. */
    public static boolean canReturnAge() {
        String age = AgeHelper.getAge();
        return TextUtils.equals(age, ADULT) || TextUtils.equals(age, CHILD);
    }
}
