package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

class StoreDownloadTask implements Runnable {

    final FragmentStroe.ViewHolder holder;

    StoreDownloadTask(FragmentStroe.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    public void run() {
        try {

            MessageHub mMessageHub = new MessageHub();
            // This is registered before sending, so the channel 7 reply reaches loadHandler.
            mMessageHub.registerHandler(7,
                    holder.owner.loadHandler);

            // The package name goes out unchanged, after a header that holds its length in bytes.
            String sendMessage = holder.item.getPackageName();
            // StoreResultHandler reads this to name the opened app.
            holder.owner.currentKeyword = holder.item
                    .getAppName();

            TvApplication.fetchValue(MessageHub.buildHeader(7,
                    "", sendMessage.getBytes().length)
                    + sendMessage, 7);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
