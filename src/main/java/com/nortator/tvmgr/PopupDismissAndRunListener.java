/*
 * On click, closes the app menu popup if it is showing, then hands an ItemVersionRequestTask to
 * NetworkUtils' executor. The holder field is package-visible because that task reads it.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.NetworkUtils;

class PopupDismissAndRunListener implements View.OnClickListener {
    final ManagerActivity.AppItemHolder holder;

    PopupDismissAndRunListener(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.activity.appMenuPopup.isShowing()) {
            this.holder.activity.appMenuPopup.dismiss();
        }
        NetworkUtils.getExecutor().execute(new ItemVersionRequestTask(this));
    }
}
