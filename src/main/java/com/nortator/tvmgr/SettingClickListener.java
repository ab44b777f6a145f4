/*
 * Holds a reference to its settings activity for use when a view it listens to is clicked.
 */
package com.nortator.tvmgr;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}

}
