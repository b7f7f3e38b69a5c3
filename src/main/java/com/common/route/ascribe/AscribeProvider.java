/*
 * Interface extending LoginBaseType with a setup call that takes the Application and a flag, and
 * event reporting by integer id.
 */
package com.common.route.ascribe;

import router.LoginBaseType;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public interface AscribeProvider extends LoginBaseType {
    void initAscribe(Application context, boolean flag);
    void onEvent(Context mContext, int eventId, HashMap<String, Object> eventObj);
}
