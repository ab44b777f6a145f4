/*
 * Main-thread handler for RelatedVideoView that reacts to two codes. Code 1 builds a
 * VideoListAdapter over the view's itemList and sets it on the grid, and code 2 shows the
 * network-failure toast.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.utils.NetworkUtils;

class RelatedVideoHandler extends Handler {
    final RelatedVideoView relateView;

    RelatedVideoHandler(RelatedVideoView relateView) {
        this.relateView = relateView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A new adapter is built each time 1 arrives, so it always reflects itemList as
                // RelatedAlbumListener left it.
                relateView.adapter = new VideoListAdapter(relateView.context, relateView.itemList, false);
                relateView.gridView.setAdapter(relateView.adapter);
                break;
            // Code 2 comes from RelatedVideoItemClickListener when a tap happens offline.
            case 2:
                NetworkUtils.showToast(relateView.context, R.string.network_failure);
                break;
            default:
                break;
        }
    }
}
