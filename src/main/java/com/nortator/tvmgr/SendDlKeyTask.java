/*
 * Sends the DL remote key with argument 5; any exception is printed and dropped, so callers never
 * see it.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class SendDlKeyTask implements Runnable {
    SendDlKeyTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void run() {
        try {
            TvUtils.sendRemoteKey("DL", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
