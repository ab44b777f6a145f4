/*
 * Sends a "click" pointer JSON with argument 25 at the activity's currentRawX and currentRawY,
 * which are read when the task runs, not when it is queued.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class MouseClickTask implements Runnable {
    private final RemoteControlActivity activity;

    MouseClickTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            TvUtils.sendRemoteKey(TvUtils.buildPointJson("click", this.activity.currentRawX, this.activity.currentRawY), 25);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
