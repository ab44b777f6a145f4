/*
 * Opens the detail screen for a tapped cell of a HostVarietyView, reading the view's
 * package-private context, handler and dataList fields directly. With no network it only posts
 * message 1 to the view's handler. Otherwise it copies five fields of the tapped VideoItem into an
 * Intent for VideoDetailActivity.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class HostVarietyItemClickListener implements AdapterView.OnItemClickListener {
    final HostVarietyView hostView;

    HostVarietyItemClickListener(HostVarietyView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network check comes first, so dataList is never touched while offline. How message 1
        // is shown is up to the view's HostVarietyHandler.
        if (!NetworkUtils.isNetworkAvailable(hostView.context)) { // 判断网络
            hostView.handler.sendEmptyMessage(1);
        } else {
            // A null or empty list makes the tap do nothing. Otherwise position indexes the same
            // list the grid's adapter was built from.
            if (hostView.dataList != null && hostView.dataList.size() > 0) {
                VideoItem item = hostView.dataList.get(position);
                Intent intent = new Intent(hostView.context,
                        VideoDetailActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("name", item.getName());
                intent.putExtra("episodes", item.getEpisodes());
                intent.putExtra("src", item.getSrc());
                // subSrc travels under the extra key source, not subSrc.
                intent.putExtra("source", item.getSubSrc());
                hostView.context.startActivity(intent);
            }
        }
    }
}
