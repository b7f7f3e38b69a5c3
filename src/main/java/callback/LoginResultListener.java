package callback;

/**
 * Waits for the end of one login step (login, logout, account deletion): true when it succeeded.
 */
public interface LoginResultListener {
    void onResult(boolean success);
}
