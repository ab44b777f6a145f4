/*
 * Forwards each click to the AppViewHolder's onClick, so the click logic lives in the holder.
 */
package com.nortator.tvmgr;

import android.view.View;

class SearchItemClickListener implements View.OnClickListener {
    SearchItemClickListener(SearchAppActivity.AppViewHolder holder) {
        this.holder = holder;
    }

    final SearchAppActivity.AppViewHolder holder;

    @Override
    public void onClick(View v) {
        holder.onClick(v);
    }
}
