package paramstate;

/**
 * Whether the online parameters in use come from a finished sync: a refresh opens the state, a
 * successful sync locks it.
 */
public final class OnlineParamState {
    public static final OnlineParamState instance = new OnlineParamState();

    private volatile boolean locked;

    private OnlineParamState() {
    }

    public static void lock(OnlineParamState state) {
        state.locked = true;
    }

    public static void refresh(OnlineParamState state) {
        state.locked = false;
    }
}
