package com.nortator.tvmgr.view;

import android.view.View;

import com.nortator.tvmgr.R;

class MouseModeClickListener implements View.OnClickListener {
    final TopLayout owner;

    MouseModeClickListener(TopLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectRcModel(3, R.drawable.img_remotecontrol_mouse);
    }
}
