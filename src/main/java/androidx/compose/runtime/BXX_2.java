package androidx.compose.runtime;

import kotlin.coroutines.CoroutineContext;

/**
 * Exposes the MonotonicFrameClock context key.
 */
public abstract class BXX_2 {

    /**
     * Reading the key here touches it when this class is initialised; the local is discarded.
     */
    static
    {
        MonotonicFrameClock.Key key = MonotonicFrameClock.Key;
    }

    /**
     * Provides access to the static Key object associated with the MonotonicFrameClock companion.
     *
     * @param clock The MonotonicFrameClock instance for which the Key is requested.
     * @return The CoroutineContext Key associated with the MonotonicFrameClock.
     */
    public static CoroutineContext.Key A(MonotonicFrameClock clock)
    {
        // Access the companion object's Key
        return MonotonicFrameClock.Key;
    }

    /**
     * Same as {@link #A}.
     */
    public static CoroutineContext.Key lB(MonotonicFrameClock clock)
    {
        // The clock argument is ignored, so every instance, even null, maps to the same key.
        return A(clock);
    }
}
