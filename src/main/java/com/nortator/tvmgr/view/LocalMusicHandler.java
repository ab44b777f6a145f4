/*
 * Handles the local music screen's UI messages. Message 2 spins the cover drawable while songs
 * load, and message 1 builds the list once they are loaded. Messages 5000 to 5003 move, clear or
 * toggle the playing song. Each song carries a play state of -1, 0 or 1, and currentIndex marks
 * the active song, with -1 meaning none. Every change that touches those states ends with
 * notifyDataSetChanged so the rows redraw.
 */
package com.nortator.tvmgr.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nortator.tvmgr.adapter.LocalMusicAdapter;
import com.nortator.tvmgr.e.BridgeActions;
import com.nortator.tvmgr.data.MusicTrack;

class LocalMusicHandler extends Handler
{
	final LocalMusicView localMusicView;

	LocalMusicHandler(LocalMusicView localmusicview)
	{
		localMusicView = localmusicview;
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
			// 10100 and then 0, which takes about 51 ticks per cycle.
			localMusicView.coverDrawable.setLevel(localMusicView.coverDrawable.getLevel() + 200);
			if(localMusicView.coverDrawable.getLevel() > 10000)
				localMusicView.coverDrawable.setLevel(0);
			break;

		case 1: // '\001'
			// Cancelling scanTimer stops the message-2 ticks, and songs is already
			// set by LocalMusicLoadTask.
			localMusicView.loadingLayout.setVisibility(View.GONE);
			if(null != localMusicView.scanTimer)
				localMusicView.scanTimer.cancel();
			// The adapter is rebuilt from the loaded list each time message 1 arrives, and the
			// 5000 to 5002 branches later call notifyDataSetChanged on it without a null check.
			localMusicView.musicAdapter = new LocalMusicAdapter(localMusicView.context, localMusicView.songs);
			localMusicView.musicList.setAdapter(localMusicView.musicAdapter);
			localMusicView.musicList.setEmptyView(localMusicView.emptyText);
			break;

		// Message 5000 advances to the next song. With one song or none, it hands off to
		// BridgeActions.startActionTask104 and moves nothing. With 3 songs at index 2, 2 + 1 == 3,
		// so it wraps to index 0, resets song 2 to -1 and marks song 0 as 1.
		case 5000: 
			if(null != localMusicView.songs)
				if(localMusicView.songs.size() <= 1)
					(new BridgeActions()).startActionTask104();
				else
				if(localMusicView.currentIndex + 1 == localMusicView.songs.size())
				{
					localMusicView.currentIndex = 0;
					((MusicTrack)localMusicView.songs.get(localMusicView.songs.size() - 1)).setPlayState(-1);
					((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(1);
					localMusicView.musicAdapter.notifyDataSetChanged();
					localMusicView.playSong(localMusicView.currentIndex, -1);
				} else
				{
					// From index -1, for example before anything has played, no song is reset, and
					// -1 + 1 moves playback to song 0.
					if(-1 != localMusicView.currentIndex && null != localMusicView.songs.get(localMusicView.currentIndex))
						((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(-1);
					if(null != localMusicView.songs.get(1 + localMusicView.currentIndex))
						((MusicTrack)localMusicView.songs.get(1 + localMusicView.currentIndex)).setPlayState(1);
					localMusicView.musicAdapter.notifyDataSetChanged();
					localMusicView.currentIndex = 1 + localMusicView.currentIndex;
					localMusicView.playSong(localMusicView.currentIndex, -1);
				}
			break;

		// Message 5001 steps back one song, and it needs at least two songs. With 3 songs, both
		// index 0 and index -1 wrap to 2, while index 2 goes to 1.
		case 5001: 
			if(null != localMusicView.songs && localMusicView.songs.size() > 1)
			{
				int k = localMusicView.currentIndex;
				if(localMusicView.currentIndex <= 0)
					localMusicView.currentIndex = -1 + localMusicView.songs.size();
				else
					localMusicView.currentIndex = -1 + localMusicView.currentIndex;
				// k holds the index from before the move, so the song that was playing is the one
				// reset to -1.
				if(-1 != k && null != localMusicView.songs.get(k))
					((MusicTrack)localMusicView.songs.get(k)).setPlayState(-1);
				if(null != localMusicView.songs.get(localMusicView.currentIndex))
					((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(1);
				localMusicView.musicAdapter.notifyDataSetChanged();
				localMusicView.playSong(localMusicView.currentIndex, 1);
			}
			break;

		// Message 5002 clears the playing mark and sets currentIndex to -1, so later next or
		// previous moves start from the list edges.
		case 5002: 
			if(null != localMusicView.songs)
			{
				if(null != localMusicView.songs && localMusicView.songs.size() > 0 && -1 < localMusicView.currentIndex)
					((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(-1);
				localMusicView.currentIndex = -1;
				localMusicView.musicAdapter.notifyDataSetChanged();
			}
			break;

		case 5003: 
			// Message 5003 flips the current song between states 0 and 1, and any state other than
			// 0 becomes 0.
			if(null != localMusicView.songs && localMusicView.songs.size() > 0 && -1 < localMusicView.currentIndex)
				if(0 == ((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).getPlayState())
					((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(1);
				else
					((MusicTrack)localMusicView.songs.get(localMusicView.currentIndex)).setPlayState(0);
			// notifyDataSetChanged runs even when nothing was toggled, once the list has its adapter.
			if(null != localMusicView.musicAdapter)
				localMusicView.musicAdapter.notifyDataSetChanged();
			break;
		}
	}
}
