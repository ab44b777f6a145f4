/*
 * Refresh click: shows the loading indicator, then asks the activity to load hot apps again.
 */
package com.nortator.tvmgr;

import android.view.View;

class SearchRefreshClickListener implements View.OnClickListener {
    SearchRefreshClickListener(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.loadHotApps();
    }
}
