package com.nortator.tvmgr.data;

/**
 * 手机上的一首歌曲（MediaStore 音频）
 */
public class MusicTrack {

	private String title;
	private String singer;
	private String album;
	private String path;
	private String fileName;
	private String albumArtPath;  // 专辑封面文件，没有时为null
	private int playState = -1;  // -1 未播放，0 暂停，1 播放中

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAlbumArtPath() {
		return albumArtPath;
	}

	public void setAlbumArtPath(String albumArtPath) {
		this.albumArtPath = albumArtPath;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}
}
