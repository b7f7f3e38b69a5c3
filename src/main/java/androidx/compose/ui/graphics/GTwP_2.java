/*
 * Builds an Android BlendModeColorFilter from a color int and a blend mode.
 */
package androidx.compose.ui.graphics;

import android.graphics.BlendModeColorFilter;

public abstract class GTwP_2 {

    public static BlendModeColorFilter A(int color, android.graphics.BlendMode mode)
    {
        return new BlendModeColorFilter(color, mode);
    }
}
