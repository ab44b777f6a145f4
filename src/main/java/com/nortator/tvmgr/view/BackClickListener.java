package com.nortator.tvmgr.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TopLayout owner;

    BackClickListener(TopLayout owner) {
        this.owner = owner;
    }

    /**
     * The back icon opens or closes the device list.
     */
    @Override
    public void onClick(View v) {
        owner.statusListener.onBackClicked();
    }
}
