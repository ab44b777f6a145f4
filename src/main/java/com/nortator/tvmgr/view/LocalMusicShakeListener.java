/*
 * Shake callback for the local music screen. It skips to the next song, wrapping past the end. It
 * works only while pausedFlag and sendEnabled are set, a song is active and the list is not empty.
 * It pauses shake detection and plays sound 1, and a delayed task turns detection back on.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.data.MusicTrack;
import com.nortator.tvmgr.utils.ShakeDetector;
import com.umeng.analytics.MobclickAgent;

class LocalMusicShakeListener
	implements ShakeDetector.OnShakeListener
{
	final LocalMusicView localMusicView;

	LocalMusicShakeListener(LocalMusicView localmusicview)
	{
		localMusicView = localmusicview;
	}

	@Override
	public void onShake()
	{
		if(TvApplication.pausedFlag && -1 != localMusicView.currentIndex && TvApplication.sendEnabled && null != localMusicView.songs && localMusicView.songs.size() > 0)
		{
			int i = localMusicView.currentIndex;
			localMusicView.currentIndex = 1 + localMusicView.currentIndex;
			// The index wraps, so with 4 songs a shake at index 3 moves to index 0.
			if(localMusicView.currentIndex > -1 + localMusicView.songs.size())
				localMusicView.currentIndex = 0;
			// Detection stays off until LocalMusicShakeResetTask runs delayMillis later, so shakes
			// within that window are ignored.
			LocalMusicView.shakeDetector.stopListening();
			localMusicView.soundPool.playSound(1, 0);
			localMusicView.playSong(localMusicView.currentIndex, 0);
			MobclickAgent.onEvent(localMusicView.context, "MusicShake");
			((MusicTrack)localMusicView.songs.get(i)).setPlayState(-1);
			((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(1);
			localMusicView.musicAdapter.notifyDataSetChanged();
			(new Handler()).postDelayed(new LocalMusicShakeResetTask(this), localMusicView.delayMillis);
		}
	}
}
