/*
 * Sends a "show" pointer JSON with argument 25 at the activity's downRawX and downRawY, read when
 * the task runs; errors are printed and dropped.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class ShowPointerTask implements Runnable {
    private final RemoteControlActivity activity;

    ShowPointerTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            TvUtils.sendRemoteKey(TvUtils.buildPointJson("show", this.activity.downRawX, this.activity.downRawY), 25);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
