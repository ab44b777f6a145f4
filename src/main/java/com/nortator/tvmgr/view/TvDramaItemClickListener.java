/*
 * Opens the detail screen for a tapped TV drama item. Without a network connection, it instead
 * posts code 1 so the view shows a no-network toast.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class TvDramaItemClickListener implements AdapterView.OnItemClickListener {
    final TvDramaView owner;

    TvDramaItemClickListener(TvDramaView tvDramaView) {
        super();
        owner = tvDramaView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (!NetworkUtils.isNetworkAvailable(owner.context)) {
            // 1: no network
            owner.handler.sendEmptyMessage(1);
        } else {
            // Taps on a null or empty list are ignored; otherwise the index goes straight to the
            // list.
            if (owner.items != null && owner.items.size() > 0) {
                VideoItem item = owner.items.get(i);
                Intent intent = new Intent(owner.context, VideoDetailActivity.class);
                // These are the same extras the search-result listener sends: aid, name, episodes,
                // src, and the sub-source under the key "source".
                intent.putExtra("aid", item.getAid());
                intent.putExtra("name", item.getName());
                intent.putExtra("episodes", item.getEpisodes());
                intent.putExtra("src", item.getSrc());
                intent.putExtra("source", item.getSubSrc());
                owner.context.startActivity(intent);
            }
        }
    }
}
