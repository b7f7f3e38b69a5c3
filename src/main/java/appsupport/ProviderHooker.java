/*
 * Uses reflection on android.app.ActivityThread to take the content providers listed in the bound
 * application data. It moves any whose description contains "MobileAdsInitializeProvider" into a
 * separate list and puts the rest back, so only the rest stay in the bound data. hookProviders
 * must run first: it stores the ActivityThread, the class and the reflective
 * installContentProviders method in static fields. installProviders later uses those fields to
 * install the set-aside providers with a given context. If hooking was skipped, found no providers
 * or failed before the method lookup, installMethod stays null and installProviders does nothing.
 */
package appsupport;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.common.common.utils.AppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 hook ActivityThread的mBoundApplication，将yandex 的provider 摘除出来
 */
public class ProviderHooker {
    /**
     * Guards against running hookProviders twice on the singleton. It is set before the reflection
     * starts, so a failed attempt is not retried.
     */
    public boolean initialized = false;

    /**
     * The object returned by ActivityThread.currentActivityThread, and the receiver used when
     * installContentProviders is invoked.
     */
    public static Object activityThread;
    public static Class activityThreadClass;
    public static Method installMethod;

    /**
     * yandex sdk 中存在的provider
     */
    public static List<ProviderInfo> yandexProviders = new ArrayList<>();
    public static List<ProviderInfo> hostProviders = new ArrayList<>();
    /**
     * Every provider not matched as a Yandex provider; this list replaces the original one in the
     * bound data.
     */
    public static List<ProviderInfo> otherProviders = new ArrayList<>();


    private static volatile ProviderHooker instance;

    public static ProviderHooker getInstance() {
        if (instance == null) {
            synchronized (ProviderHooker.class) {
                if (instance == null) {
                    instance = new ProviderHooker();
                }
            }
        }
        return instance;
    }


    private void log(String string) {
        Log.d("ProviderHookUtils -- " , string);
    }

    /**
     * 安装之前摘除的yandex provider
     * @param context
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public void installProviders(Context context) throws IllegalAccessException, InvocationTargetException {
        log(" init Yandex Provider");
        if (installMethod != null) {
            // Installs only the providers that hookProviders set aside. Reflection errors from the
            // invoke propagate to the caller.
            installMethod.invoke(activityThread, context, yandexProviders);
        }
    }


    /**
     * 从mBoundApplication中取出provider，摘除yandex provider
     */
    public void hookProviders() {
        // When hooking is disabled, the provider list stays untouched and installMethod remains
        // null.
        if (!AppUtil.isProviderHookEnabled()) {
            return;
        }
        log("ProviderHookUtils: init");
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        try {
            Method currentActivityThread;
            activityThreadClass = Class.forName("android.app.ActivityThread");
            currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
            currentActivityThread.setAccessible(true);
            // A static method invoked with a null receiver, giving the process's current
            // ActivityThread.
            activityThread = currentActivityThread.invoke(null, new Object[0]);
            Field mBoundApplication = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplication.setAccessible(true);
            Object appBindData = mBoundApplication.get(activityThread);
            Field info = appBindData.getClass().getDeclaredField("providers");
            info.setAccessible(true);
            // The providers field of the bound application data holds the list the framework will
            // install.
            List<ProviderInfo> providers = (List) info.get(appBindData);
            // With an empty list there is nothing to split, so the install method is never looked
            // up.
            if (providers.size() == 0) {
                return;
            }
            log("initProvider providers:" + providers);
            for (ProviderInfo eachInfo : providers) {
                // Matching uses the ProviderInfo string form, which includes the provider class
                // name.
                if (eachInfo.toString().contains("MobileAdsInitializeProvider"))        // Yandex Provider
                {
                    yandexProviders.add(eachInfo);
                    log("find yandex provider");
                } else {
                    otherProviders.add(eachInfo);
                }
            }
            log("set providers:" + otherProviders);
            // Swapping in the filtered list is what keeps the matched providers out of the bound
            // data.
            info.set(appBindData, otherProviders);
            installMethod = activityThreadClass.getDeclaredMethod("installContentProviders", new Class[]
                    {
                            Context.class,
                            List.class
                    });
            installMethod.setAccessible(true);
        } catch (Exception e) {
            // Any reflection failure is only logged; whatever state was set before it stays as it
            // is.
            e.printStackTrace();
            log(" Exception" + e.toString());
        }
    }

}
