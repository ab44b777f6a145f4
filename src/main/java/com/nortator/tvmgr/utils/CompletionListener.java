/*
 * On playback completion, posts MSG_COMPLETE to the player's handler 1500 ms later, where
 * ProgressHandler turns it into callback.onCompletion.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer controller;

    CompletionListener(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        controller.progressHandler.sendEmptyMessageDelayed(VideoPlayer.MSG_COMPLETE, 1500);  // 发送消息
    }
}
