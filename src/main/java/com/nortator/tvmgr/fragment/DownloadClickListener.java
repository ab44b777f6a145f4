/*
 * Forwards a click on a store row's action view to that row's holder, which handles it in
 * onActionClick.
 */
package com.nortator.tvmgr.fragment;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final FragmentStroe.ViewHolder holder;

    DownloadClickListener(FragmentStroe.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.onActionClick(v);
    }
}
