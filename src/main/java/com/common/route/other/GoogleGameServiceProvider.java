/*
 * Declares the games service calls: init on an activity, then forward its resume and activity
 * results. It also declares sign in and out, account status and user info, scores, and unlocking
 * achievements.
 */
package com.common.route.other;

import android.app.Activity;
import android.content.Intent;

import router.LoginBaseType;

/**
 * The games service: sign-in, leaderboards and achievements.
 */
public interface GoogleGameServiceProvider extends LoginBaseType {
    void init(Activity activity);

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void signIn();

    void signOut();

    int getAccountStatus();

    String getUserInfo();

    void showLeaderboards(String leaderboardId, int type);

    void updateScore(String leaderboardId, int score);

    void showAchievements();

    /**
     * Lets the caller ask whether to show an achievements entry.
     */
    boolean getShowAchievementsEntrance();

    void unlockAchievements(int type, String achievementId, int count);
}
