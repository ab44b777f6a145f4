/*
 * Click listener that forwards a download item's click to DownloadItemHolder.onActionClick, the
 * same target that ItemActionClickListener uses.
 */
package com.nortator.tvmgr;

import android.view.View;

class ItemPrimaryClickListener implements View.OnClickListener {
    private final ManagerActivity.DownloadItemHolder holder;

    ItemPrimaryClickListener(ManagerActivity.DownloadItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.onActionClick(v);
    }
}
