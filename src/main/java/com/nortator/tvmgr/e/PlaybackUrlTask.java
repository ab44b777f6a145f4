/*
 * Runnable that sends a URL as the body of a command 139 message and passes the result to
 * TvApplication.fetchValue. The header carries the URL's length in bytes in the platform default
 * charset, so a non-ASCII character can count as more than one.
 */
package com.nortator.tvmgr.e;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

import java.io.IOException;

class PlaybackUrlTask implements Runnable {
    final PlaybackBridge owner;
    final String url;

    PlaybackUrlTask(PlaybackBridge playbackHub, String url2) {
        this.owner = playbackHub;
        this.url = url2;
    }

    @Override
    public void run() {
        // 消息头后紧跟 url 内容
        String mHeaderStr = MessageHub.buildHeader(139, "", this.url.getBytes().length)
                + this.url;
        try {
            TvApplication.fetchValue(mHeaderStr, 139);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
