/*
 * Contract for an init hook and a content check whose verdict arrives through a
 * SensitiveCheckCallback.
 */
package com.common.route.sensitiveword;

import com.common.common.utils.SensitiveCheckCallback;

import router.LoginBaseType;

public interface SensitiveWordProvider extends LoginBaseType {
    void init();

    void checkThirdSensitiveInfo(int type, String content, String userId, SensitiveCheckCallback callback);
}
