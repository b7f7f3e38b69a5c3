/*
 * Declares a delayed notification given as JSON, cancelling one by id, and reading whether
 * notifications are on.
 */
package com.common.route.notification;

import router.LoginBaseType;

/**
 * Local notifications.
 */
public interface NotificationProvider extends LoginBaseType {
    void cancelCurNotify(String id);

    void showDelayNotify(String json);

    boolean getNotifyOpenState();
}
