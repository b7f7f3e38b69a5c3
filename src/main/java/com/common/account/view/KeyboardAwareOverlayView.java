/*
 * A full-screen FrameLayout that dims the activity under a touch-absorbing mask and slides its
 * content up when the soft keyboard covers it. The constructor reads the navigation bar height,
 * adds the shared mask and fixes whether sibling hiding applies, which is portrait only.
 * setupKeyboardHandling creates decorView, visibleFrame and keyboardHelper, and removeMask uses
 * all three. It also registers a keyboard listener that calls adjustForKeyboard and a
 * global-layout listener that shows the content only while it is its parent's top child.
 * removeMask removes the mask, runs the keyboard adjustment once more and unregisters both
 * listeners.
 */
package com.common.account.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

public class KeyboardAwareOverlayView extends FrameLayout {

    private Rect visibleFrame;
    private View decorView;
    /**
     * This is the decor view height read when keyboard handling starts. If it is still 0 because
     * layout has not run, adjustForKeyboard reads it again on first use.
     */
    private int fullHeight;


    /**
     * The last translation target. A nonzero value means the content was moved and has to be
     * animated back to 0 once the keyboard is gone.
     */
    private int keyboardShift;
    private ObjectAnimator shiftAnimator;
    private FrameLayout maskView;
    private int navBarHeight = 0;
    /**
     * Every overlay uses the same tag, so a later overlay finds the existing mask instead of
     * adding a second one.
     */
    private String maskTag = "LOGIN_NO_TOUCH_TAG";
    private com.common.game.KeyboardHelper keyboardHelper;
    private boolean hideOthers;
    private ViewTreeObserver.OnGlobalLayoutListener siblingLayoutListener;

    public KeyboardAwareOverlayView(@NonNull Context context) {
        super(context);
        getNavigationBarHeight();
        addMaskView();
        hideOthers = this.isPortrait();
    }

    private void adjustForKeyboard( View rootWeb) {
        if (fullHeight == 0) {
            fullHeight = decorView.getHeight();
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        // The keyboard counts as shown when the visible frame ends above the full height. The
        // shift puts the bottom of the vertically centered content 15px above the visible bottom.
        // With a full height of 2000, a visible bottom of 1200 and a content height of 600, shift
        // = 1200 - (300 + 1000) - 15 = -115, which moves it 115px up.
        if (fullHeight > visibleFrame.bottom) {
            Rect localVisibleRect = new Rect();
            rootWeb.getLocalVisibleRect( localVisibleRect);
            //防止遮挡问题
            keyboardShift = visibleFrame.bottom - (rootWeb.getHeight() / 2 + fullHeight / 2) - 15;
            // One 200ms animator is created on first use and retargeted after that. It stays bound
            // to the view it was first created with.
            if (shiftAnimator == null) {
                shiftAnimator = ObjectAnimator.ofFloat( rootWeb, "translationY", keyboardShift);
                shiftAnimator.setDuration(200);
            } else {
                shiftAnimator.setFloatValues(keyboardShift);
            }
            shiftAnimator.start();
        } else {
            // The content only animates back to 0 when a shift was applied before; keyboardShift
            // itself keeps its old value.
            if (keyboardShift != 0) {
                if (shiftAnimator != null) {
                    shiftAnimator.setFloatValues(0);
                    shiftAnimator.start();
                }
            }
        }
    }


    private void addMaskView() {

        Activity appActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (appActivity ==null || appActivity.isFinishing()) {
            return;
        }

        // If a mask with this tag is already in the decor view, nothing is added and maskView
        // stays null. removeMask then leaves that mask to the overlay that created it.
        View tempView = appActivity.getWindow().getDecorView().findViewWithTag(maskTag);
        if ( tempView ==null) {
             maskView = new FrameLayout(appActivity);
             maskView.setTag(maskTag);
             // An alpha of 160 out of 255 dims the screen to about 63% black.
             maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
             // The listener returns true, so every touch on the mask is consumed and never reaches
             // the views below; it also hides the keyboard.
             maskView.setOnTouchListener(this::onMaskTouch);
             FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
             appActivity.addContentView(maskView, layoutParams);
         }
    }

    private void getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // navBarHeight is reset to 0 and stays 0 when the platform has no such dimension.
        navBarHeight = 0;
		if (resourceId > 0) {
			navBarHeight = resources.getDimensionPixelSize(resourceId);
        }
    }

    private boolean onMaskTouch(View v, MotionEvent event) {
        OnlineConfig.hideKeyboard( this);
        return true;
    }

    public void removeMask() {
        if (maskView != null) {
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
		// The keyboard state is checked again after the mask is gone. If the keyboard is hidden
		// and a shift was applied, the existing animator returns to 0.
		adjustForKeyboard( this);
		keyboardHelper.unregisterLayoutListener();
		if (siblingLayoutListener != null) {
			// Detached by now, so this view's own observer is no longer the window's; the
			// decor view's is the one the listener was merged into.
			decorView.getViewTreeObserver().removeOnGlobalLayoutListener(siblingLayoutListener);
			siblingLayoutListener = null;
		}
    }

    public int dpToPx(float dp) {
        return CommonUtil.dpToPx(getContext(), dp);
    }

    protected int getScreenOrientation() {
		// Falls back to portrait when there is no context.
		return getContext() == null ? Configuration.ORIENTATION_PORTRAIT : getContext().getResources().getConfiguration().orientation;
    }

    /**
     * 方向判断
     *
     * @return 是否为竖屏
     */
    public boolean isPortrait() {
		return getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setupKeyboardHandling(final View contentView) {
        Context context = getContext();
		// Keyboard handling is only set up when the view's context is an Activity; otherwise
		// decorView, visibleFrame and keyboardHelper stay null.
		if (context instanceof Activity) {
			decorView = ((Activity) context).getWindow().getDecorView();
			fullHeight = decorView.getHeight();
			visibleFrame = new Rect();
			keyboardHelper = new com.common.game.KeyboardHelper((Activity) getContext());
			keyboardHelper.registerLayoutListener();
			keyboardHelper.setOnKeyboardStatusChangeListener(new com.common.game.KeyboardHelper.KeyboardStatusListener() {
				@Override
				public void onKeyboardShown(int softKeyboardHeight) {
					adjustForKeyboard( contentView);
				}

				@Override
				public void onKeyboardHidden(int softKeyboardHeight) {
					adjustForKeyboard( contentView);
				}
			});
			siblingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// hideOthers is fixed in the constructor as true only in portrait, so in
					// landscape this listener does nothing.
					if (!hideOthers) {
						return;
					}
					ViewParent parent = contentView.getParent();
					if (parent == null) {
						return;
					}
					ViewGroup vg = (ViewGroup) parent;
					// The last child is drawn on top, so contentView is visible only while it is
					// that child. Any view added after it hides it until it is on top again.
					int currentIndex = vg.getChildCount() - 1;
					if (vg.getChildAt(currentIndex) != contentView) {
						contentView.setVisibility(INVISIBLE);
					} else {
						contentView.setVisibility(VISIBLE);
					}
				}
			};
			// The listener is added through the root view's observer; removeMask removes it
			// through the decor view's observer.
			getRootView().getViewTreeObserver().addOnGlobalLayoutListener(siblingLayoutListener);
		}
    }
}
