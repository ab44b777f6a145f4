/*
 * Receives video size changes from MediaPlayer and ignores them; VideoPlayer's PreparedListener
 * reads the size instead.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoPlayer controller;

    VideoSizeListener(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
