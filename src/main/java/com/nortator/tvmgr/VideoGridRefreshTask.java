/*
 * A timer task that, on each run, posts a message with what code 2 to messageHandler, moving the
 * work from the timer thread onto the handler's thread.
 */
package com.nortator.tvmgr;

import android.os.Message;

import java.util.TimerTask;

class VideoGridRefreshTask extends TimerTask {
    final VideoGridViewActivity activity;

    VideoGridRefreshTask(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        activity.messageHandler.sendMessage(message);
    }
}
