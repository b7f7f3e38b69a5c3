package app.feedback;

import com.common.common.utils.LogUtil;
import com.common.route.log.GameLogCollectProvider;

import app.callback2.GameCallbackHelper;

/**
 * The game-log side of the feedback: tells the game that a feedback was sent, with the name its
 * log was reserved under ("gameLog/<tag>.zip"), or null when log collection is off.
 */
public class GameLogCollectProviderImpl implements GameLogCollectProvider {

    @Override
    public void feedbackOverCallback(String tag) {
        GameCallbackHelper.getInstance().feedbackOverCallback(tag);
    }

    /** The game's log file for a feedback; this build has no log storage server to send it to. */
    @Override
    public void gameLogPathStatic(String path, String tag) {
        LogUtil.log("COM-GameLog", "game log " + path + " for feedback " + tag + " is kept on the device");
    }
}
