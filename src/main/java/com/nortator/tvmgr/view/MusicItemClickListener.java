/*
 * Handles taps on a MusicView grid through that view's package-private context, handler and
 * dataList. When offline it posts message 1 to the view's handler. Otherwise it launches
 * VideoDetailActivity with the tapped item's aid, name, episodes, src and subSrc.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class MusicItemClickListener implements AdapterView.OnItemClickListener {
    final MusicView musicView;

    MusicItemClickListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An offline tap only posts message 1. What the user sees is decided by MusicViewHandler.
        if (!NetworkUtils.isNetworkAvailable(musicView.context)) { // 判断网络
            musicView.handler.sendEmptyMessage(1);
        } else {
            // Nothing happens for a null or empty list. Position indexes the list behind the
            // adapter.
            if (musicView.dataList != null && musicView.dataList.size() > 0) {
                VideoItem item = musicView.dataList.get(position);
                Intent intent = new Intent(musicView.context,
                        VideoDetailActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("name", item.getName());
                intent.putExtra("episodes", item.getEpisodes());
                intent.putExtra("src", item.getSrc());
                // The detail screen finds subSrc under source.
                intent.putExtra("source", item.getSubSrc());
                musicView.context.startActivity(intent);
            }
        }
    }
}
