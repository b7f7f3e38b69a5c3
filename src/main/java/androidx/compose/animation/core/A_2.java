package androidx.compose.animation.core;

/**
 * Static helpers over Animation; the class is abstract and has no instance members.
 */
public abstract class A_2 {

    /**
     * Determines whether a given play time value has reached or exceeded the duration of the animation.
     * Indicates whether the animation has "elapsed" its configured duration.
     *
     * @param <T>        the type of the animation value
     * @param <V>        the type of the animation vector
     * @param animation  the animation object to evaluate
     * @param playTime   the elapsed play time in nanoseconds
     * @return true if the play time is greater than or equal to the animation's duration, false otherwise
     */
    public static <T, V extends AnimationVector> boolean A(Animation<T, V> animation, long playTime)
    {
        // Duration is read fresh on each call, so a changed animation duration is seen
        // immediately.
        long duration = animation.getDurationNanos();
        // Inclusive test: playTime equal to the duration counts as finished, e.g. duration 500 and
        // playTime 500 gives true.
        return playTime >= duration;
    }

    /**
     * Same as {@link #A}.
     */
    public static <T, V extends AnimationVector> boolean lB(Animation<T, V> animation, long playTime)
    {
        // Pure delegation, so both entry points always agree.
        return A(animation, playTime);
    }
}
