/*
 * Runnable that builds a header for command 125 with an empty string argument and zero body
 * length, then passes it with the same code to TvApplication.fetchCount, printing any IOException.
 */
package com.nortator.tvmgr.e;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

import java.io.IOException;

class PlaybackTask125 implements Runnable {
    final PlaybackBridge owner;

    PlaybackTask125(PlaybackBridge playbackHub) {
        this.owner = playbackHub;
    }

    @Override
    public void run() {
        String mHeaderStr = "" + MessageHub.buildHeader(125, "", "".getBytes().length);
        try {
            TvApplication.fetchCount(mHeaderStr, 125);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
