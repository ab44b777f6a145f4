/*
 * Runs on the thread that created the VideoPlayer and turns its two message kinds into UI work:
 * MSG_PROGRESS refreshes the cached position, duration and seek bar, and MSG_COMPLETE forwards
 * completion to the callback.
 */
package com.nortator.tvmgr.utils;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final VideoPlayer controller;

    ProgressHandler(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case VideoPlayer.MSG_PROGRESS:
                if (controller.mediaPlayer == null){
                    return;
                }
                controller.currentPosition = controller.mediaPlayer.getCurrentPosition(); // 获取当前播放的位置
                controller.duration = controller.mediaPlayer.getDuration();
                // A duration of zero, not yet known, skips both the callback and the seek bar
                // update, avoiding division by zero.
                if (controller.duration > 0) {
                    controller.callback.onPositionChanged(controller.currentPosition);
                    // Evaluated in int before widening: max 1000, position 60000 ms, duration
                    // 240000 ms gives 250.
                    long pos = controller.seekBar.getMax() * controller.currentPosition / controller.duration;
                    controller.seekBar.setProgress((int) pos);
                }
                break;
            case VideoPlayer.MSG_COMPLETE:
                controller.callback.onCompletion();
                break;
            default:
                break;
        }
    }
}
