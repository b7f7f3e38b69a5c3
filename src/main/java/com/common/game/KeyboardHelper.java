/*
 * Detects the soft keyboard opening and closing. On each global layout pass it compares the
 * window's visible frame with the root view's height, and it reports only the changes, to one
 * listener. Register the layout listener once the activity's window exists, and unregister it when
 * done. The listener can be set before or after registering.
 */
package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's layout for the soft keyboard: when the visible part of the window shrinks
 * by more than a fifth of the screen, the keyboard counts as shown.
 */
public class KeyboardHelper {

    public interface KeyboardStatusListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private final Activity activity;
    private KeyboardStatusListener listener;
    private boolean shown;
    private int lastHeight;

    /**
     * Kept as one field so that unregister removes the same object register added; a new method
     * reference would be a different listener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnKeyboardStatusChangeListener(KeyboardStatusListener listener) {
        this.listener = listener;
    }

    public void registerLayoutListener() {
        decor().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterLayoutListener() {
        decor().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    void checkKeyboard() {
        View root = decor();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        // Before the first layout the root height is 0; returning here avoids reporting a false
        // change.
        if (screenHeight <= 0) {
            return;
        }
        // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is above
        // 2000 / 5 = 400, so the keyboard counts as shown. A bottom of 1900 gives 100, which
        // counts as hidden.
        int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
        boolean nowShown = keyboardHeight > screenHeight / 5;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                if (nowShown) {
                    lastHeight = keyboardHeight;
                    listener.onKeyboardShown(keyboardHeight);
                } else {
                    // The hidden callback gets the height last reported as shown, because the
                    // visible frame no longer contains the keyboard.
                    listener.onKeyboardHidden(lastHeight);
                }
            }
        }
    }
}
