/*
 * Forwards age reads, the age dialog and the age option listener to whichever AgeProvider the
 * ServiceLocator returns, looking it up again on every call. When no provider is registered,
 * getAge returns "0", showAge reports "0" with false to its callback, and the listener is dropped.
 */
package app.bridge;

import android.app.Activity;

import router.ServiceLocator;

import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

public abstract class AgeHelper {

    /**
     * 获取年龄
     */
    public static String getAge() {
        // "0" is kept as the answer when the lookup finds no provider.
        String age = "0";
        AgeProvider ageProvider = ServiceLocator.getInstance().getService(AgeProvider.class);
        if (ageProvider != null) {
            age = ageProvider.getAgeValue();
        }
        return age;
    }


    public static void showAge(Activity act, String birthday, ShowAgeCallBack callBack) {
        AgeProvider ageProvider = ServiceLocator.getInstance().getService(AgeProvider.class);
        if (ageProvider != null) {
            ageProvider.showAge(act, birthday, callBack);
        } else {
            // Without a provider the callback still fires once, so a caller awaiting the result
            // still gets one.
            if (callBack != null) {
                callBack.ageFinish("0", false);
            }
        }
    }

    public static void setAgeOptionListener(AgeOptionListener ageOptionListener) {
        AgeProvider ageProvider = ServiceLocator.getInstance().getService(AgeProvider.class);
        if (ageProvider != null) {
            ageProvider.setAgeOptionListener(ageOptionListener);
        }
    }

}
