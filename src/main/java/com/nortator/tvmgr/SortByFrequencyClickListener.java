/*
 * Click handler for the sort-by-frequency option. It logs a SortByFrequency event, closes the sort
 * popup only if it is showing, starts the activity's usage scan, and then sets updateMode to 2.
 * updateMode changes only after startUsageScan has returned.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SortByFrequencyClickListener implements android.view.View.OnClickListener {
    final ManagerActivity activity;

	SortByFrequencyClickListener(final ManagerActivity aAct) {
        this.activity = aAct;
    }
	
	@Override
    public void onClick(final View view) {
        MobclickAgent.onEvent(ManagerActivity.appContext, "SortByFrequency");
        if (this.activity.sortMenuPopup.isShowing()) {
            this.activity.sortMenuPopup.dismiss();
        }
        this.activity.startUsageScan();
        this.activity.updateMode = 2;
    }
}
