/*
 * Gives a FeedBackProvider that does nothing. getGameInfo returns an empty string and
 * isShowFeedback returns false. showFeedback and setGameInfo ignore their arguments.
 */
package app.providers;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

/**
 * 空实现
 */
class FeedBackProviderStub implements FeedBackProvider {

    @Override
    public String getGameInfo() {
        return "";
    }

    @Override
    public void showFeedback(Context context) {
    }

    @Override
    public void setGameInfo(String jsonStr) {
    }

    @Override
    public boolean isShowFeedback() {
        return false;
    }
}
