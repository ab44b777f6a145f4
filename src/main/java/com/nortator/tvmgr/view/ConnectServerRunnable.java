/*
 * Sends a fixed text message through TvApplication.fetchValue, framed by a header built from type
 * 0, an empty string and the content's byte length. I/O errors are only printed.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

import java.io.IOException;

class ConnectServerRunnable implements Runnable {
    final DropDownHandler owner;


    ConnectServerRunnable(DropDownHandler dropDownHandler) {
        super();
        owner = dropDownHandler;
    }

    @Override
    public void run() {
        try {
            String serverContent = "连接服务器";
            // The length is counted in bytes of the default charset, not in characters.
            String fullContent = MessageHub.buildHeader(0, "", serverContent.getBytes().length) + serverContent;
            TvApplication.fetchValue(fullContent, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
