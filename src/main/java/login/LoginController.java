/*
 * Declares a login interface that adds nothing beyond the members of LoginBaseType.
 */
package login;

import router.LoginBaseType;

public interface LoginController extends LoginBaseType {
}
