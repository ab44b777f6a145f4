/*
 * Handles UI messages for the remote control screen: 4 hides the four arrow images and the center
 * image, 14 shows the remotecontrol_message toast, and any other code is ignored.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RemoteControlHandler extends Handler {
    private final RemoteControlActivity activity;

    RemoteControlHandler(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                this.activity.upArrow.setVisibility(View.GONE);
                this.activity.downArrow.setVisibility(View.GONE);
                this.activity.leftArrow.setVisibility(View.GONE);
                this.activity.rightArrow.setVisibility(View.GONE);
                this.activity.centerImage.setVisibility(View.GONE);
                return;
            case 14:
                // The toast uses the activity's context field, and its text comes from getString,
                // so the message follows the app's string resources.
                Toast.makeText(this.activity.context, this.activity.getString(R.string.remotecontrol_message), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
