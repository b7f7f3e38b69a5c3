/*
 * Callback that reports either an app id with access token, or a failure message.
 */
package ignite.callback;

public interface CredentialsCallback {

    public void onCredentialsRequestSuccess(String appId, String accToken);

    public void onCredentialsRequestFailed(String message);
}
