package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.ContextHolder;
import com.common.tasker.ImmediateTask;

public class AdsInitTask extends ImmediateTask {

    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        // Falls back to the current app when ContextHolder has no context; a non-Application
        // context skips initialization.
        Context context = ContextHolder.getContext();
        if(context == null){
            context = UserApp.curApp();
        }
        if(context instanceof Application){
            AdsManagerHelper.getInstance().initAdsInAllProcess((Application)context);
        }
    }
}
