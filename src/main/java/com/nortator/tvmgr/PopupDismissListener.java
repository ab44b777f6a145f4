/*
 * When the attached PopupWindow is dismissed, resets sourceArrow's background to
 * R.drawable.open_selector.
 */
package com.nortator.tvmgr;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final VideoDetailActivity activity;

	PopupDismissListener(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.sourceArrow.setBackgroundResource(R.drawable.open_selector);
	}
}
