package com.nortator.tvmgr.view;

import android.database.Cursor;
import android.provider.MediaStore;

import com.nortator.tvmgr.data.DownloadTask;

import java.util.ArrayList;
import java.util.List;

class LoadLocalVideosRunnable implements Runnable {
	final VideoView owner;

	LoadLocalVideosRunnable(VideoView owner) {
		this.owner = owner;
	}

	/**
	 * Reads the phone's videos from the media store, newest first, then tells the view with
	 * message 1.
	 */
	@Override
	public void run() {
		List<DownloadTask> videos = new ArrayList<DownloadTask>();
		Cursor cursor = owner.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION }, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					DownloadTask video = new DownloadTask();
					video.setName(cursor.getString(0));
					video.setPath(cursor.getString(1));
					video.setDuration(cursor.getLong(2));
					videos.add(video);
				}
			} finally {
				cursor.close();
			}
		}
		owner.videos = videos;
		owner.handler.sendEmptyMessage(1);
	}
}
