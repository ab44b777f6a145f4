/*
 * Background job that registers the popup menu's handler under id 21 on a new MessageHub, then
 * sends the fixed payload behind a type-21 header through TvApplication.fetchValue.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

class InstallFileManagerTask implements Runnable
{
	final MenuClickListener clickListener;

	InstallFileManagerTask(MenuClickListener menuclicklistener)
	{
		clickListener = menuclicklistener;
	}

	@Override
	public void run()
	{
		String s = "380008";
		try {
			new MessageHub().registerHandler(21, clickListener.menu.handler);
			byte abyte0[] = s.getBytes();
			// The header takes the payload's byte length in the platform default charset, and the
			// payload text follows it.
			String s1 = com.nortator.tvmgr.net2.MessageHub.buildHeader(21, "", abyte0.length) + s;
			TvApplication.fetchValue(s1, 21);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
