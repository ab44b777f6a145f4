/*
 * Item click handler for search suggestions. It copies the chosen entry's name into the search
 * box, closes the panel and then starts a search.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.widget.AdapterView;

//视频搜索界面点击搜索结果列表的监听对象
class VideoSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final VideoSearchActivity activity;
	
	VideoSearchItemClickListener(VideoSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored when results is null or the position lies past the end of the list.
		if (activity.results == null || position >= activity.results.size()) {
			return;
		}
		activity.searchInput.setText(activity.results.get(position).getName());
		activity.closeSearchPanel();
		activity.startSearch();
	}

}
