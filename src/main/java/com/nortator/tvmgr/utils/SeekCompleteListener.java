/*
 * After a seek finishes, reads the player's actual position into the shared currentPosition and
 * reports it to the callback.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPlayer controller;

    SeekCompleteListener(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.log(VideoPlayer.TAG, "onSeekComplete Called");
        // With no player, the value stored by VideoPlayer.seekTo is reported instead.
        if (controller.mediaPlayer != null) {
            controller.currentPosition = controller.mediaPlayer.getCurrentPosition();
        }
        Logger.log(VideoPlayer.TAG, "current position:" + controller.currentPosition);
        controller.callback.onPositionChanged(controller.currentPosition);
    }
}
