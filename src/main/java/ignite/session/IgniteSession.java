/*
 * Holds the service API proxy and SdkContext for one session, and gives a new b_2 a reference to
 * this session before serviceApi is assigned.
 */
package ignite.session;

import app.service.SdkContext;
import com.digitalturbine.ignite.authenticator.callbacks.b_2;
import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteSession {

    public SdkContext sdkContext;
    public b_2 authCallbacks;
    public IIgniteServiceAPI serviceApi;

    public IgniteSession(IIgniteServiceAPI api, SdkContext context) {
        this.sdkContext = context;
        this.authCallbacks = new b_2(this);
        this.serviceApi = api;
    }
}
