package listener;

import callback.DismissListener;

/**
 * The common body of DismissListener.onNoUiMiss: a dialog that was not shown needs nothing done.
 */
public abstract class NoUiMissHandler {
    public static void handle(DismissListener listener) {
    }
}
