/*
 * Click handler whose only action is calling exitPlayer on the owning VideoDetailActivity.
 */
package com.nortator.tvmgr;

import android.view.View;

class RetryClickListener2 implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	RetryClickListener2(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitPlayer();
	}
}
