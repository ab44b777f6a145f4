/*
 * Click listener that passes each click on an app item straight to AppItemHolder.onActionClick.
 */
package com.nortator.tvmgr;

import android.view.View;

class ItemTapListener implements View.OnClickListener {
    private final ManagerActivity.AppItemHolder holder;

    ItemTapListener(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.onActionClick(v);
    }
}
