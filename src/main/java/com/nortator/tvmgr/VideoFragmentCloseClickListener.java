/*
 * Click handler that closes the owning VideoFragmentActivity by calling finish, with no other
 * state change.
 */
package com.nortator.tvmgr;

import android.view.View;

class VideoFragmentCloseClickListener implements android.view.View.OnClickListener {

	final VideoFragmentActivity activity;

	VideoFragmentCloseClickListener(VideoFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
