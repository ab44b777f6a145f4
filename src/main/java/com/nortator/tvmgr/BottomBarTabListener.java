/*
 * Forwards a bottom-bar selection to MainActivity. The same index switches the shown tab and sets
 * the mode of the static top layout, which keeps the two in step.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.view.BottomBar;

class BottomBarTabListener implements BottomBar.OnItemSelectedListener {
    final MainActivity activity;

	BottomBarTabListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void onItemSelected(final int n) {
        this.activity.showTab(n);
        MainActivity.topLayout.setMode(n);
    }
}
