/*
 * Lowers the volume once through TvUtils, then queues the activity's volumeDownRunnable on
 * uiHandler to run 500 ms later.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class StopHeartbeatTask implements Runnable {
    StopHeartbeatTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void run() {
        TvUtils.volumeDownAsync();
        activity.uiHandler.postDelayed(activity.volumeDownRunnable, 500);
    }
}
