/*
 * When run, prints a fixed text line to standard output and then starts a pull refresh on the
 * activity's refreshView.
 */
package com.nortator.tvmgr;

class VideoGridPullRefreshRunnable implements Runnable {
    final VideoGridViewActivity activity;

    VideoGridPullRefreshRunnable(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void run() {
        System.out.println("\u4E0B\u62C9\u66F4\u65B0");
        activity.refreshView.startRefresh();
    }
}
