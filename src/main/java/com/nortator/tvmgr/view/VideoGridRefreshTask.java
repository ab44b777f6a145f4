/*
 * Timer callback that posts message 2 to the fragment's handler. It runs on the Timer's thread, so
 * the handler moves the work onto the handler's own thread.
 */
package com.nortator.tvmgr.view;

import android.os.Message;

import java.util.TimerTask;

class VideoGridRefreshTask extends TimerTask {
    final VideoGridViewFragment fragment;

    VideoGridRefreshTask(VideoGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        fragment.handler.sendMessage(msg);
    }
}
