/*
 * Registers iconHandler for message type 6, then sends a type-6 request with no body, so the
 * header's length is 0.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.net2.MessageHub;

class StorageRequestTask implements Runnable {
    private final ManagerActivity activity;

    StorageRequestTask(ManagerActivity manager) {
        activity = manager;
    }

    public void run() {
        try {
            new MessageHub().registerHandler(6, activity.iconHandler);
            TvApplication.fetchValue(MessageHub.buildHeader(6, "", 0), 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
