/*
 * Launch task that runs the application-stage payment initialisation by passing the current
 * application to PayManagerTemplate.initInApplication.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.BaseTask;

/**
 * 支付初始化任务
 */
public class PayInitTask extends BaseTask {

    private String TAG = "Launch-PayInitTask";

    public PayInitTask() {
    }

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }

}
