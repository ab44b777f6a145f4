/*
 * Starts each download on a new thread running a DownloadTask that reports through FileCallback,
 * and offers path and directory helpers.
 */
package com.nortator.tvmgr.adb.util;

import java.io.File;

public class FileOperator {
	public static final int MODE_IDLE = 0;
	public static final int MODE_RUNNING = 1;
	public static final int MODE_DONE = 2;
	FileCallback callback;
	
	public FileOperator(FileCallback callback){
		this.callback = callback;
	}
	
	/**
	 * 下载
	 * @param serverPath
	 * @param localPath 下载到本地的路径
	 */
	public void download(String serverPath, String localPath){
		new Thread(new DownloadTask(this, localPath, serverPath)).start();
	}

	final String getFileName(String pathandname) {
		// With no slash, lastIndexOf gives -1 and start 0, so the whole string is returned;
		// "a/b/c.apk" gives "c.apk".
		int start = pathandname.lastIndexOf("/") + 1;
		String filename = pathandname.substring(start);
		return filename;
	}
	
	/**
	 * 创建目录
	 * @param directoryPath
	 */
	public void createDirectory(String directoryPath)
	  {
	    try {
	      File f = new File(directoryPath);
	      // mkdir makes only the last level; a missing parent leaves it uncreated with no error.
	      if (!f.exists())
	        f.mkdir();
	    } catch (Exception e) {
	    }
	  }
	public interface FileCallback{
		void onDownloadStart(String path);
		void onDownloadError(String error);
		void onDownloadComplete();
	}
}
