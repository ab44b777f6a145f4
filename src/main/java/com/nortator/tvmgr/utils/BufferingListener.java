/*
 * Reacts to buffering updates from a MediaPlayer by showing the buffered percentage as the seek
 * bar's secondary progress, and logs it next to the play progress.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPlayer controller;

    BufferingListener(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is passed straight through, so it lines up with the play progress only when the
        // seek bar max is 100.
        controller.seekBar.setSecondaryProgress(percent);
        if (controller.mediaPlayer != null
                && controller.mediaPlayer.isPlaying()
                && controller.mediaPlayer.getDuration() > 0){
            int currentProgress = controller.seekBar.getMax()
                    * controller.mediaPlayer.getCurrentPosition() / controller.mediaPlayer.getDuration();
            Logger.log(currentProgress + "% play", percent + "% buffer");
        }
    }
}
