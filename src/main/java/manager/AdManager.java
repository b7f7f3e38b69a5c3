/*
 * A single shared instance registers objects with the default EventBus, so their subscriber
 * methods receive posted events until they are unregistered.
 */
package manager;

import org.greenrobot.eventbus.EventBus;

/** Registers the handlers of the ad video player's events on the event bus. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void registerHandler(Object handler) {
        // The check skips objects that are already registered, so repeated calls do not fail.
        if (!EventBus.getDefault().isRegistered(handler)) {
            EventBus.getDefault().register(handler);
        }
    }

    public void unregisterHandler(Object handler) {
        EventBus.getDefault().unregister(handler);
    }

    public boolean isRegistered(Object handler) {
        return handler != null && EventBus.getDefault().isRegistered(handler);
    }
}
