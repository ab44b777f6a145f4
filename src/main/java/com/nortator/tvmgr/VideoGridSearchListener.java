/*
 * Click handler for the grid's search control. It logs the ChannelList_ClickSearchBtn event
 * through MobclickAgent, then starts SearchResultActivity from the activity's context with a plain
 * intent carrying no extras.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class VideoGridSearchListener implements View.OnClickListener {
    final VideoGridViewActivity activity;

    VideoGridSearchListener(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(TvApplication.appContext, "ChannelList_ClickSearchBtn");
        Intent intent = new Intent(activity.context, com.nortator.tvmgr.SearchResultActivity.class);
        activity.context.startActivity(intent);
    }
}
