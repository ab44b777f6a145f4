/*
 * Closes the grid screen when its back view is clicked by calling finish on the owning
 * VideoGridViewActivity.
 */
package com.nortator.tvmgr;

import android.view.View;

class VideoGridBackListener implements View.OnClickListener {
    final VideoGridViewActivity activity;

    VideoGridBackListener(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
