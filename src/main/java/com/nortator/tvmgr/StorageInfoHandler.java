/*
 * Overrides dispatchMessage, not handleMessage. Message 112 refreshes appAdapter when it is set,
 * and 1110 parses a JSON reply whose "avail" and "total" fields go into TvApplication before
 * updateStorageInfo is called.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class StorageInfoHandler extends Handler {
    private final ManagerActivity activity;

    StorageInfoHandler(ManagerActivity manager) {
        activity = manager;
    }

    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 112:
                if (activity.appAdapter != null) {
                    activity.appAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1110:
                try {
                    JSONObject obj = new JSONObject(new String((byte[]) ((byte[]) msg.obj)));
                    // optLong gives 0 for a missing field. Bad JSON or a non-byte[] obj is printed
                    // and skips the update.
                    TvApplication.lastUpdateTime = obj.optLong("avail");
                    TvApplication.lastCheckTime = obj.optLong("total");
                    activity.updateStorageInfo();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
