/*
 * Marks a drawable callback as a binding target and offers static helpers that hand a target and
 * drawable straight to the matching DrawableCallbackDispatch method, so callers can route loading,
 * ready and error events without calling the target themselves.
 */
package ad.drawable;

import android.graphics.drawable.Drawable;

import ui.drawable.DrawableCallback;

public interface DrawableTarget extends DrawableCallback {

    abstract class DrawableCallbacks {
        public static void onLoadingDrawable(
                final DrawableTarget target,
                final Drawable placeholder) {
            DrawableCallback.DrawableCallbackDispatch.onLoadingDrawable(target, placeholder);
        }

        public static void onDrawableReady(
                final DrawableTarget target,
                final Drawable drawable) {
            DrawableCallback.DrawableCallbackDispatch.onDrawableReady(target, drawable);
        }

        public static void onDrawableError(
                final DrawableTarget target,
                final Drawable error) {
            DrawableCallback.DrawableCallbackDispatch.onDrawableError(target, error);
        }
    }
}
