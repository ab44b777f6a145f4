/*
 * Receives MediaPlayer info events and returns false, reporting each as not handled, with no other
 * effect.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayer controller;

    VideoInfoListener(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
        return false;
    }
}
