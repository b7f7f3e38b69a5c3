/*
 * Shows a login dialog on top of the current activity, over the dim mask that
 * KeyboardAwareOverlayView sets up. The constructor inflates the layout, sets the tag that is
 * later used to find the dialog in the decor view, and wires keyboard handling and the close
 * button. It then calls onContentInflated, so subclasses get a filled contentView. closeDialog
 * undoes the display: it hides the keyboard, detaches the view and removes the mask. finish goes
 * through closeDialog, while dismiss and isReady are left to LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;
import login.LoginView;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

public abstract class BaseDialogView extends KeyboardAwareOverlayView implements LoginView {

    protected ViewGroup contentView;
    private String logPrefix;
    private float maxWidth = -1;
    private float minHeight = -1;


    public BaseDialogView(Context context, String tag,int logoutTop) {
        super(context);
		// With attachToRoot set to true, inflate returns the root, so contentView is this view
		// itself and the inflated layout becomes its child.
		contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate( logoutTop, this, true);
		// The width cap is 360dp in portrait and 380dp otherwise, converted to pixels; onMeasure
		// clamps to it.
		maxWidth = CommonUtil.dpToPx(context, isPortrait()?360:380);
		logPrefix = String.format("%s --- ", tag);
        setTag( tag);
        //输入框和弹出框的布局处理
        setupKeyboardHandling(contentView);

        bindCloseButton();
        onContentInflated(contentView);
    }

    /**
     * Binds the close button found by its tag in the layout
     */
    private void bindCloseButton() {
        View close = contentView.findViewWithTag("login_close_iv");
        if (close != null) {
            close.setOnClickListener(this::onCloseClicked);
        }
    }

    /** Called whenever the '(X)' is clicked */
    private void onCloseClicked(View view) {
        closeDialog();
        onClose();
    }


    @Override
    public boolean isReady() {
        return LoginHelper.isLoggedIn(this);
    }

    public void logMessage( String normalMsg) {
        LoginUtils.logAccount(logPrefix + normalMsg);
    }

    /** Sub classes can implement this to further initialise their own view related stuff */
    public void onContentInflated( ViewGroup contentView) {}

    /** Invoked when the '(X)' is clicked */
    public void onClose() {}

    public void addToActivity() {
		// The app context from UserAppHelper is cast to an Activity; nothing is added when it is
		// null or finishing.
		Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
		if (activity != null && !activity.isFinishing()) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			activity.addContentView(this, layoutParams);
		}
    }



    @Override
    public void finish() {
        closeDialog();
    }

    public float getMaxWidth() {
		return maxWidth;
	}

    /**
     * 关闭弹窗，隐藏键盘并移除遮罩
     */
    public void closeDialog() {
		OnlineConfig.hideKeyboard( this);
        // The parent is null if the dialog was never added or was already closed, but removeMask
        // still runs either way.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeMask();
    }

    @Override
    public void showMessage(String content) {
        // The content text is not used here; for a dialog, showing the message means adding itself
        // to the activity.
        addToActivity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size is capped and the parent's mode is kept. With maxWidth at 1080px, an
		// EXACTLY 1440px spec becomes EXACTLY 1080px, and a 900px spec passes through unchanged.
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		float maxWidth = getMaxWidth();
		int widthSpec = MeasureSpec.makeMeasureSpec(width > maxWidth ? (int) maxWidth : width, mode);
		super.onMeasure(widthSpec, heightMeasureSpec);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }

    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);
    }
}
