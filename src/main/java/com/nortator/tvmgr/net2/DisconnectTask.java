/*
 * Runs once a connection completes: it sends the queued uploads over the live client, then closes
 * that client and clears the pause so a later enqueue can connect again.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

class DisconnectTask implements Runnable {
    final SelectorReader owner;

    DisconnectTask(SelectorReader owner) {
        this.owner = owner;
    }

    public void run() {
        // upload blocks until the queue is drained or a write fails, so close2 runs only after the
        // transfer.
        new UploadQueue().upload();
        if (TvApplication.networkHelper != null) {
            try {
                TvApplication.networkHelper.close2();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        UploadQueue.resume();
    }
}
