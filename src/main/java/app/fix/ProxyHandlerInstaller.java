/*
 * Installs a callback on the main thread's internal message handler so that two specific
 * exceptions during message dispatch are absorbed instead of propagating. install reads the
 * ActivityThread instance and its mH handler by reflection, then sets the handler's mCallback to a
 * ProxyHandlerCallback. That callback runs the handler's own handleMessage inside a try block. Any
 * other exception is rethrown unchanged.
 */
package app.fix;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.config.OnlineParams;

import com.common.common.UserApp;
import com.common.common.statistic.BuglyReporter;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.LogUtil;

import java.lang.reflect.Field;

public abstract class ProxyHandlerInstaller {
    public static String logTag = "BugFix.ProxyHandler";
   /**
    * Set before the API level check, so install acts at most once per process, even when the level
    * is too low or reflection fails.
    */
   static boolean installed = false;


    public static void install() {
        String onlineParam = OnlineParams.getOnlineParam("HookHandlerSwitch");
        // Only the exact value "0" disables the hook; null, empty or any other value lets it
        // proceed.
        if (!TextUtils.isEmpty(onlineParam) && onlineParam.equals("0")) {
            LogUtil.warn(logTag, "Online config switch closed....>" + onlineParam);
            return;
        }

        if (!installed) {
            installed = true;
            if (Build.VERSION.SDK_INT > 28) {
                try {
                    Class<?> activityThread = Class.forName("android.app.ActivityThread");
                    Field sCurrentActivityThreadField = activityThread.getDeclaredField("sCurrentActivityThread");
                    sCurrentActivityThreadField.setAccessible(true);
                    Object mainThread = sCurrentActivityThreadField.get(null);

                    Field mHField = activityThread.getDeclaredField("mH");
                    mHField.setAccessible(true);
                    Handler mH = (Handler) mHField.get(mainThread);

                    Field mCallbackField = Handler.class.getDeclaredField("mCallback");
                    mCallbackField.setAccessible(true);
                    // Handler.dispatchMessage consults mCallback first and skips the handler's own
                    // handleMessage when the callback returns true; any callback mH already had is
                    // replaced.
                    mCallbackField.set(mH, new ProxyHandlerCallback(mH));
                    LogUtil.info(logTag,"已为mH设置ProxyHandlerCallBack");
                } catch (Exception e) {
                    LogUtil.info(logTag,"设置ProxyHandlerCallBack失败，" + e.getMessage());
                }
            }
        }
    }

    static class ProxyHandlerCallback implements Handler.Callback {
        private Handler handler;
        private int topPositionCode = 159;

        public ProxyHandlerCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message message) {
            try {
                // The wrapped handler's handleMessage is called here directly, which is why this
                // method returns true; returning false would make dispatchMessage run the same
                // message a second time.
                handler.handleMessage(message);
            } catch (IllegalStateException e) {
                boolean isTopPositionException = false;
                if (e.getMessage() != null && e.getMessage().contains("Activity top position already set to onTop")) {
                    isTopPositionException = true;
                }
                // Swallowed only when both conditions hold: what 159 with the onTop text is logged
                // and dropped, while any other what with the same text is rethrown.
                if (message.what != topPositionCode || !isTopPositionException) {
                    throw e;
                } else {
                    LogUtil.info(logTag,"ProxyHandlerCallBack get \"Activity top position already set to onTop\" ");
                }
            } catch (UnsupportedOperationException e) {
                String exceptionMessage = e.getMessage();
                // Absorbed only on API level 34, with a message that mentions
                // Context#createDisplayContext.
                if (Build.VERSION.SDK_INT != 34 || TextUtils.isEmpty(exceptionMessage) || !exceptionMessage.contains("Context#createDisplayContext")) {
                    throw e;
                } else {
                    LogUtil.info(logTag,"ProxyHandlerCallBack get UnsupportedOperationException");
                    Activity topActivity = ActivityLifecycleUtils.getInstance(UserApp.curApp()).getTopActivity();
                    if (topActivity != null) {
                        String className = topActivity.getClass().getSimpleName();
                        // Activities named BaseAgentAct, GameAct or StartAct are never finished;
                        // for them, or when there is no top activity, the exception is rethrown.
                        // Any other top activity is finished, and the exception goes to
                        // postCatchedException.
                        if (!"BaseAgentAct".equals(className) && !"GameAct".equals(className) && !"StartAct".equals(className)) {
                            LogUtil.info(logTag,"finish bad activity:" + className);
                            topActivity.finish();
                            BuglyReporter.postCatchedException(e);
                        } else {
                            throw e;
                        }
                    } else {
                        throw e;
                    }
                }
            }
            return true;
        }
    }
}
