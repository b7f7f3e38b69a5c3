/*
 * Declares a single-method source that hands an Activity to its callers.
 */
package activity;

import android.app.Activity;

/**
 * activity供应器
 */
public interface ActivityProvider {
	Activity getAct();
}
