/*
 * Click listener that routes a download item's click to DownloadItemHolder.onDeleteClick rather
 * than to the action handler.
 */
package com.nortator.tvmgr;

import android.view.View;

class ItemSecondaryClickListener implements View.OnClickListener {
    private final ManagerActivity.DownloadItemHolder holder;

    ItemSecondaryClickListener(ManagerActivity.DownloadItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.onDeleteClick(v);
    }
}
