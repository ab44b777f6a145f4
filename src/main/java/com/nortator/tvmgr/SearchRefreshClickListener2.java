/*
 * Calls the activity's retrySearch when its view is tapped, and does nothing else here.
 */
package com.nortator.tvmgr;

import android.view.View;

class SearchRefreshClickListener2 implements View.OnClickListener {
	final VideoSearchActivity activity;

    SearchRefreshClickListener2(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.retrySearch();
	}

}
