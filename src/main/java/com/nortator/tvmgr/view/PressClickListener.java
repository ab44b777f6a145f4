package com.nortator.tvmgr.view;

import android.view.View;

class PressClickListener implements View.OnClickListener {
    final TopLayout owner;

    PressClickListener(TopLayout owner) {
        this.owner = owner;
    }

    /**
     * Taps on the device status area refresh the current page.
     */
    @Override
    public void onClick(View v) {
        owner.statusListener.onMenuClicked();
    }
}
