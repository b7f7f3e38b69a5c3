/*
 * Abstract activity base over ActivityWrapper whose only behaviour of its own is swallowing the
 * back key. Lifecycle and finish calls go straight to the superclass, and initAppTask and
 * initControls are left empty.
 */
package com.common.game;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.common.act.ActivityWrapper;

public abstract class BaseGameActivity extends ActivityWrapper {

	private boolean isAutoTestPointLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initAppTask() {

	}
	

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	@Override
	protected void onPause() {
		super.onPause();

		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key before super.onKeyDown sees it, so back never
		// reaches the wrapper's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	
	@Override
	protected void initControls() {

	}
}
