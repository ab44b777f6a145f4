/*
 * Sends VO+ with argument 5 through the activity, but only when the shared TvApplication
 * connection and its channel exist and report connected. Otherwise it does nothing, and errors are
 * only printed.
 */
package com.nortator.tvmgr;

class VolumeUpTask implements Runnable {
    VolumeUpTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void run() {
        try {
            if (TvApplication.connection != null && TvApplication.connection.channel != null && TvApplication.connection.channel.isConnected()) {
                activity.sendCommand("VO+", 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
