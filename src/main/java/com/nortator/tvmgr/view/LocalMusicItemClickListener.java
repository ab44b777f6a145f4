/*
 * Handles taps on the local music list. When TvApplication.pollEnabled is false, it only shows a
 * not-supported toast. Otherwise a tap starts, stops or plays the tapped song, based on that
 * song's play state. The new state and index are written only when TvApplication.pausedFlag, and
 * for new songs also sendEnabled, is true after the call.
 */
package com.nortator.tvmgr.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.data.MusicTrack;

class LocalMusicItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final LocalMusicView localMusicView;

	LocalMusicItemClickListener(LocalMusicView localmusicview)
	{
		localMusicView = localmusicview;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if(!TvApplication.pollEnabled)
		{
			Toast.makeText(localMusicView.context, R.string.tv_not_support_music, Toast.LENGTH_SHORT).show();
		} else
		{
			// Position 0 is ignored, and position i maps to songs index i - 1, so tapping position
			// 3 acts on song 2.
			int j = i - 1;
			if(0 != i)
			{
				// busyFlag is set before the flag checks, so it stays set even when an early
				// return leaves the song state unchanged.
				TvApplication.busyFlag = true;
				// A song in state 1 goes through startProjection and then becomes 0, while a song
				// in state 0 goes through stopProjection and then becomes 1.
				if(1 == ((MusicTrack)localMusicView.songs.get(j)).getPlayState())
				{
					localMusicView.startProjection();
					if(!TvApplication.pausedFlag)
						return;
					((MusicTrack)localMusicView.songs.get(j)).setPlayState(0);
				} else
				if(0 == ((MusicTrack)localMusicView.songs.get(j)).getPlayState())
				{
					localMusicView.stopProjection();
					if(!TvApplication.pausedFlag)
						return;
					((MusicTrack)localMusicView.songs.get(j)).setPlayState(1);
				} else
				{
					// Any other state, such as -1, plays the tapped song. The previously active
					// song is then reset to -1, unless it is the same song or none.
					localMusicView.playSong(j, 1);
					if(!TvApplication.pausedFlag || !TvApplication.sendEnabled)
						return;
					((MusicTrack)localMusicView.songs.get(j)).setPlayState(1);
					if(j != localMusicView.currentIndex && localMusicView.currentIndex >= 0)
						((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(-1);
				}
				localMusicView.currentIndex = j;
				localMusicView.musicAdapter.notifyDataSetChanged();
			}
		}
	}
}
