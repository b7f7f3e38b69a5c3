/*
 * Creates the force-update dialog on the UI thread and stores it in the checker, so isShowing can
 * see it. The dismiss listener is attached and the show event reported before the dialog appears.
 */
package app.prompt;

import android.app.Activity;

import ui.dialog.ForceUpdateDialog;

class UpdateDialogTask implements Runnable {

  final ForceUpdateChecker checker;
  final Activity activity;

  UpdateDialogTask(ForceUpdateChecker checker, Activity activity) {
    this.checker = checker;
    this.activity = activity;
  }

  @Override
  public void run() {
    checker.dialog = new ForceUpdateDialog(activity);
    checker.dialog.setOnDismissListener(new UpdateDismissListener(this));
    checker.reportShowEvent();
    checker.dialog.show();
  }

}
