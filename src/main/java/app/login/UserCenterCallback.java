/*
 * Listens to the user center view, sending deletion and logout to their confirmation dialogs and
 * binding back to the login choice.
 */
package app.login;

import listener.GameCallback;
import listener.NoUiMissHandler;
import listener.SecurityViewListener;

class UserCenterCallback implements SecurityViewListener {
   final LoginViewImpl loginView;
   final GameCallback gameCallback;

   UserCenterCallback(LoginViewImpl v, GameCallback cb) {
      this.loginView = v;
      this.gameCallback = cb;
   }

   @Override
   public void onDeleteAccount() {
      loginView.log(" 点击注销页面");
      loginView.showCancellationDialog(gameCallback);
   }

   @Override
   public void onDisMiss() {
      loginView.log(" 关闭用户中心");
      // Closing the user center notifies the game through its callback.
      gameCallback.notifyGameCallback();
   }

   @Override
   public void onLogout() {
      loginView.log(" 点击退出登录");
      loginView.showExitDialog(gameCallback);
   }

   @Override
   public void onBindClick() {
      // The next login binds this tourist account.
      gameCallback.setVisitor(true);
      loginView.showLoginChoice(gameCallback);
   }

   @Override
   public void onNoUiMiss() {
      NoUiMissHandler.handle(this);
   }
}
