/*
 * Offers static login helpers keyed on a LoginView. isLoggedIn returns false for any view,
 * including null, and the reset and bind methods have empty bodies and so have no effect.
 */
package login;

import com.common.account.adapter.AbstractLoginAdapter;

import callback.DismissListener;

public abstract class LoginHelper {

    public static boolean isLoggedIn(LoginView activity) {
        return false;
    }

    public static void resetLogin(LoginView activity) {
    }

    public static void bindLoginAdapter(LoginView activity, AbstractLoginAdapter adapter) {
    }

    public static void bindLoginCallback(LoginView activity, DismissListener e) {
    }

}
