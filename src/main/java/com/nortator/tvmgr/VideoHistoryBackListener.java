/*
 * Closes the history screen when its back view is clicked by calling finish on the owning
 * VideoHistoryActivity.
 */
package com.nortator.tvmgr;

import android.view.View;

class VideoHistoryBackListener implements View.OnClickListener {
    final VideoHistoryActivity activity;

    VideoHistoryBackListener(VideoHistoryActivity videohistoryactivity) {
        activity = videohistoryactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
