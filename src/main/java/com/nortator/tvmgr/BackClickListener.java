/*
 * Click listener that closes the remote control screen by finishing the RemoteControlActivity it
 * was built with.
 */
package com.nortator.tvmgr;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final RemoteControlActivity activity;

    BackClickListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
