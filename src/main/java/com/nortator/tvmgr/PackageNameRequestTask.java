/*
 * Asks the remote side about a download item: registers installHandler for message type 7, stores
 * the item's file name in pendingText, then sends the package name.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.net2.MessageHub;

class PackageNameRequestTask implements Runnable {
    private final ManagerActivity.DownloadItemHolder holder;

    PackageNameRequestTask(ManagerActivity.DownloadItemHolder holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            new MessageHub().registerHandler(7, this.holder.activity.installHandler);
            String pkgName = this.holder.downloadInfo.getPkgName();
            this.holder.activity.pendingText = this.holder.downloadInfo.getFileName();
            // The header length counts bytes, so "com.ex.app" gives 10.
            TvApplication.fetchValue(MessageHub.buildHeader(7, "", pkgName.getBytes().length) + pkgName, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
