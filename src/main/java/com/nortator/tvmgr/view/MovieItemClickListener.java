/*
 * Turns a tap on a MovieView grid cell into either a network-failure message or a detail-screen
 * launch. It reads the view's package-private context, handler and dataList. Offline it posts
 * message 1 to the handler. Online it passes the tapped item's aid, name, episodes, src and subSrc
 * to VideoDetailActivity.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class MovieItemClickListener implements AdapterView.OnItemClickListener {
    final MovieView movieView;

    MovieItemClickListener(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checking the network first means an offline tap never reads dataList.
        if (!NetworkUtils.isNetworkAvailable(movieView.context)) { // 判断网络
            movieView.handler.sendEmptyMessage(1);
        } else {
            // A null or empty list makes the tap a no-op. Otherwise position indexes the list the
            // adapter shows.
            if (movieView.dataList != null && movieView.dataList.size() > 0) {
                VideoItem item = movieView.dataList.get(position);
                Intent intent = new Intent(movieView.context,
                        VideoDetailActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("name", item.getName());
                intent.putExtra("episodes", item.getEpisodes());
                intent.putExtra("src", item.getSrc());
                // subSrc is sent under the key source.
                intent.putExtra("source", item.getSubSrc());
                movieView.context.startActivity(intent);
            }
        }
    }
}
