/*
 * Reads and writes game info and shows feedback through a FeedBackProvider fetched from the
 * ServiceLocator on each call. getGameInfo and setGameInfo fall back to "" or do nothing when no
 * provider exists. isShowFeedback2 and showFeedback2 call the provider directly, so they need it
 * to be registered.
 */
package app.bridge;

import android.content.Context;

import router.ServiceLocator;

import com.common.route.feedback.FeedBackProvider;

public abstract class FeedbackHelper {

    public static String getGameInfo() {
        FeedBackProvider feedBackProvider = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        if (feedBackProvider != null) {
            return feedBackProvider.getGameInfo();
        }
        return "";
    }

    /**
     * 设置游戏信息
     */
    public static void setGameInfo(String gameInfo) {
        FeedBackProvider feedBackProvider = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        if (feedBackProvider != null) {
            feedBackProvider.setGameInfo(gameInfo);
        }
    }

    public static boolean isShowFeedback2() {
        FeedBackProvider feedBackProvider = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        return feedBackProvider.isShowFeedback();
    }

    public static void showFeedback2(Context context) {
        FeedBackProvider feedBackProvider = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        feedBackProvider.showFeedback(context);
    }

}
