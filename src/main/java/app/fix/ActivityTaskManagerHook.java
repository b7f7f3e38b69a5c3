/*
 * Uses reflection to replace the object held by the platform's activity task manager singleton
 * with a dynamic proxy that forwards every call to the real object. Only reportSizeConfigurations
 * is guarded: if it throws, the failure is logged and the app is exited, so the exception does not
 * reach the caller. install acts only on API level 30 with one device brand, and only when the
 * online switch is empty. Every reflection failure is caught and logged.
 */
package app.fix;

import android.os.Build;
import android.text.TextUtils;

import app.config.OnlineParams;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class ActivityTaskManagerHook {
    /**
     * 尝试hook IATM对象 并代理执行reportSizeConfigurations方法
     */
    public static void install() {
        // Any non-empty value of the HookIATMSwitch online parameter turns the hook off; only an
        // empty or null value lets it proceed.
        String onlineParam = OnlineParams.getOnlineParam("HookIATMSwitch");
        if (!TextUtils.isEmpty(onlineParam)) {
            LogUtil.warn("BugFix.HookIATM", "Online config switch closed....>" + onlineParam);
            return;
        }

        if (Build.VERSION.SDK_INT == 30 && Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            try {
                Field singletonField = Class.forName("android.app.ActivityTaskManager").getDeclaredField("IActivityTaskManagerSingleton");
                singletonField.setAccessible(true);
                // The static singleton holder is read with a null receiver, and its mInstance
                // field holds the service object; if either is null, nothing is replaced and only
                // a warning is logged.
                Object iActivityManagerSingleton = singletonField.get(null);
                if (iActivityManagerSingleton == null) {
                    LogUtil.warn("BugFix.HookIATM","hook iActivityManagerSingleton is empty!");
                } else {
                    Class<?> singletonClass = Class.forName("android.util.Singleton");
                    Field mInstanceField = singletonClass.getDeclaredField("mInstance");
                    mInstanceField.setAccessible(true);
                    Object raw = mInstanceField.get(iActivityManagerSingleton);
                    if (raw == null) {
                        LogUtil.warn("BugFix.HookIATM","hook iActivityManager is empty!");
                    } else {
                        Class<?> clazz = Class.forName("android.app.IActivityTaskManager");
                        Class[] interfaces = {clazz};

                        TaskManagerInvocationHandler invocationHandler = new TaskManagerInvocationHandler(raw);
                        // The proxy implements only IActivityTaskManager and is written back into
                        // the singleton, so later lookups through it receive the proxy instead of
                        // the raw object.
                        Object proxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, invocationHandler);
                        mInstanceField.set(iActivityManagerSingleton, proxyInstance);
                        LogUtil.warn("BugFix.HookIATM","hook success!");
                    }
                }
            } catch (Exception e) {
                LogUtil.error("BugFix.HookIATM", "hook error..>" + e);
            }
        } else {
            LogUtil.warn("BugFix.HookIATM", "hook IATM not match version(" + Build.VERSION.SDK_INT + ") or brand(" + Build.BRAND + ")!");
        }
    }

    /**
     * Forwards each call to the wrapped target with the original arguments; a failure in the
     * target reaches the caller wrapped in InvocationTargetException, except for
     * reportSizeConfigurations.
     */
    private static class TaskManagerInvocationHandler implements InvocationHandler {
        private final Object target;

        public TaskManagerInvocationHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            String methodName = method.getName();
            if ("reportSizeConfigurations".equals(methodName)) {
                try {
                    LogUtil.info("BugFix.HookIATM", "hook reportSizeConfigurations execute ");
                    // Any exception here, including the target's own failure wrapped in
                    // InvocationTargetException, is logged and followed by exitApp, and the call
                    // returns null instead of rethrowing.
                    return method.invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error("BugFix.HookIATM", "reportSizeConfigurations exception: " + e.toString());
                    UserAppHelper.getInstance().exitApp();
                }
                return null;
            }
            return method.invoke(target, args);
        }
    }
}
