/*
 * Declares two hooks: one after the first game scene has loaded and one when the config changes.
 */
package com.common.route.announcement;

import android.content.Context;

import router.LoginBaseType;

/**
 * The in-game announcements.
 */
public interface AnnouncementProvider extends LoginBaseType {
    void initInGameFirstSceneLoadEnd(Context context);

    void onConfigChanged();
}
