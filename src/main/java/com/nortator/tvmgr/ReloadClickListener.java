/*
 * On click, calls MainActivity.rescan and does nothing else: no analytics event is logged and no
 * state is checked first.
 */
package com.nortator.tvmgr;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MainActivity activity;

    ReloadClickListener(final MainActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
	public void onClick(View view) {
        this.activity.rescan();
    }
}
