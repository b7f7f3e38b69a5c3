package ui.drawable;

import android.graphics.drawable.Drawable;

/**
 * The three callbacks separate the loading placeholder, the ready resource and the error drawable,
 * so a target can tell which phase it is in.
 */
public interface DrawableCallback {

    /**
     * Called while the drawable is loading.
     *
     * @param drawable to display.
     */
    void onLoadingDrawable(Drawable drawable);

    /**
     * Called when the drawable is ready to display.
     *
     * @param resource drawable to display.
     */
    void onDrawableReady(Drawable resource);

    /**
     * Called when failed.
     *
     * @param error to use.
     */
    void onDrawableError(Drawable error);


    /**
     * Every dispatch method has an empty body, so calling one has no effect on the target.
     */
    abstract class DrawableCallbackDispatch {
        public static void onLoadingDrawable(final DrawableCallback target, final Drawable placeholder) {
        }

        public static void onDrawableReady(final DrawableCallback target, final Drawable drawable) {
        }

        public static void onDrawableError(final DrawableCallback target, final Drawable error) {
        }
    }
}
