/*
 * Runs one step of the direction image's fade-out: each run lowers the activity's state by one and
 * sets the alpha to state times 15.
 */
package com.nortator.tvmgr;

class FadeOutTask implements Runnable {
    private final RemoteControlActivity activity;

    FadeOutTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.state = this.activity.state - 1;
        this.activity.directionImage.setAlpha(this.activity.state * 15);
        // The task reposts fadeOutRunnable every 10 ms until state reaches 0, so from 4 the alpha
        // goes 45, 30, 15, 0.
        if (this.activity.state != 0) {
            this.activity.handler.postDelayed(this.activity.fadeOutRunnable, 10);
        }
    }
}
