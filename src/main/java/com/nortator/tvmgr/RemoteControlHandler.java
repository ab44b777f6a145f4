package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RemoteControlHandler extends Handler {
    private final RemoteControlActivity activity;

    RemoteControlHandler(RemoteControlActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // Case 4 hides all four arrows and the center image (8 = GONE).
                this.activity.upArrow.setVisibility(8);
                this.activity.downArrow.setVisibility(8);
                this.activity.leftArrow.setVisibility(8);
                this.activity.rightArrow.setVisibility(8);
                this.activity.centerImage.setVisibility(8);
                return;
            case 14:
                // The Toast uses activity.context, not the activity itself.
                Toast.makeText(this.activity.context, this.activity.getString(R.string.remotecontrol_message), 0).show();
                return;
            default:
                return;
        }
    }
}
