/*
 * Singleton that creates, shows and finishes login views by string tag. A view's tag is also how
 * it is found in the current activity's decor view. createViewByTag finishes any view already
 * showing with the same tag, then builds the class mapped to that tag. showWithCallback binds the
 * dismiss listener and calls showMessage. finishViews and refreshViews find views the same way,
 * and refreshViews dismisses only those that are not ready.
 */
package com.common.account.view;

import app.image.NullCheck;

import callback.DismissListener;

import router.ServiceLocator;

import login.LoginController;
import login.LoginView;

import android.app.Activity;
import android.view.View;

import com.common.account.utils.LoginUtils;

import java.util.Iterator;
import java.util.List;

public class LoginViewManager {

	/**
	 * A raw list of LoginController services, fetched from ServiceLocator on first use and cached
	 * after that.
	 */
	private List extensions;

	private LoginView createViewByTag( String viewTagId) {
		//已存在同Tag的视图先结束
		final Activity currentActivity = LoginUtils.getCurrentActivity();
		// Without a current activity no view is created, and the show methods return null.
		if (currentActivity == null) {
			return null;
		}
		View tempView = currentActivity.getWindow().getDecorView().findViewWithTag(viewTagId);
		// The old view is finished first, so the same tag does not end up shown twice.
		if (tempView instanceof LoginView) {
			((LoginView) tempView).finish();
		}
		switch (viewTagId) {
			case "login_status_tag":
				return new LoginStatusView( currentActivity,viewTagId);
			case "loading_main_tag":
				return new MainLoadingView( currentActivity,viewTagId);
			case "loading_login_tag":
				return new LoadingView( currentActivity,viewTagId);
			case "bind_fail_exist_account":
				return new BindFailExistAccountView(currentActivity, viewTagId);
			case "user_security_tag":
				return new UserSecurityView( currentActivity,viewTagId);
			case "Cancellation_Check_tag":
				return new CancellationCheckView( currentActivity,viewTagId);
			case "Cancellation_out_tag":
				return new CancellationOutView( currentActivity,viewTagId);
			case "cancellation_success_tag":
				return new CancellationSuccessView( currentActivity,viewTagId);
			case "login_out_tag":
				return new LogoutView( currentActivity,viewTagId);
			case "login_offsite_tag":
				return new OffsiteLoginView( currentActivity,viewTagId);

			default:
				//属于扩展控制类的
				loadExtension(viewTagId);
				break;
		}
		// Tags outside the switch build no view here.
		return null;
	}

	public static LoginViewManager getInstance() {
		return InstanceHolder.instance;
	}

	private LoginController loadExtension( String viewId) {
		if (extensions == null) {
			extensions = ServiceLocator.getInstance().getServices(LoginController.class);
		}
		//存在扩展控制类时抛出空指针异常
		Iterator iterator = extensions.iterator();
		if (iterator.hasNext()) {
			NullCheck.assertNull(iterator.next());
			throw null;
		}
		return null;
	}

	private LoginViewManager() {

	}

	/**
	 * Tags with no matching view, or whose view is not a LoginView, are skipped.
	 */
	public void finishViews(String... tags) {
		final Activity currentActivity = LoginUtils.getCurrentActivity();
		if (currentActivity == null) {
			return;
		}
		View parent = currentActivity.getWindow().getDecorView();
		for (String tag : tags) {
			View tempView = parent.findViewWithTag(tag);
			if (tempView instanceof LoginView) {
				((LoginView) tempView).finish();
			}
		}
	}

	/**
	 * 将界面显示到最上层
	 *
	 * @param viewTagId 视图Tag
	 * @return 最上层的view
	 */
	public LoginView show( String viewTagId) {
		// Shows with empty content and no dismiss listener.
		return showWithMessage(viewTagId, "");
	}

	public LoginView showWithMessage( String viewTagId, String content) {
		LoginView view = showWithCallback(viewTagId, content, null);
		return view;
	}



	/**
	 * 对未就绪的视图调用dismiss
	 *
	 * @param vIdsArray 变参视图Tag
	 */
	public void refreshViews(String... vIdsArray) {
		final Activity currentActivity = LoginUtils.getCurrentActivity();
		if (currentActivity == null) {
			return;
		}
		View parent = currentActivity.getWindow().getDecorView();
		for (String tag : vIdsArray) {
			View tempView = parent.findViewWithTag(tag);
			if (tempView instanceof LoginView) {
				LoginView loginView = (LoginView) tempView;
				// Views that are ready are left alone.
				if (loginView.isReady()) {
					continue;
				}
				loginView.dismiss();
			}
		}
	}


	/**
	 * 创建对应Tag的视图，设置回调后显示
	 *
	 * @param viewId  视图Tag
	 * @param content 显示内容
	 * @param listener 关闭回调
	 * @return 创建的视图，没有对应视图时为null
	 */
	public LoginView showWithCallback( String viewId, String content, DismissListener listener) {
		LoginView loginView = createViewByTag(viewId);
		if (loginView != null) {
			// The listener is bound before showMessage so it is in place when the view appears; a
			// null listener is passed on as it is.
			loginView.onLoginResult(listener);
			loginView.showMessage(content);
		}
		return loginView;
	}

	/**
	 * The holder class is only initialized when getInstance first reads it, and JVM class
	 * initialization makes that one-time creation thread-safe.
	 */
	private abstract static class InstanceHolder {
		private static final LoginViewManager instance = new LoginViewManager();
	}
}
