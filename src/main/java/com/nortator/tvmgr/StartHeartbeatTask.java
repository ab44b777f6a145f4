/*
 * Raises the volume once through TvUtils, then queues the activity's volumeUpRunnable on uiHandler
 * to run 500 ms later.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class StartHeartbeatTask implements Runnable {
    StartHeartbeatTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void run() {
        TvUtils.volumeUpAsync();
        activity.uiHandler.postDelayed(activity.volumeUpRunnable, 500);
    }
}
