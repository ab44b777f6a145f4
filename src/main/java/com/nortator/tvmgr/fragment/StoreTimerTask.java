/*
 * Posts code 123 to the store's refreshHandler on each tick, which steps the spinner on the
 * handler's thread.
 */
package com.nortator.tvmgr.fragment;

import android.os.Message;

import java.util.TimerTask;

/**
 * 进度条旋转定时器
 * 
 */
class StoreTimerTask extends TimerTask {
    final FragmentStroe owner;

    StoreTimerTask(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 123;
        owner.refreshHandler.sendMessage(message);
    }
}
