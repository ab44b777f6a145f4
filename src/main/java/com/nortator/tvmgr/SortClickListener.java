/*
 * Logs a "TVAppSort" analytics event on every click, then toggles the sort menu: an open popup is
 * dismissed, and otherwise showSortMenu is called with the clicked view.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SortClickListener implements View.OnClickListener {
    private final ManagerActivity activity;

    SortClickListener(ManagerActivity manager) {
        this.activity = manager;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(ManagerActivity.appContext, "TVAppSort");
        if (this.activity.sortMenuPopup.isShowing()) {
            this.activity.sortMenuPopup.dismiss();
        } else {
            this.activity.showSortMenu(v);
        }
    }
}
