/*
 * Static hooks for refresh, logout, password login, login cancel and phone binding; each body is
 * empty, so nothing reaches the provider and every argument is ignored.
 */
package accountlogin;

import com.common.route.account.AccountLoginProvider;

// 空实现，不调用provider
public abstract class AccountLoginHelper {
    public static void refresh( final AccountLoginProvider provider) {
    }

    public static void logout(final AccountLoginProvider provider) {
    }

    public static void loginWithPassword(final AccountLoginProvider provider, final String account, final String password ) {
    }

    public static void cancelLogin(final AccountLoginProvider provider) {
    }

    public static void bindPhone(final AccountLoginProvider provider, final String phoneNo) {
    }
}
