/*
 * Per-row click handler in the video search results that opens VideoDetailActivity for the item
 * bound with its holder.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.nortator.tvmgr.data.VideoItem;

//搜索结果处的点击监听，进入视频详情界面
class SearchResultDetailListener implements View.OnClickListener {
	
	final VideoSearchActivity.VideoSearchHolder holder;
	final VideoItem item;
	
	SearchResultDetailListener(VideoSearchActivity.VideoSearchHolder holder, VideoItem item) {
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity.context, VideoDetailActivity.class);
		// The "" + prefix turns aid and episodes into strings (aid 42 becomes "42"), so the detail
		// screen receives these extras as strings.
		intent.putExtra("aid", "" + item.getAid());
		intent.putExtra("name", item.getName());
		intent.putExtra("episodes", "" + item.getEpisodes());
		intent.putExtra("src", "1");
		intent.putExtra("source", "");
		holder.activity.context.startActivity(intent);
	}

}
