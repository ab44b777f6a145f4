package com.nortator.tvmgr;

import com.nortator.tvmgr.net2.MessageHub;

class ItemInfoRequestTask implements Runnable {
    private final ManagerActivity.AppItemHolder holder;

    ItemInfoRequestTask(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            // The handler is registered for type 7 before the request is sent.
            new MessageHub().registerHandler(7, this.holder.activity.installHandler);
            String name = this.holder.appInfo.getPackageName();
            // The header carries the byte length from getBytes(), not the char count. pendingText
            // is set before the request is sent, as the reply can arrive first.
            this.holder.activity.pendingText = this.holder.appInfo.getAppName();
            TvApplication.fetchValue(MessageHub.buildHeader(7, "", name.getBytes().length) + name, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
