package com.common.route.log;

import router.LoginBaseType;

/**
 * Collects the game's logs for a feedback.
 */
public interface GameLogCollectProvider extends LoginBaseType {
    void feedbackOverCallback(String tag);

    void gameLogPathStatic(String path, String tag);
}
