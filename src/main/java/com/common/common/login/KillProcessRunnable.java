/*
 * Shuts the app down: it finishes the activity held by the listener's callback, kills the current
 * process by its pid, then calls System.exit(0).
 */
package com.common.common.login;

class KillProcessRunnable implements Runnable {

    final ExitClickListener exitClickListener;

    KillProcessRunnable(ExitClickListener exitClickListener) {
        this.exitClickListener = exitClickListener;
    }

    @Override
    public void run() {
        this.exitClickListener.thirdLoginCallback.activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


}
