/*
 * Forwards feedback-completion data and game log paths to a lazily cached GameLogCollectProvider,
 * dropping both silently when none is registered.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.log.GameLogCollectProvider;

public abstract class GameLogHelper {

    private static GameLogCollectProvider collectProvider;

    private static GameLogCollectProvider getProvider() {
        // Only a successful lookup is kept; a null result means the next call looks up again.
        if (collectProvider == null) {
            collectProvider = ServiceLocator.getInstance().getService(GameLogCollectProvider.class);
        }
        return collectProvider;
    }

    public static void notifyFeedbackOver(String data) {
        GameLogCollectProvider gameLogCollectProvider = getProvider();
        if (gameLogCollectProvider != null) {
            gameLogCollectProvider.feedbackOverCallback(data);
        }
    }

    public static void reportGameLogPath(String logPath, String filePath) {
        GameLogCollectProvider gameLogCollectProvider = getProvider();
        if (gameLogCollectProvider != null) {
            gameLogCollectProvider.gameLogPathStatic(logPath, filePath);
        }
    }

}
