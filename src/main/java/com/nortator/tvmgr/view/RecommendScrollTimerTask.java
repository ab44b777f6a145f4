/*
 * Timer task that posts message 1 to the recommendation view's handler on each run, which advances
 * the loading drawable's level.
 */
package com.nortator.tvmgr.view;

import android.os.Message;

import java.util.TimerTask;

class RecommendScrollTimerTask extends TimerTask
{
	final LastestRecommendView recommendView;

	RecommendScrollTimerTask(LastestRecommendView lastestrecommendview)
	{
		recommendView = lastestrecommendview;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 1;
		recommendView.handler.sendMessage(message);
	}
}
