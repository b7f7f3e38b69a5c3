package listener;

import callback.DismissListener;

/**
 * A confirm dialog: onConfirm when the user confirms, onDisMiss when the user backs out.
 */
public interface CheckListener extends DismissListener {
    void onConfirm();
}
