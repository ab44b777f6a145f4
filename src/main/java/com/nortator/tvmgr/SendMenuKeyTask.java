/*
 * Sends the MENU remote key with argument 5; any exception is printed and dropped, so callers
 * never see a failure.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class SendMenuKeyTask implements Runnable {
    SendMenuKeyTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void run() {
        try {
            TvUtils.sendRemoteKey("MENU", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
