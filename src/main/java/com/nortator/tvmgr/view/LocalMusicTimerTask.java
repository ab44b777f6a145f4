/*
 * Timer task that posts message 2 to the local music view's handler on each run, so the drawable
 * level changes in handleMessage rather than on the timer thread.
 */
package com.nortator.tvmgr.view;

import android.os.Message;

import java.util.TimerTask;

class LocalMusicTimerTask extends TimerTask
{
	final LocalMusicView localMusicView;

	LocalMusicTimerTask(LocalMusicView localmusicview)
	{
		localMusicView = localmusicview;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 2;
		localMusicView.handler.sendMessage(message);
	}
}
