package app.callback;

/**
 * A login type offered to a version-1 game (LoginCallback.onSupportedLoginTypes).
 */
public class LoginTypeInfo {
}
