package com.common.route.miit;

import android.content.Context;

import router.LoginBaseType;

/**
 * The device's open anonymous id (OAID).
 */
public interface MiitProvider extends LoginBaseType {
    String getOAID();

    void initIds(Context context);
}
