/*
 * Background job that registers the popup menu's handler under id 9 on a new MessageHub, then
 * sends the fixed payload behind a type-9 header through TvApplication.fetchValue.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.net2.MessageHub;

class AccelerateTask implements Runnable
{
	final MenuClickListener clickListener;

	AccelerateTask(MenuClickListener menuclicklistener)
	{
		clickListener = menuclicklistener;
	}

	@Override
	public void run()
	{
		String s = "380007";
		try {
			new MessageHub().registerHandler(9, clickListener.menu.handler);
			byte abyte0[] = s.getBytes();
			// The header takes the payload's byte length in the platform default charset, and the
			// payload text follows it.
			String s1 = com.nortator.tvmgr.net2.MessageHub.buildHeader(9, "", abyte0.length) + s;
			TvApplication.fetchValue(s1, 9);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
