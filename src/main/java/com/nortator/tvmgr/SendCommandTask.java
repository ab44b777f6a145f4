/*
 * Asks the TV to act on the holder's app. It registers loadHandler for message type 7, stores the
 * app name as the activity's keyword, and sends a type-7 header followed by the package name.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.net2.MessageHub;

class SendCommandTask implements Runnable {
    SendCommandTask(SearchAppActivity.AppViewHolder holder) {
        this.holder = holder;
    }

    final SearchAppActivity.AppViewHolder holder;

    @Override
    public void run() {
        try {
            new MessageHub().registerHandler(7, holder.activity.loadHandler);
            String executeStr = holder.appInfo.getPackageName();
            holder.activity.keyword = holder.appInfo.getAppName();
            // The header carries the package name's length in bytes in the default charset, so
            // com.app gives 7.
            TvApplication.fetchValue(MessageHub.buildHeader(7, "", executeStr.getBytes().length) + executeStr, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
