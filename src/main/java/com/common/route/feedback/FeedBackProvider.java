package com.common.route.feedback;

import android.content.Context;

import router.LoginBaseType;

/**
 * The feedback page, and the game's information sent with feedback.
 */
public interface FeedBackProvider extends LoginBaseType {
    String getGameInfo();

    void setGameInfo(String jsonStr);

    boolean isShowFeedback();

    void showFeedback(Context context);
}
