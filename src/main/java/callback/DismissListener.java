package callback;

/**
 * Told when a login dialog closes: onDisMiss when the user closes it, onNoUiMiss when it was not
 * shown because the login runs without screens.
 */
public interface DismissListener {
    void onDisMiss();

    void onNoUiMiss();
}
