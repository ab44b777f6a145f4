/*
 * On click, hides the detail tip view and stores false through setVideoDetailStudy in the settings
 * obtained from the activity's context.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.SettingUtils;

class HideTipClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    HideTipClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.studyDetailView.setVisibility(View.GONE);
        SettingUtils.getInstance(this.activity.context).setVideoDetailStudy(false);
    }
}
