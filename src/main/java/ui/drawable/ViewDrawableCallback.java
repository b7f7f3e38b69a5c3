package ui.drawable;

import android.view.View;

/**
 * 一个代表视图容器的接口
 */

public interface ViewDrawableCallback extends DrawableCallback {

    /** Returns the view. */
    View getView();
}
