/*
 * Handles MediaPlayer errors: logs the code with a readable name for the known error kinds, tells
 * the player's callback, then resets the MediaPlayer to its idle state.
 */
package com.nortator.tvmgr.utils;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer controller;

    ErrorListener(VideoPlayer controller){
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log(VideoPlayer.TAG, "onError Called what:" + what + "\textra:" + extra);
        switch (what){
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.log(VideoPlayer.TAG, "Media Error, Error Unknown " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.log(VideoPlayer.TAG, "Media Error, Server Died " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.log(VideoPlayer.TAG, "Media Error, Error IO " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.log(VideoPlayer.TAG, "Media Error, Malformed " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.log(VideoPlayer.TAG, "Media Error, Not Valid For Progressive Playback " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.log(VideoPlayer.TAG, "Media Error, Timed Out " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.log(VideoPlayer.TAG, "Media Error, Unsupported " + extra);
                break;
            default:
                break;
        }
        // callback must already be set through setCallback, or this throws NullPointerException.
        controller.callback.onError();
        if (controller.mediaPlayer != null){
            // After reset the player needs setDataSource and prepare again before it can play.
            controller.mediaPlayer.reset();
        }
        // Returning false marks the error as unhandled, which makes MediaPlayer go on to call the
        // OnCompletionListener, so CompletionListener's delayed MSG_COMPLETE follows the error.
        return false;
    }
}
