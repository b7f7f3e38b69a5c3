/*
 * Callbacks that report an Ignite service connection (component and binder) or its failure,
 * authentication with a token or its failure, or that ODT is unsupported.
 */
package ignite.callback;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceCallback {

    public void onOdtUnsupported();

    public void onIgniteServiceConnected(ComponentName className, IBinder service);

    public void onIgniteServiceConnectionFailed(String message);

    public void onIgniteServiceAuthenticated(String token);

    public void onIgniteServiceAuthenticationFailed(String message);
}
