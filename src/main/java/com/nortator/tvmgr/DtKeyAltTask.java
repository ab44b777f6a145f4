/*
 * Task that sends the "DT" key code through TvUtils.sendRemoteKey with the argument 5.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class DtKeyAltTask implements Runnable {
    private final RemoteControlActivity activity;

    DtKeyAltTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            TvUtils.sendRemoteKey("DT", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
