/*
 * Stops the system edge-swipe gestures from firing over a view on Android Q and later. Either the
 * whole screen except a 16dp bottom strip is excluded, or an empty rectangle is set.
 */
package appsupport;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public abstract class GestureExclusionHelper {
    public static void setGestureExclusion(Activity activity, View view, boolean enableBottomGesture) { //禁用边缘返回
        // The exclusion call exists only from API level 29 (Q), so older systems return early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (view == null || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        ArrayList<Rect> exclusionRects = new ArrayList<>(2);
        if (enableBottomGesture) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: density 3.0 gives a 48 px margin, so a 1080x2340 screen yields Rect(0, 0,
            // 1080, 2292) and leaves the bottom strip to the system.
            final int margin = (int) (metrics.density * 16.0F); //底部保留16dp的手势操作
            exclusionRects.add(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels - margin));
        } else {
            // A single empty rectangle covers no area, so no region is excluded.
            exclusionRects.add(new Rect());
        }
        view.setSystemGestureExclusionRects(exclusionRects);
    }
}
