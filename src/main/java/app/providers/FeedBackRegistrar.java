/*
 * Binds new FeedBackProviderImpl and GameLogCollectProviderImpl instances as single routes for
 * FeedBackProvider and GameLogCollectProvider. Each register call creates fresh instances of both.
 */
package app.providers;

import app.feedback.FeedBackProviderImpl;
import app.feedback.GameLogCollectProviderImpl;
import app.router.RouteManager;

import com.common.route.feedback.FeedBackProvider;
import com.common.route.log.GameLogCollectProvider;

/**
 * 注册 FeedBackProvider
 */
public final class FeedBackRegistrar {

    public void register() {
        RouteManager.getDefault().addSingleRoute(
                FeedBackProvider.class,
                new FeedBackProviderImpl()
        );
        RouteManager.getDefault().addSingleRoute(
                GameLogCollectProvider.class,
                new GameLogCollectProviderImpl()
        );
    }
}
