/*
 * Runnable that builds a header-only frame of type 130 with an empty body and passes it with that
 * type to TvApplication.fetchCount. I/O errors are only printed.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;

final class SendCode130Task implements Runnable {
    public void run() {
        int outbound = 130;
        String body = "";
        String result = "" + MessageHub.buildHeader(outbound, "", body.getBytes().length);

        try {
            TvApplication.fetchCount(result, outbound);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
