/*
 * Declares widget support queries and an info setter; each takes a Context, and the info is passed
 * as one string.
 */
package com.common.route.appwidget;

import android.content.Context;

import router.LoginBaseType;

/**
 * Home-screen widgets.
 */
public interface AppWidgetProvider extends LoginBaseType {
    boolean isSupportQuickAdd(Context context);

    boolean isShowExternWidget(Context context);

    void setExternWidgetInfoStatic(Context context, String info);
}
