/*
 * Consumes every touch on its view by returning true, so the view's own touch handling does not
 * receive the event.
 */
package com.nortator.tvmgr;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener2 implements View.OnTouchListener {
    final VideoDetailActivity activity;

    TouchConsumeListener2(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
