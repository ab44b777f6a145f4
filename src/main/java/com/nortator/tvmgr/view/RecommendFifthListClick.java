/*
 * Item click listener that passes the clicked position and the view's documentaryList to
 * openVideoDetail, so positions must line up with that list's entries.
 */
package com.nortator.tvmgr.view;

import android.view.View;
import android.widget.AdapterView;

class RecommendFifthListClick
	implements android.widget.AdapterView.OnItemClickListener
{
	final LastestRecommendView recommendView;

	RecommendFifthListClick(LastestRecommendView lastestrecommendview)
	{
		recommendView = lastestrecommendview;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		recommendView.openVideoDetail(recommendView.documentaryList, i);
	}
}
