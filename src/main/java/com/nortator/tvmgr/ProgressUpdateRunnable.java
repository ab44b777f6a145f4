/*
 * Seeks the activity's player to the current playPosition. The handler posts it 500 ms after
 * message 8, for example after a rewind.
 */
package com.nortator.tvmgr;

class ProgressUpdateRunnable implements Runnable {
    final VideoDetailHandler handler;

    ProgressUpdateRunnable(VideoDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.playerController.seekTo(this.handler.activity.playPosition);
    }
}
