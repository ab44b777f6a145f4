/*
 * Opens the detail screen for a tapped search result. Without a network connection, it instead
 * posts code 1 to the view's handler, which shows a failure toast.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class TotalItemClickListener implements AdapterView.OnItemClickListener {
    final TotalResultView owner;

    TotalItemClickListener(TotalResultView totalResultView) {
        super();
        owner = totalResultView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtils.isNetworkAvailable(owner.context)) {
            // 1: no network
            owner.handler.sendEmptyMessage(1);
        } else {
            // Taps on a null or empty list are ignored; otherwise the position is used as the list
            // index without a bounds check.
            if (this.owner.items != null && this.owner.items.size() > 0) {
                VideoItem item = this.owner.items.get(position);
                Intent intent = new Intent(this.owner.context, VideoDetailActivity.class);
                // The extras are aid, name, episodes and src, plus the sub-source under the key
                // "source".
                intent.putExtra("aid", item.getAid());
                intent.putExtra("name", item.getName());
                intent.putExtra("episodes", item.getEpisodes());
                intent.putExtra("src", item.getSrc());
                intent.putExtra("source", item.getSubSrc());
                this.owner.context.startActivity(intent);
            }
        }
    }
}
