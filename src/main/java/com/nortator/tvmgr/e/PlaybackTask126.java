/*
 * Runnable that builds a header for command 126 with an empty string argument and zero body
 * length, then passes it with the same code to TvApplication.fetchValue, printing any IOException.
 */
package com.nortator.tvmgr.e;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

import java.io.IOException;

class PlaybackTask126 implements Runnable {

    final PlaybackBridge owner;

    PlaybackTask126(PlaybackBridge playbackHub) {
        this.owner = playbackHub;
    }

    @Override
    public void run() {
        String mHeaderStr = "" + MessageHub.buildHeader(126, "", "".getBytes().length);
        try {
            TvApplication.fetchValue(mHeaderStr, 126);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
