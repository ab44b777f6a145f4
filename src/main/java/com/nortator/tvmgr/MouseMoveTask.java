/*
 * Sends a "move" pointer JSON with argument 25 for coordinates fixed when the task is created, and
 * logs them under the "mouse" tag first.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.TvUtils;

class MouseMoveTask implements Runnable {
    private final RemoteControlActivity activity;
    private final int x;
    private final int y;

    MouseMoveTask(RemoteControlActivity activity, int x, int y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    public void run() {
        try {
            // The log line reads like "x1:10y1:20", with no separator between the two values.
            Logger.log("mouse", "x1:" + this.x + "y1:" + this.y);
            TvUtils.sendRemoteKey(TvUtils.buildPointJson("move", this.x, this.y), 25);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
