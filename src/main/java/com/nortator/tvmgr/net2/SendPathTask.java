/*
 * Runnable that frames the given text as a type 102 message and passes it to
 * TvApplication.fetchCount. The body length is counted in default-charset bytes, and I/O errors
 * are only printed.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

final class SendPathTask implements Runnable {
    final String message;

    SendPathTask(String message) {
        this.message = message;
    }

    public void run() {
        int outbound = 102;
        String body = message;
        String result = MessageHub.buildHeader(outbound, "", body.getBytes().length) + body;

        try {
            TvApplication.fetchCount(result, outbound);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
