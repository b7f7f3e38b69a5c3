package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.activity.FeedbackActivity;
import com.common.route.feedback.FeedBackProvider;

/**
 * The feedback module: opens the feedback screen and keeps the game's information that each
 * feedback carries ("extra").
 */
public class FeedBackProviderImpl implements FeedBackProvider {
    private String gameInfo = "";

    @Override
    public String getGameInfo() {
        return gameInfo;
    }

    @Override
    public void setGameInfo(String jsonStr) {
        gameInfo = jsonStr == null ? "" : jsonStr;
    }

    /** The feedback screen is part of this build, so the game may offer it. */
    @Override
    public boolean isShowFeedback() {
        return true;
    }

    @Override
    public void showFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
