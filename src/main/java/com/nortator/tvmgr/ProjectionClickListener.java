/*
 * Handles the projection button. It records an analytics event, then refuses with a toast when
 * TvApplication.receiveEnabled is false. Otherwise it first leaves full screen if the screen is
 * not portrait. It then toggles projection at once when pausedFlag is set, or else opens dialog
 * 100.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.widget.Toast;

import com.nortator.tvmgr.utils.TvUtils;
import com.umeng.analytics.MobclickAgent;

class ProjectionClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    ProjectionClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_ClickProjectionBtn");
        if (!TvApplication.receiveEnabled) {
            Toast.makeText(this.activity.getApplicationContext(), "版本不一致，请打开电视应用升级！", Toast.LENGTH_SHORT).show();
        } else {
            if (!TvUtils.isPortrait(this.activity.context)) {
                this.activity.exitFullScreen();
            }

            if (TvApplication.pausedFlag) {
                this.activity.toggleProjection();
            } else {
                this.activity.showDialog(100);
            }

        }
    }
}
