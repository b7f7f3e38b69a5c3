package login;

import core.LoginBaseType;

/**
 * Adds no members of its own; everything comes from LoginBaseType.
 */
public interface LoginController extends LoginBaseType {
}
