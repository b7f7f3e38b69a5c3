package com.unity3d.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.utils.DebugLog;
import com.common.game.MainGameActivity;
import com.common.tasker.Project;
import com.common.tasker.Task;
import com.common.tasker.TaskScheduler;
import com.common.tasks.GameFirstSceneTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import app.bridge.TaskBridge;

/**
 * The game host's glue to the engine: it puts the engine's player into the game frame and hands
 * each message for the game to it.
 */
public class UnityActivity extends MainGameActivity {
    /** The game object that receives the app's messages. */
    public static final String GAME_OBJECT = "NativeCallback";

    protected UnityPlayer mUnityPlayer;
    private FrameLayout u3dFrameLayout;
    private GameSurfaceView gameSurfaceView;

    /**
     * Called from onCreate (initControls): the engine's player fills the game frame.
     */
    @Override
    public void setContentView() {
        u3dFrameLayout = new FrameLayout(this);
        mUnityPlayer = new UnityPlayer(this);
        u3dFrameLayout.addView(mUnityPlayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(u3dFrameLayout);
    }

    /**
     * Once the game screen is up, its ads and pay start, the game stage of the start tasks runs,
     * and the first-scene chain starts.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initCommonView();
        TaskBridge.runGameTask();
        Project.TaskProject firstScene = new Project.TaskProject(DebugLog.isDebug());
        firstScene.setName("GAME");
        Task task = new GameFirstSceneTask();
        task.setName("GAME_FIRST_SCENE");
        firstScene.addTask(task);
        TaskScheduler.getInstance(this).execute(firstScene.getTasks(), 1);
    }

    @Override
    public FrameLayout getU3dFrameLayout() {
        return u3dFrameLayout;
    }

    /**
     * Events queued for the game run on the game's thread, which here is the main thread.
     */
    @Override
    public GLSurfaceView getGameGLSurfaceView() {
        if (gameSurfaceView == null) {
            gameSurfaceView = new GameSurfaceView(this);
        }
        return gameSurfaceView;
    }

    /** Exit in the exit dialog leaves the game: the game screen finishes. */
    @Override
    public void onExitGame() {
        finish();
    }

    /** The game pauses while the exit dialog shows and goes on when it closes. */
    @Override
    public void stopGame() {
        mUnityPlayer.pause();
    }

    @Override
    public void startGame() {
        mUnityPlayer.resume();
    }

    @Override
    public String commonCallbackByMap(String key, HashMap params) {
        String text = params == null ? "" : new JSONObject(params).toString();
        UnityPlayer.UnitySendMessage(GAME_OBJECT, key, text);
        return "";
    }

    @Override
    public String commonCallbackByList(String key, List params) {
        String text = params == null ? "" : new JSONArray(params).toString();
        UnityPlayer.UnitySendMessage(GAME_OBJECT, key, text);
        return "";
    }

    private static class GameSurfaceView extends GLSurfaceView {
        private final Handler handler = new Handler(Looper.getMainLooper());

        GameSurfaceView(Context context) {
            super(context);
        }

        @Override
        public void queueEvent(Runnable r) {
            handler.post(r);
        }
    }
}
