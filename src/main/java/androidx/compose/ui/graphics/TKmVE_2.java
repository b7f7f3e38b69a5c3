package androidx.compose.ui.graphics;

/**
 * Default-argument bridge for PathMeasure.getSegment.
 */
public abstract class TKmVE_2 {


    /**
     * Calls getSegment, using true for startWithMoveTo when its mask bit is set.
     */
    public static boolean A(
            PathMeasure receiver, 
            float startDistance, 
            float stopDistance, 
            Path dst,
            boolean startWithMoveTo,
            int mask, 
            Object handler)
    {
        // A non-null handler fails before the path is measured, so dst is left unchanged.
        if (handler != null)
        {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSegment");
        }
        
        // Copied so the default can override it without reassigning the parameter.
        boolean actualStartWithMoveTo = startWithMoveTo;

        // Set actualStartWithMoveTo to true if mask bit 8 is set
        if ((mask & 8) != 0)
        {
            // Only bit 8 matters here; other bits leave the passed flag in place.
            actualStartWithMoveTo = true;
        }

        return receiver.getSegment(startDistance, stopDistance, dst, actualStartWithMoveTo);
    }
}
