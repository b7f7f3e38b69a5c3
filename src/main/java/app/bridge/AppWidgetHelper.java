/*
 * Answers home-screen widget questions and passes widget info through a lazily cached
 * AppWidgetProvider. Every public method goes through getProvider. When no provider exists, the
 * two queries answer false and the setter does nothing.
 */
package app.bridge;

import android.content.Context;

import router.ServiceLocator;

import com.common.route.appwidget.AppWidgetProvider;

public abstract class AppWidgetHelper {

    /**
     * Cache shared by all three methods; it stays null until a lookup succeeds.
     */
    private static AppWidgetProvider provider;

    private static AppWidgetProvider getProvider() {
        // A null lookup result is not kept, so each later call asks the ServiceLocator again until
        // a provider turns up. Once set, the field is never refreshed here.
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(AppWidgetProvider.class);
        }
        return provider;
    }

    /**
     * 是否支持快捷添加
     *
     * @param ctx activity
     * @return true:是，false:否
     */
    public static boolean isSupportQuickAdd(Context ctx) {
        boolean isSupport = false;
        AppWidgetProvider appWidgetProvider = getProvider();
        if (appWidgetProvider != null) {
            isSupport = appWidgetProvider.isSupportQuickAdd(ctx);
        }
        return isSupport;
    }

    /**
     * 获取是否展示额外widget
     *
     * @param ctx activity
     * @return false或者true
     */
    public static boolean isShowExternWidget(Context ctx) {
        boolean isShow = false;
        AppWidgetProvider appWidgetProvider = getProvider();
        if (appWidgetProvider != null) {
            isShow = appWidgetProvider.isShowExternWidget(ctx);
        }
        return isShow;
    }

    /**
     * 设置额外的widget显示
     *
     * @param ctx   activity
     * @param value widget信息
     */
    public static void setExternWidgetInfo(Context ctx, String value) {
        AppWidgetProvider appWidgetProvider = getProvider();
        if (appWidgetProvider != null) {
            appWidgetProvider.setExternWidgetInfoStatic(ctx, value);
        }
    }

}
