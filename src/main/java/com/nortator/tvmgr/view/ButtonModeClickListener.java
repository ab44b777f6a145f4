package com.nortator.tvmgr.view;

import android.view.View;

import com.nortator.tvmgr.R;

class ButtonModeClickListener implements View.OnClickListener {
    final TopLayout owner;

    ButtonModeClickListener(TopLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectRcModel(1, R.drawable.img_remotecontrol_btn);
    }
}
