package com.nortator.tvmgr;

import com.nortator.tvmgr.net2.MessageHub;

class ItemVersionRequestTask implements Runnable {
    private final PopupDismissAndRunListener listener;

    ItemVersionRequestTask(PopupDismissAndRunListener listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            new MessageHub().registerHandler(7, this.listener.holder.activity.installHandler);
            // The body is "pkg:class", as the launcher sends it. selectedApp is read when the task
            // runs, so a later selection changes what is sent.
            String infoString = (this.listener.holder.activity.selectedApp.getPackageName() + ":") + this.listener.holder.activity.selectedApp.getClassName();
            this.listener.holder.activity.pendingText = this.listener.holder.activity.selectedApp.getAppName();
            TvApplication.fetchValue(MessageHub.buildHeader(7, "", infoString.getBytes().length) + infoString, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
