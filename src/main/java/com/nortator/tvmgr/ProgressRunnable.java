/*
 * When run, asks the owning page listener's activity to project its current picture.
 */
package com.nortator.tvmgr;

class ProgressRunnable implements Runnable {
    final ImageSwitcherPageListener owner;

    ProgressRunnable(ImageSwitcherPageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.projectCurrentPicture();
    }
}
