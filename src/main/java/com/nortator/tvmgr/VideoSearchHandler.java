/*
 * Applies search UI updates on the handler's thread in response to numbered messages from the
 * listeners. Message 1 rebuilds the album grid, 2 adds category tabs and switches between the
 * results and empty views, 3 shows suggestions, 4 shows a network-failure toast and 5 loads the
 * next page. Network callbacks only fill the activity's lists and post a number, and the view
 * changes happen here. Tabs and their pages are appended in pairs, so tabTitles and pageViews stay
 * index-aligned.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;

class VideoSearchHandler extends Handler {
	final VideoSearchActivity activity;

    VideoSearchHandler(VideoSearchActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// A new adapter over the same videos list is set on each message, so appended albums
			// appear after every album response.
			activity.videoAdapter = new VideoListAdapter(activity.context,
					activity.videos, false);
			activity.resultGrid.setAdapter(activity.videoAdapter);
			break;
		case 2:
			if (activity.allResults != null && activity.allResults.size() > 0) {
				// Each pending flag lets its tab be added once, so later pages add results to the
				// existing lists without creating duplicate tabs.
				if (activity.totalPending) {
					// This is checked before the category blocks, so the total tab comes ahead of
					// every category tab.
					activity.tabTitles.add(activity.getString(R.string.category_total));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.totalCategory.setItems(activity.allResults);
					activity.pageViews.add(activity.totalCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.totalPending = false;
				}
				// A category tab appears only once its list has items. For example, if page one
				// has no movies but page two does, the movie tab is appended after the tabs
				// already present.
				if (activity.movieResults != null && activity.movieResults.size() > 0 && activity.moviePending) {
					activity.tabTitles.add(activity.getString(R.string.category_movie));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.movieCategory.setData(activity.movieResults);
					activity.pageViews.add(activity.movieCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.moviePending = false;
				}
				if (activity.tvResults != null && activity.tvResults.size() > 0 && activity.tvPending) {
					activity.tabTitles.add(activity.getString(R.string.category_tv_drama));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.tvCategory.setData(activity.tvResults);
					activity.pageViews.add(activity.tvCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.tvPending = false;
				}
				if (activity.funResults != null && activity.funResults.size() > 0 && activity.funPending) {
					activity.tabTitles.add(activity.getString(R.string.category_fun));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.funCategory.setItems(activity.funResults);
					activity.pageViews.add(activity.funCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.funPending = false;
				}
				if (activity.animeResults != null && activity.animeResults.size() > 0 && activity.animePending) {
					activity.tabTitles.add(activity.getString(R.string.category_anime));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.animeCategory.setData(activity.animeResults);
					activity.pageViews.add(activity.animeCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.animePending = false;
				}
				if (activity.musicResults != null && activity.musicResults.size() > 0 && activity.musicPending) {
					activity.tabTitles.add(activity.getString(R.string.category_music));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.musicCategory.setData(activity.musicResults);
					activity.pageViews.add(activity.musicCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.musicPending = false;
				}
				if (activity.varietyResults != null && activity.varietyResults.size() > 0 && activity.varietyPending) {
					activity.tabTitles.add(activity.getString(R.string.category_variety));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.varietyCategory.setData(activity.varietyResults);
					activity.pageViews.add(activity.varietyCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.varietyPending = false;
				}
				if (activity.documentaryResults != null && activity.documentaryResults.size() > 0 && activity.documentaryPending) {
					activity.tabTitles.add(activity.getString(R.string.category_documentary));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.documentaryCategory.setItems(activity.documentaryResults);
					activity.pageViews.add(activity.documentaryCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.documentaryPending = false;
				}
				if (activity.financialResults != null && activity.financialResults.size() > 0 && activity.financialPending) {
					activity.tabTitles.add(activity.getString(R.string.category_financial));
					activity.tabAdapter.notifyDataSetChanged();					
					activity.financialCategory.setItems(activity.financialResults);
					activity.pageViews.add(activity.financialCategory.getView());
					activity.pagerAdapter.notifyDataChanged();
					activity.financialPending = false;
				}
	
				activity.loadingView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.GONE);
				activity.errorView.setVisibility(View.GONE);
				activity.resultContainer.setVisibility(View.VISIBLE);
				
				Logger.d(VideoSearchActivity.VideoSearchHolder, "mTitles size:" + activity.tabTitles.size());
				// showTabs receives the current tab count, which includes tabs added on earlier
				// passes.
				activity.showTabs(activity.tabTitles.size());
			} else {
				// This branch also runs after an empty first page, and it hides the error view
				// even if it was showing.
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.errorView.setVisibility(View.GONE);
				activity.resultContainer.setVisibility(View.GONE);
			}
			// The progress bar is hidden in both branches, and refreshView runs after every
			// message 2.
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshView();
			break;
		case 3:
			activity.showSuggestions();
			break;
			
		case 4:			
			// Sent by the album click listener when the network is unavailable.
			NetworkUtils.showToast(activity, R.string.network_failure);
			break;
			
	    case 5:
	    	// The index moves up by one before loadNextPage runs, so a pageIndex of 1 becomes 2
	    	// when that call starts.
	    	activity.pageIndex += 1;
	    	activity.loadNextPage();
	    	break;
		default:
			break;
		}
	}

}
