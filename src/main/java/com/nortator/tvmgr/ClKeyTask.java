/*
 * Task that sends the "CL" key code through TvUtils.sendRemoteKey with the argument 5.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class ClKeyTask implements Runnable {
    private final RemoteControlActivity activity;

    ClKeyTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            TvUtils.sendRemoteKey("CL", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
