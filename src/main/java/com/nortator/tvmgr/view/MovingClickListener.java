package com.nortator.tvmgr.view;

import android.view.View;

class MovingClickListener implements View.OnClickListener {
    final TopLayout owner;

    MovingClickListener(TopLayout owner) {
        this.owner = owner;
    }

    /**
     * Opens or closes the remote control mode popup.
     */
    @Override
    public void onClick(View v) {
        owner.togglePopup(v);
    }
}
