package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

/**
 * Holds a default-argument bridge for TransformScope.transformBy.
 */
public abstract class Tszq_2 {


    /**
     * Dispatches gestures with default scales/offsets
     *
     * @param scaleChange       Changed factor of scale.
     * @param offsetChange The offset change.
     * @param rotationChange The rotation change.
     *
     */
    public static void A(
            TransformScope receiver,
            float scaleChange,
            long offsetChange,
            float rotationChange,
            int mask,
            Object handler)
    {
        // A non-null handler is rejected before any default is applied, so no transform is
        // dispatched in that case.
        if (handler != null)
        {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: transformBy-d-4ec7I");
        }

        // Set scaleChange default to 1.0f if mask bit 1 is set
        if ((mask & 1) != 0)
        {
            // Bit 1 overrides whatever scale was passed; 1.0 means no scaling.
            scaleChange = 1.0f;
        }

        // Set offsetChange to Zero if mask bit 2 is set
        if ((mask & 2) != 0)
        {
            // Bit 2 replaces the packed offset with the zero offset regardless of the argument.
            offsetChange = Offset.Companion.getZero_F1C5BW0();
        }

        // Set rotationChange default to 0.0f if mask bit 4 is set
        if ((mask & 4) != 0)
        {
            // Bit 4 forces no rotation; bits combine, e.g. mask 6 resets offset and rotation but
            // keeps the scale.
            rotationChange = 0.0f;
        }

        // Forward to the scope's transformBy
        receiver.transformBy_d_4ec7I(scaleChange, offsetChange, rotationChange);
    }
}
