/*
 * Sends the PO remote key with argument 5, then closes the listener's dialog if it is still
 * showing; any exception is only printed.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class PowerOffTask implements Runnable {
    PowerOffTask(PowerOffClickListener task) {
        this.task = task;
    }

    final PowerOffClickListener task;

    @Override
    public void run() {
        try {
            TvUtils.sendRemoteKey("PO", 5);
            if (task.dialog.isShowing()) task.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
