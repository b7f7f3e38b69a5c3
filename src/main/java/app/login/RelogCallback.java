/*
 * Listens to the dialog shown for an offsite login: relogin restarts UI login with the same
 * GameCallback, and dismissing only writes a log line.
 */
package app.login;

import listener.GameCallback;
import listener.NoUiMissHandler;
import listener.ReLoginCallback;

class RelogCallback implements ReLoginCallback {
   final LoginViewImpl loginView;
   final GameCallback gameCallback;

   RelogCallback(LoginViewImpl v, GameCallback cb) {
      this.loginView = v;
      this.gameCallback = cb;
   }

   @Override
   public void onDisMiss() {
      loginView.log(" 关闭---");
   }

   @Override
   public void onNoUiMiss() {
      NoUiMissHandler.handle(this);
   }

   @Override
   public void onReLogin() {
      loginView.log(" 重新登录---");
      loginView.loginManager.loginWithUi(gameCallback);
   }
}
