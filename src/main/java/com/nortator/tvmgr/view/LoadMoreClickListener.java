/*
 * Click handler that starts loading more rows in the XListView that owns it.
 */
package com.nortator.tvmgr.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {


    final XListView owner;

    LoadMoreClickListener(XListView xListView) {
        super();

        owner = xListView;
    }

    @Override
    public void onClick(View view) {
        owner.startLoadMore();
    }
}
