/*
 * Restarts the store list from the first page when clicked.
 */
package com.nortator.tvmgr.fragment;

import android.view.View;

class StoreReloadListener implements View.OnClickListener {
    final FragmentStroe owner;

    StoreReloadListener(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    @Override
    public void onClick(View v) {
        // Resetting to 0 makes the next result replace itemList instead of appending to it.
        owner.pageIndex = 0;
        owner.showLoading();
        owner.loadStoreData();
    }
}
