/*
 * Defines what a login screen exposes: closing and dismissal, message display, registering a
 * result listener, binding an adapter and a readiness query.
 */
package login;

import com.common.account.adapter.AbstractLoginAdapter;

import callback.DismissListener;

public interface LoginView {
    void finish();
    void showMessage(String message);
    void dismiss();
    void onLoginResult(DismissListener callback);
    void setLoginAdapter(AbstractLoginAdapter adapter);
    boolean isReady();
}
