package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.ImmediateTask;

public class AdsInitTask extends ImmediateTask {

    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        // Falls back to the current app when UserAppHelper holds no application yet; a non-Application
        // context skips initialization.
        Context context = UserAppHelper.getApplication();
        if(context == null){
            context = UserApp.curApp();
        }
        if(context instanceof Application){
            AdsManagerHelper.getInstance().initAdsInAllProcess((Application)context);
        }
    }
}
