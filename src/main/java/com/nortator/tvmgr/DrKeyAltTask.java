/*
 * Task that sends the "DR" key code through TvUtils.sendRemoteKey with the argument 5.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class DrKeyAltTask implements Runnable {
    private final RemoteControlActivity activity;

    DrKeyAltTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            TvUtils.sendRemoteKey("DR", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
