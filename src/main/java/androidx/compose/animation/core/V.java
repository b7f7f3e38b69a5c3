package androidx.compose.animation.core;

/**
 * Static helpers over VectorizedFiniteAnimationSpec with no state of their own.
 */
public abstract class V {


    /**
     * Returns false for any spec.
     *
     * @param spec The vectorized animation spec to inspect.
     * @return always false.
     */
    public static boolean A(VectorizedFiniteAnimationSpec spec)
    {
        // The spec is never inspected, so any spec, including null, yields false.
        return false;
    }

    /**
     * Same as {@link #A}.
     */
    public static boolean BXX(VectorizedFiniteAnimationSpec spec)
    {
        // Delegates so both names share one answer.
        return A(spec);
    }

    /**
     * Computes a vector for the given animation spec, start value, end value, and initial velocity.
     *
     * @param spec          The vectorized finite animation spec.
     * @param start         The starting vector.
     * @param end           The target vector.
     * @param initialVelocity The initial velocity vector.
     * @return The calculated vector.
     */
    public static AnimationVector lB(
            VectorizedFiniteAnimationSpec spec,
            AnimationVector start,
            AnimationVector end,
            AnimationVector initialVelocity)
    {
        // Delegates to the shared implementation.
        return U_2.A(spec, start, end, initialVelocity);
    }

}
