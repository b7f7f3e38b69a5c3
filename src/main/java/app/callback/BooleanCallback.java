/*
 * Declares a one-method callback that delivers a single boolean result.
 */
package app.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
