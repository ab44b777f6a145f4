/*
 * Runs once a second on the Timer thread and, only while the player reports playing, posts
 * MSG_PROGRESS so the seek bar work happens on the handler's thread instead.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final VideoPlayer controller;

    ProgressTask(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.mediaPlayer == null){
            return;
        }
        boolean playerIsNull = false;
        if (controller.mediaPlayer == null){
            playerIsNull = true;
        }
        boolean isPlaying = false;
        try{
            if (!playerIsNull && controller.mediaPlayer.isPlaying()){
                isPlaying = true;
            }
        }catch (IllegalStateException e){
            // the player is in an invalid state, replace it with a fresh one
            controller.mediaPlayer = null;
            // The new player has no data source, display or listeners, and isPlaying stays false,
            // so nothing is posted this tick.
            controller.mediaPlayer = new MediaPlayer();
        }
        if (isPlaying){
            controller.progressHandler.sendEmptyMessage(VideoPlayer.MSG_PROGRESS);
        }
    }
}
