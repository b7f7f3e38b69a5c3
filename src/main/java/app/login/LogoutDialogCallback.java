/*
 * Listens to the logout confirmation: confirming starts logout behind a loading view and closes
 * the dialogs on success, while cancelling goes back to the user center.
 */
package app.login;

import listener.CheckListener;
import listener.GameCallback;
import listener.NoUiMissHandler;

class LogoutDialogCallback implements CheckListener {
   final LoginViewImpl loginView;
   final GameCallback gameCallback;

   LogoutDialogCallback(LoginViewImpl v, GameCallback cb) {
      this.loginView = v;
      this.gameCallback = cb;
   }

   @Override
   public void onConfirm() {
      loginView.log("onConfirm");
      loginView.showLoading(true);
      // Added before logout starts, so the listener is in place when logout reports its result.
      gameCallback.addResultListener(this::onLogoutResult);
      loginView.loginManager.logout(gameCallback);
   }

   @Override
   public void onDisMiss() {
      loginView.log("onCancel");
      loginView.showUserCenter(gameCallback);
   }

   @Override
   public void onNoUiMiss() {
      NoUiMissHandler.handle(this);
   }

   /**
    * Loading is hidden either way; only success closes both dialogs, so on failure the
    * confirmation stays up.
    */
   private void onLogoutResult(boolean success) {
      loginView.showLoading(false);
      if (success) {
         loginView.dialogManager.finishViews("login_out_tag", "user_security_tag");
      }
   }
}
