/*
 * Timer task that posts message 2 to the picture view's handler on each run, so the drawable level
 * changes in handleMessage rather than on the timer thread.
 */
package com.nortator.tvmgr.view;

import android.os.Message;

import java.util.TimerTask;

class PictureTimerTask extends TimerTask
{
	final PictureView pictureView;

	PictureTimerTask(PictureView pictureview)
	{
		pictureView = pictureview;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 2;
		pictureView.handler.sendMessage(message);
	}
}
