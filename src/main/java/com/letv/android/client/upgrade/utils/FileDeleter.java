/*
 * A Runnable that deletes one file when run, and does nothing if the file is null or does not
 * exist.
 */
package com.letv.android.client.upgrade.utils;

import java.io.File;

/**
 * deletes file from storage
 */
class FileDeleter implements Runnable{

	private final File file;

	FileDeleter(File file){
		this.file = file;
	}

	@Override
	public void run() {
		if(file != null && file.exists()){
			file.delete();
		}
	}

}
