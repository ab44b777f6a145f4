/*
 * On click, requests playback of the activity's stored playRequestUrl, then dismisses
 * mobileNetworkDialog, so the dialog closes only after the request has been issued.
 */
package com.nortator.tvmgr;

import android.view.View;

class ConfirmSelectionClickListener implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	ConfirmSelectionClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestPlayUrl(activity.playRequestUrl);
		activity.mobileNetworkDialog.dismiss();
	}
}
