/*
 * Logs the VideoDetail_ClickSourceMenu analytics event, then hands the clicked view itself to
 * toggleSourcePopup, which receives it as its argument.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SourceMenuClickListener implements android.view.View.OnClickListener {

	final VideoDetailActivity activity;

	SourceMenuClickListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_ClickSourceMenu");

		activity.toggleSourcePopup(v);
	}
}
