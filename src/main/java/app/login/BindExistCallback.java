/*
 * Handles the buttons of the dialog shown when the account being bound already exists. Each method
 * reaches the shared dialog manager and login processor through the LoginViewImpl it holds, and
 * passes the GameCallback it was built with onward.
 */
package app.login;

import listener.BindDialogListener;
import listener.GameCallback;
import listener.NoUiMissHandler;

class BindExistCallback implements BindDialogListener {
   final LoginViewImpl loginView;
   final GameCallback gameCallback;

   BindExistCallback(LoginViewImpl v, GameCallback cb) {
      this.loginView = v;
      this.gameCallback = cb;
   }

   @Override
   public void onDirectLogin() {
      loginView.showLoading(true);
      loginView.loginManager.cancelLogin();
   }

   @Override
   public void onBindOther() {
      // The next login binds again, this time another account.
      gameCallback.setVisitor(true);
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
