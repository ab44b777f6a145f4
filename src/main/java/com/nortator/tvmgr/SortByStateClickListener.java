/*
 * Click handler for the sort-by-state option. It logs a SortByState event, closes the sort popup
 * only if it is showing, starts the activity's icon scan, and then sets updateMode to 1.
 * updateMode changes only after startIconScan has returned.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SortByStateClickListener implements android.view.View.OnClickListener {
    final ManagerActivity activity;

	SortByStateClickListener(final ManagerActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void onClick(final View view) {
        MobclickAgent.onEvent(ManagerActivity.appContext, "SortByState");
        if (this.activity.sortMenuPopup.isShowing()) {
            this.activity.sortMenuPopup.dismiss();
        }
        this.activity.startIconScan();
        this.activity.updateMode = 1;
    }
}
