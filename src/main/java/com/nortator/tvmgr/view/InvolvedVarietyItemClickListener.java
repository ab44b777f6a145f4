/*
 * Handles a tap on an InvolvedVarietyView grid cell through the view's package-private context,
 * handler and dataList fields. When the network is down it posts message 1 to the view's handler
 * and stops. Otherwise it starts VideoDetailActivity with the tapped item's aid, name, episodes,
 * src and subSrc as extras.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class InvolvedVarietyItemClickListener implements AdapterView.OnItemClickListener {
    final InvolvedVarietyView involvedView;

    InvolvedVarietyItemClickListener(InvolvedVarietyView involvedView) {
        this.involvedView = involvedView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline taps go only to the handler as message 1, and no list lookup happens.
        if (!NetworkUtils.isNetworkAvailable(involvedView.context)) { // 判断网络
            involvedView.handler.sendEmptyMessage(1);
        } else {
            // With a null or empty list the tap has no effect. Position maps into the list the
            // adapter currently wraps.
            if (involvedView.dataList != null && involvedView.dataList.size() > 0) {
                VideoItem item = involvedView.dataList.get(position);
                Intent intent = new Intent(involvedView.context,
                        VideoDetailActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("name", item.getName());
                intent.putExtra("episodes", item.getEpisodes());
                intent.putExtra("src", item.getSrc());
                // The detail screen receives subSrc under the key source.
                intent.putExtra("source", item.getSubSrc());
                involvedView.context.startActivity(intent);
            }
        }
    }
}
