/*
 * Task that sends the "DL" key code through TvUtils.sendRemoteKey with the argument 5.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class DlKeyTask implements Runnable {
    private final RemoteControlActivity activity;

    DlKeyTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            TvUtils.sendRemoteKey("DL", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
