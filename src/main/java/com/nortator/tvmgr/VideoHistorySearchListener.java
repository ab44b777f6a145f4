/*
 * Click handler for the history screen's search control. It logs the VideoHistory_ClickSearchBtn
 * event through MobclickAgent, then starts SearchResultActivity from the activity's context with a
 * plain intent carrying no extras.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class VideoHistorySearchListener implements View.OnClickListener {
    final VideoHistoryActivity activity;

    VideoHistorySearchListener(VideoHistoryActivity videohistoryactivity) {
        activity = videohistoryactivity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(TvApplication.appContext, "VideoHistory_ClickSearchBtn");
        Intent intent = new Intent(activity.context, com.nortator.tvmgr.SearchResultActivity.class);
        activity.context.startActivity(intent);
    }
}
