/*
 * Forwards a click to the row holder's onActionClick, exactly as DownloadClickListener does, so
 * either listener triggers the same row action.
 */
package com.nortator.tvmgr.fragment;

import android.view.View;

class FallbackDownloadClickListener implements View.OnClickListener {

    final FragmentStroe.ViewHolder holder;

    FallbackDownloadClickListener(FragmentStroe.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.onActionClick(v);
    }
}
