/*
 * Timer task that, on each tick, posts message 2 from the timer thread to the activity's handler,
 * which then steps the loading animation on its own thread.
 */
package com.nortator.tvmgr;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final VideoDetailActivity activity;

    ProgressTimerTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        this.activity.eventHandler.sendMessage(message);
    }
}
