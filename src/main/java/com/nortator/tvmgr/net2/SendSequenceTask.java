/*
 * Runnable that sends TvCommands.sequence as the decimal text body of a type 101 frame through
 * TvApplication.fetchValue.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

final class SendSequenceTask implements Runnable {
    public void run() {
        int outbound = 101;
        // The static is read when the task runs, so a newer sendSequence call made before then
        // wins.
        String body = "" + TvCommands.sequence;
        String result = MessageHub.buildHeader(outbound, "", body.getBytes().length) + body;

        try {
            TvApplication.fetchValue(result, outbound);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
