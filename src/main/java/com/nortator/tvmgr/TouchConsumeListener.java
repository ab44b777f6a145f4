/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling never sees the events.
 */
package com.nortator.tvmgr;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
	final SearchResultActivity activity;

	TouchConsumeListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public boolean onTouch(View view,
			MotionEvent event) {
		return true;
	}
}
