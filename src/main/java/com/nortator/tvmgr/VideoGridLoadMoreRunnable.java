/*
 * When run, triggers loadMore on the activity's refreshView, packaging that one call as a
 * Runnable.
 */
package com.nortator.tvmgr;

class VideoGridLoadMoreRunnable implements Runnable {
    final VideoGridViewActivity activity;

    VideoGridLoadMoreRunnable(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void run() {
        activity.refreshView.loadMore();
    }
}
