/*
 * Callback contract delivering an integer state with an error message.
 */
package app.callback4;

public interface ResultCallback {
    public void onResult(int state , String errMs);
}
