/*
 * Click listener that forwards clicks on an app item, with the clicked view, to its
 * AppItemHolder's onActionClick.
 */
package com.nortator.tvmgr;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    private final ManagerActivity.AppItemHolder holder;

    ItemClickListener(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.onActionClick(v);
    }
}
