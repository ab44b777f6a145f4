/*
 * When run, prints a console line and starts a refresh on the fragment's pull-refresh view, so the
 * refresh can be scheduled for later.
 */
package com.nortator.tvmgr.view;

class VideoGridPullRefreshRunnable implements Runnable {
    final VideoGridViewFragment fragment;

    VideoGridPullRefreshRunnable(VideoGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        System.out.println("下拉更新");
        fragment.pullRefreshView.startRefresh();
    }
}
