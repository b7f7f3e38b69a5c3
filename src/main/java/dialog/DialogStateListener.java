package dialog;

/**
 * Told when a dialog shows (onStart) and when it closes (onStop).
 */
public interface DialogStateListener {
    void onStart();

    void onStop();
}
