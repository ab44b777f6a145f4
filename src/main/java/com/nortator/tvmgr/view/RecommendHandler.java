/*
 * Handles the recommendation screen's UI messages. Message 1 advances the loading drawable,
 * message 2 shows the content and message 3 shows a network-failure toast. Message 4 refreshes the
 * cards after RecommendResponseListener has parsed the data.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.NetworkUtils;

class RecommendHandler extends Handler
{
	final LastestRecommendView recommendView;

	RecommendHandler(LastestRecommendView lastestrecommendview)
	{
		recommendView = lastestrecommendview;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		default:
			break;

		case 2: // '\002'
			recommendView.showContent();
			break;

		case 1: // '\001'
			// The level rises by 200 per tick and wraps to 0 once it passes 10000.
			recommendView.loadingDrawable.setLevel(200 + recommendView.loadingDrawable.getLevel());
			if(recommendView.loadingDrawable.getLevel() > 10000)
				recommendView.loadingDrawable.setLevel(0);
			break;

		case 3: // '\003'
			NetworkUtils.showToast(TvApplication.appContext, R.string.network_failure);
			break;

		case 4: // '\004'
			recommendView.refreshCards();
			break;
		}
	}
}
