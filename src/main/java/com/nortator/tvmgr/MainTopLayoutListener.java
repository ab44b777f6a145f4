/*
 * Top-bar callbacks for MainActivity. Back toggles the static device drop-down and refreshes the
 * empty view, and menu refreshes the current fragment. The device name and count are read straight
 * from the drop-down.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.view.TopLayout;

class MainTopLayoutListener implements TopLayout.OnTopLayoutListener {

	final MainActivity activity;
	
	MainTopLayoutListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The toggle only works while the drop-down is VISIBLE or GONE; INVISIBLE (4) gives 8 - 4 = 4,
	 * so it stays put.
	 */
	@Override
	public void onBackClicked() {
        // toggles between VISIBLE (0) and GONE (8)
        MainActivity.dropDownLayout.setVisibility(View.GONE - MainActivity.dropDownLayout.getVisibility());
        activity.updateEmptyView();
	}

	@Override
	public void onSearchClicked() {
		
	}

	@Override
	public void onMenuClicked() {
		activity.currentFragment.refresh();
	}

	@Override
	public String getDeviceName() {
		return MainActivity.dropDownLayout.getSelectedName();
	}

	@Override
	public int getDeviceCount() {
		return MainActivity.dropDownLayout.getDeviceCount();
	}

}
