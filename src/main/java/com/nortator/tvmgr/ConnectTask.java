/*
 * Runs on the shared executor after a successful connection. It registers the activity's
 * auxHandler under key 1 in a MessageHub, then asks TvApplication for value 1 using a header built
 * for key 1. The handler is registered before the request is sent, and any exception is printed
 * and dropped.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.net2.MessageHub;

class ConnectTask implements Runnable {
    final MainStatusHandler owner;

    ConnectTask(final MainStatusHandler aWrap) {
        this.owner = aWrap;
    }

    @Override
    public void run() {
        try {
            // 注册消息接收器
            MessageHub hub = new MessageHub();
            hub.registerHandler(1, this.owner.activity.auxHandler);
            // 请求消息
            TvApplication.fetchValue(MessageHub.buildHeader(1, "", 0), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
