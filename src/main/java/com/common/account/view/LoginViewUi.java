/*
 * Contract for a pluggable login UI, found through ServiceLocator; LoginViewHelper only calls
 * these methods after a service has been found.
 */
package com.common.account.view;

import callback.DismissListener;
import listener.GameCallback;

import router.LoginBaseType;

public interface LoginViewUi extends LoginBaseType {

    //请求中的加载框
    void showRequesting();
    void hideRequesting();

    //登录窗口
    void showLoginChoice( GameCallback register);
    void showLoginView( GameCallback register);
    void showLoading(boolean show);

    //用户中心的窗口
    void showUserCenter( GameCallback register);
    void dismissLoginView();

    //登录状态窗口
    void showLoginState(String title,DismissListener dismissListener);

    //离线弹框
    void showOfflineDialog(GameCallback register);
}
