package com.nortator.tvmgr.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nortator.tvmgr.data.MusicTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读出手机上的歌曲
 */
public class MusicLoader {


	public static List<MusicTrack> loadSongs(Context context) {
		List<MusicTrack> songs = new ArrayList<MusicTrack>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return songs;
		}
		try {
			while (cursor.moveToNext()) {
				MusicTrack track = new MusicTrack();
				track.setTitle(cursor.getString(0));
				track.setSinger(cursor.getString(1));
				track.setAlbum(cursor.getString(2));
				track.setPath(cursor.getString(3));
				track.setFileName(new File(cursor.getString(3)).getName());
				track.setAlbumArtPath(albumArt(context, cursor.getLong(4)));
				songs.add(track);
			}
		} finally {
			cursor.close();
		}
		return songs;
	}

	/** 专辑封面文件，没有时为 null */
	private static String albumArt(Context context, long albumId) {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Albums.ALBUM_ART },
				MediaStore.Audio.Albums._ID + " = ?", new String[] { String.valueOf(albumId) }, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
