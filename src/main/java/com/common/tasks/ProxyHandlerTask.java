/*
 * Launch task whose run only installs the proxy handler hook through
 * ProxyHandlerInstaller.install.
 */
package com.common.tasks;

import app.fix.ProxyHandlerInstaller;

import com.common.tasker.BaseTask;

/**
 * 代理hook任务。
 */
public class ProxyHandlerTask extends BaseTask {

    @Override
    public void run() {
        ProxyHandlerInstaller.install();
    }

}
