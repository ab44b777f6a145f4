/*
 * Runs one step of a fade-in on the direction image: each run raises the shared state counter,
 * sets alpha to 15 times it, and queues the next runnable on the activity's handler.
 */
package com.nortator.tvmgr;

class AlphaAnimationTask implements Runnable {
    AlphaAnimationTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void run() {
        activity.state++;
        activity.directionImage.setAlpha(15 * activity.state);
        // At 17 the alpha is 15 × 17 = 255, fully opaque, so the fade-out is queued after 100 ms
        // instead of another step after 10 ms.
        if (activity.state == 17) {
            activity.handler.postDelayed(activity.fadeOutRunnable, 100);
        } else {
            activity.handler.postDelayed(activity.hideDirectionRunnable, 10);
        }
    }
}
