/*
 * Timer tick that posts message 123 to loadHandler, so the drawable update runs on the handler's
 * thread rather than on the timer's thread.
 */
package com.nortator.tvmgr;

import android.os.Message;

import java.util.TimerTask;

class SearchAppTimerTask extends TimerTask {
    SearchAppTimerTask(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 123;
        activity.loadHandler.sendMessage(msg);
    }
}
