package com.nortator.tvmgr.view;

import android.view.View;

import com.nortator.tvmgr.R;

class GestureModeClickListener implements View.OnClickListener {
    final TopLayout owner;

    GestureModeClickListener(TopLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectRcModel(2, R.drawable.img_remotecontrol_moving);
    }
}
