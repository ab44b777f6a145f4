/*
 * Click handler that reveals the device drop-down. It first dismisses the activity's confirm
 * dialog if one is showing, then makes the shared static dropDownLayout visible and refreshes the
 * empty view.
 */
package com.nortator.tvmgr;

import android.view.View;

class MainPanelShowListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainPanelShowListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
			activity.confirmDialog.dismiss();
		}
		MainActivity.dropDownLayout.setVisibility(View.VISIBLE);
        activity.updateEmptyView();
	}

}
