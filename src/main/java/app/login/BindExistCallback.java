package app.login;

import listener.BindDialogListener;
import listener.GameCallback;
import listener.NoUiMissHandler;

/**
 * Handles the dialog shown when the account to bind already exists.
 */
class BindExistCallback implements BindDialogListener {
   final LoginViewImpl loginView;
   final GameCallback gameCallback;

   BindExistCallback(LoginViewImpl v, GameCallback cb) {
      this.loginView = v;
      this.gameCallback = cb;
   }

   @Override
   public void onCancelBind() {
      loginView.showLoading(true);
      // Loading is shown before cancelling; the result handler is expected to hide it.
      loginView.loginManager.cancelLogin();
   }

   @Override
   public void onConfirm() {
      // Reports success first, then reopens the login choice.
      gameCallback.onResult(true);
      loginView.showLoginChoice(gameCallback);
   }

   @Override
   public void onDisMiss() {
      loginView.showLoginChoice(gameCallback);
   }

   @Override
   public void onNoUiMiss() {
      NoUiMissHandler.handle(this);
   }
}
