/*
 * Declares a container that exposes an Activity and can finish it.
 */
package activity;

import android.app.Activity;

/**
 *
 *  定义通用的activity容器
 *
 */
public interface ActivityHost {
	Activity getAct();

	void finishAct();
}
