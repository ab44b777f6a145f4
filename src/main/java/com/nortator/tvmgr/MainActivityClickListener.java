/*
 * Click handler that asks the given MainActivity to rescan each time the attached view is clicked.
 */
package com.nortator.tvmgr;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.rescan();
	}

}
