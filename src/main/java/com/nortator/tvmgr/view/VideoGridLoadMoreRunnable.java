/*
 * When run, ends the load-more state of the fragment's pull-refresh view, so it can be posted for
 * deferred execution.
 */
package com.nortator.tvmgr.view;

class VideoGridLoadMoreRunnable implements Runnable {
    final VideoGridViewFragment fragment;

    VideoGridLoadMoreRunnable(VideoGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullRefreshView.finishLoadMore();
    }
}
