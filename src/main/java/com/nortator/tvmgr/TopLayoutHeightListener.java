package com.nortator.tvmgr;

import android.view.ViewTreeObserver;

class TopLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MainActivity activity;

    TopLayoutHeightListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // Taken once, on the first layout pass: the menu popup opens below the top bar.
        MainActivity.topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.yOffset = MainActivity.topLayout.getHeight();
    }
}
