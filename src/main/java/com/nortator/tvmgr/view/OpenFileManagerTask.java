/*
 * Background job that registers the popup menu's handler under id 7 on a new MessageHub, then
 * sends a type-7 header followed by a fixed payload through TvApplication.fetchValue.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

class OpenFileManagerTask implements Runnable
{
	final MenuClickListener clickListener;

	OpenFileManagerTask(MenuClickListener menuclicklistener)
	{
		clickListener = menuclicklistener;
	}

	@Override
	public void run()
	{
		// The payload is a package name and an activity class name joined by a colon.
		String s = "com.nortator.filemanager:com.nortator.filemanager.activity.MainActivity";
		try {
			new MessageHub().registerHandler(7, clickListener.menu.handler);
			byte abyte0[] = s.getBytes();
			String s1 = com.nortator.tvmgr.net2.MessageHub.buildHeader(7, "", abyte0.length) + s;
			TvApplication.fetchValue(s1, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
