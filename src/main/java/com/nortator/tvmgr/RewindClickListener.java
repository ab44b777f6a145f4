/*
 * Rewinds by controlHideDelay. While projecting, it only calls reportRewind. Otherwise it lowers
 * playPosition, clamped at 0, and posts message 8 so the player seeks there 500 ms later. Example:
 * 3000 minus 5000 gives 0.
 */
package com.nortator.tvmgr;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class RewindClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;
    RewindClickListener(VideoDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_ClickRewindBtn");
        if (this.activity.isProjecting) {
            this.activity.reportRewind();
        } else {
            if (this.activity.playPosition - this.activity.controlHideDelay > 0) {
                this.activity.playPosition -= this.activity.controlHideDelay;
            } else {
                this.activity.playPosition = 0;
            }

            this.activity.eventHandler.sendEmptyMessage(8);
        }

    }
}
