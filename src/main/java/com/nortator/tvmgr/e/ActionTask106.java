/*
 * Runnable that builds a header for command 106 with an empty string argument and zero body
 * length, then passes it with the same code to TvApplication.fetchValue, printing any IOException.
 */
package com.nortator.tvmgr.e;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

import java.io.IOException;

class ActionTask106 implements Runnable {
    final BridgeActions owner;

    ActionTask106(BridgeActions bridgeActions) {
        this.owner = bridgeActions;
    }

    @Override
    public void run() {
        String mHeaderStr = "" + MessageHub.buildHeader(106, "", "".getBytes().length);
        try {
            TvApplication.fetchValue(mHeaderStr, 106);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
