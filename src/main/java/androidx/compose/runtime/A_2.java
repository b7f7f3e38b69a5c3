package androidx.compose.runtime;

/**
 * Applier hooks that perform no work; the applier argument is never touched, so null is accepted.
 */
public abstract class A_2 {

    /**
     * Does nothing.
     *
     * @param applier Target applier instance.
     */
    public static void A(Applier applier)
    {
    }

    /**
     * Same as {@link #A}.
     */
    public static void BXX(Applier applier)
    {
        // Forwarding keeps both names equivalent.
        A(applier);
    }

    /**
     * Does nothing.
     *
     * @param applier Target applier instance.
     */
    public static void lB(Applier applier)
    {
    }

    /**
     * Same as {@link #lB}.
     */
    public static void xO(Applier applier)
    {
        // Forwarding keeps both names equivalent.
        lB(applier);
    }
}
