/*
 * One-shot layout listener that stores titleLayout's height into pendingIndex once a layout pass
 * has run.
 */
package com.nortator.tvmgr;

import android.view.ViewTreeObserver;

import com.nortator.tvmgr.utils.Logger;

class TitleHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final VideoDetailActivity activity;

	TitleHeightLayoutListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Unregistering first stops later layout passes from overwriting pendingIndex. Reading
		// getHeight inside the callback, after layout, avoids the zero an unmeasured view reports.
		activity.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.pendingIndex = activity.titleLayout.getHeight();
		Logger.log(VideoDetailActivity.TAG, "title height:" + String.valueOf(activity.pendingIndex));
	}
}
