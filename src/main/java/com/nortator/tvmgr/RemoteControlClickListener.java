/*
 * Click handler that passes the clicked view on to RemoteControlActivity.togglePopup.
 */
package com.nortator.tvmgr;

import android.view.View;

class RemoteControlClickListener implements View.OnClickListener {
    RemoteControlClickListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    final RemoteControlActivity activity;

    @Override
    public void onClick(View v) {
        activity.togglePopup(v);
    }
}
