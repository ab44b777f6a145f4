/*
 * Click handler that calls MainActivity.rescan() on every click, the same behavior as
 * MainActivityClickListener.
 */
package com.nortator.tvmgr;

import android.view.View;

class MainActivityTapListener implements View.OnClickListener {

	final MainActivity activity;
	
	MainActivityTapListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.rescan();
	}

}
