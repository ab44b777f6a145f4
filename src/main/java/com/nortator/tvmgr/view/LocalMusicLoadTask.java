/*
 * Runnable that fills the view's songs through MusicLoader.loadSongs and only then posts message
 * 1, so the handler builds the list from the loaded data.
 */
package com.nortator.tvmgr.view;

import com.nortator.tvmgr.utils.MusicLoader;

class LocalMusicLoadTask
	implements Runnable
{
	final LocalMusicView localMusicView;

	LocalMusicLoadTask(LocalMusicView localmusicview)
	{
		localMusicView = localmusicview;
	}

	@Override
	public void run()
	{
		localMusicView.songs = MusicLoader.loadSongs(localMusicView.context);
		localMusicView.handler.sendEmptyMessage(1);
	}
}
