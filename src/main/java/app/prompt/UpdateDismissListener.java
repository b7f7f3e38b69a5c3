/*
 * Handles any dismissal of the force-update dialog: it reports the jump event, then opens the
 * store page for the configured app id using the market package, or this app's own page when no id
 * is set.
 */
package app.prompt;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtil;
import com.common.common.utils.MarketUtils;

class UpdateDismissListener implements DialogInterface.OnDismissListener {

  final UpdateDialogTask task;

  UpdateDismissListener(UpdateDialogTask task) {
    this.task = task;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // The jump is reported on every dismissal, before either store page is opened.
    task.checker.reportJumpEvent();
    if (!TextUtils.isEmpty(task.checker.upgradeAppId)) {
      LogUtil.log(ForceUpdateChecker.TAG, "onDismiss: \u8df3\u8f6c\u6307\u5b9a\u7684\u9875\u9762 " + task.checker.upgradeAppId);
      MarketUtils.gotoMarketInternal(task.activity, task.checker.upgradeAppId, CommonUtil.getMarketPackage(), false);
    } else {
      // No target app configured: open this app's own store page
      LogUtil.log(ForceUpdateChecker.TAG, "onDismiss:  \u8df3\u8f6c\u81ea\u5df1\u7684\u5546\u5e97\u9875\u9762 ");
      MarketUtils.openSelfPage(task.activity);
    }
  }

}
