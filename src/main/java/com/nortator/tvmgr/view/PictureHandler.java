/*
 * Handles the picture screen's UI messages. Message 2 advances the loading drawable, and message 1
 * hides the loading layout and stops the timer. Message 1 also builds the folder list from
 * groupMap and sets up the grid adapter.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nortator.tvmgr.adapter.LocalPictureAdapter;

class PictureHandler extends Handler
{
	final PictureView pictureView;

	PictureHandler(PictureView pictureview)
	{
		pictureView = pictureview;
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
			// Each tick adds 200 to the level, and a level above 10000 wraps to 0, so 9900 goes to
			// 10100 and then 0.
			pictureView.loadingDrawable.setLevel(200 + pictureView.loadingDrawable.getLevel());
			if(pictureView.loadingDrawable.getLevel() > 10000)
				pictureView.loadingDrawable.setLevel(0);
			break;

		case 1: // '\001'
			// Cancelling loadingTimer stops the message-2 ticks.
			pictureView.loadingLayout.setVisibility(View.GONE);
			if(pictureView.loadingTimer != null)
				pictureView.loadingTimer.cancel();
			// folderList is assigned inside the argument, so the click listener indexes the same
			// list the adapter shows.
			pictureView.pictureAdapter = new LocalPictureAdapter(pictureView.context, pictureView.folderList = pictureView.buildFolderList(pictureView.groupMap), pictureView.gridView);
			pictureView.gridView.setAdapter(pictureView.pictureAdapter);
			pictureView.gridView.setEmptyView(pictureView.emptyView);
			break;
		}
	}
}
