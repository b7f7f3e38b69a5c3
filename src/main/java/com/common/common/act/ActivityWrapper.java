package com.common.common.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserApp;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.DebugLog;
import com.common.common.utils.LogUtil;
import com.common.tasker.Project;
import com.common.tasker.ProjectListener;
import com.common.tasker.Task;
import com.common.tasker.TaskScheduler;
import com.common.tasks.AdsAgreeGpTask;
import com.common.tasks.AdsAgreeOverseaTask;
import com.common.tasks.AdsAgreeTask;
import com.common.tasks.AgeShowTask;
import com.common.tasks.EnterConfirmPageTask;
import com.common.tasks.EnterGameTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.PayAgreeTask;
import com.common.tasks.PrivacyTask;
import com.common.tasks.StartLayoutTask;
import com.common.tasks.WelcomeHelperTask;

import app.bridge.TaskBridge;

/**
 * The start screen. While it runs it is ActProxy's interceptor; it runs the start chain (welcome
 * screen, privacy, confirm page, pay and ads agreements, GDPR, age, splash, entering the game), whose last
 * task reports initSuccess. A chain that stops before it reports initFail. Once the chain has
 * ended the launcher's resume project runs.
 */
public abstract class ActivityWrapper extends ActivityTemplate {
    private static final String TAG = "COM-ActivityWrapper";
    private static final String ENTER_GAME = "ENTER_GAME";

    public abstract void initSuccess();

    public abstract void initFail();

    /**
     * The start work of subclasses; it runs before the start chain.
     */
    public void initAppTask() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActProxy.getInstance().setInterceptor(this);
        // Runs after onCreate returns, so the start screen is laid out first.
        new Handler(Looper.getMainLooper()).post(this::runStartWork);
    }

    private void runStartWork() {
        try {
            initAppTask();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "start work failed: " + e);
            initFail();
            return;
        }
        Project.TaskProject chain = new Project.TaskProject(DebugLog.isDebug());
        chain.setName("START");
        addTask(chain, new StartLayoutTask(), "START_LAYOUT");
        addTask(chain, new PrivacyTask(), "PRIVACY");
        addTask(chain, new EnterConfirmPageTask(), "ENTER_CONFIRM_PAGE");
        addTask(chain, new PayAgreeTask(), "PAY_AGREE");
        addTask(chain, adsAgreeTask(), "ADS_AGREE");
        addTask(chain, new GDPRTask(), "GDPR");
        addTask(chain, new AgeShowTask(), "AGE_SHOW");
        addTask(chain, new WelcomeHelperTask(), "WELCOME_HELPER");
        addTask(chain, new EnterGameTask(), ENTER_GAME);
        chain.setProjectListener(new ProjectListener() {
            private boolean entered;

            @Override
            public void onProjectStart() {
                LogUtil.logInfo(TAG, "start chain begins");
            }

            @Override
            public void onTaskFinish(String name) {
                LogUtil.logInfo(TAG, "start step done: " + name);
                if (ENTER_GAME.equals(name)) {
                    entered = true;
                }
            }

            @Override
            public void onProjectFinish() {
                if (!entered) {
                    LogUtil.error(TAG, "start chain stopped before entering the game");
                    initFail();
                    return;
                }
                TaskBridge.runResumeTask();
            }
        });
        TaskScheduler.getInstance(UserApp.curApp()).execute(chain.getTasks(), 1);
    }

    private static void addTask(Project.TaskProject chain, Task task, String name) {
        task.setName(name);
        chain.addTask(task);
    }

    /** The ads agreement of the store channel: Google Play, another overseas store, or the others. */
    private static Task adsAgreeTask() {
        if (UserApp.curApp().getAppChannel().contains("google")) {
            return new AdsAgreeGpTask();
        }
        if (ChannelUtil2.getInstance().isOverseasChannel()) {
            return new AdsAgreeOverseaTask();
        }
        return new AdsAgreeTask();
    }

    public void finishAct() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActProxy.getInstance().getInterceptor() == this) {
            ActProxy.getInstance().setInterceptor(null);
        }
    }
}
