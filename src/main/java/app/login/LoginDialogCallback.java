/*
 * Listens to the main login dialog: cancelling closes it and reports the cancel, while picking a
 * login type either opens an input page in LoginViewImpl or starts that login directly.
 */
package app.login;

import android.content.Context;

import app.account.login.LoginProcessor;

import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginStatistics;

import listener.GameCallback;
import listener.LoginActionListener;
import listener.NoUiMissHandler;

class LoginDialogCallback implements LoginActionListener {
   final LoginViewImpl loginView;
   final GameCallback gameCallback;

   LoginDialogCallback(LoginViewImpl v, GameCallback cb) {
      this.loginView = v;
      this.gameCallback = cb;
   }

   @Override
   public void onDisMiss() {
      loginView.log(" 统计打点 ：取消登录框");
      loginView.dialogManager.finishViews("loading_main_tag");
      LoginStatistics.reportEvent("dbt_jh_login_dlg_cancle");
      gameCallback.onLoginCancel();
   }

   @Override
   public void startLogin(Context context, String type) {
      loginView.log("点击登录" + type);
      // Phone and email open their own input pages through LoginViewImpl; any other type string,
      // for example a third-party type, goes straight to LoginProcessor with the same
      // GameCallback.
      if (LoginFormat.PHONE.getLoginType().equals(type)) {
         loginView.showPhoneLogin(gameCallback);
      } else if (LoginFormat.EMAIL.getLoginType().equals(type)) {
         loginView.showEmailLogin(gameCallback);
      } else {
         LoginProcessor.getInstance().loginWithType(type, gameCallback);
      }
   }

   @Override
   public void onNoUiMiss() {
      NoUiMissHandler.handle(this);
   }
}
