/*
 * Runnable that frames the given text as a type 122 message and passes it to
 * TvApplication.fetchCount. The header length counts the text's bytes in the default charset, and
 * I/O errors are only printed.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

final class SendStringTask implements Runnable {
    final String message;

    SendStringTask(String message) {
        this.message = message;
    }

    public void run() {
        int outbound = 122;
        String body = message;
        String result = MessageHub.buildHeader(outbound, "", body.getBytes().length) + body;

        try {
            TvApplication.fetchCount(result, outbound);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
