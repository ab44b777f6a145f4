/*
 * Passes a tap on the related-video grid to the view's RelatedVideoSelectListener with the item's
 * aid, name, episodes, src and subSrc. When offline it instead posts 2, which RelatedVideoHandler
 * turns into a network-failure toast.
 */
package com.nortator.tvmgr.view;

import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class RelatedVideoItemClickListener implements AdapterView.OnItemClickListener {
    final RelatedVideoView relateView;

    RelatedVideoItemClickListener(RelatedVideoView relateView) {
        this.relateView = relateView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtils.isNetworkAvailable(relateView.context)) { // 判断网络
            relateView.handler.sendEmptyMessage(2);
        } else {
            // A null or empty itemList, as before the response arrives, makes the tap do nothing.
            if (relateView.itemList != null && relateView.itemList.size() > 0) {
                VideoItem item = relateView.itemList.get(position);
                // listener is assigned only by setListener, so that must be called before taps are
                // handled.
                relateView.listener.onVideoSelected(item.getAid(), item.getName(), item.getEpisodes(), item.getSrc(),
                        item.getSubSrc());
            }
        }
    }
}
