/*
 * Returns true for every touch, consuming it so the view's own onTouchEvent is not called.
 */
package com.nortator.tvmgr;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final VideoSearchActivity activity;

    TouchBlockListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
