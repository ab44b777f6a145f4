/*
 * Toggles full screen from the zoom button after logging an analytics event: in portrait it enters
 * full screen, otherwise it leaves it, and taps while projecting do nothing.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.nortator.tvmgr.utils.TvUtils;
import com.umeng.analytics.MobclickAgent;

class ZoomClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    ZoomClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_ClickZoomBtn");
        if (!this.activity.isProjecting) {
            if (TvUtils.isPortrait(this.activity)) {
                this.activity.enterFullScreen();
            } else {
                this.activity.exitFullScreen();
            }
        }

    }
}
