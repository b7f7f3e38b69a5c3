package com.common.common.announcement.net;

/**
 * Runs on the UI thread after a download finishes and passes the task's image name to its
 * callback, if one is set.
 */
class SuccessNotifier implements Runnable {

    final ImageDownloadTask task;

SuccessNotifier(ImageDownloadTask task) {

this.task = task;

}

    @Override

    public void run() {

        if(task.resultCallback != null){

            task.resultCallback.onSuccess(task.imgName);

        }

    }

}
