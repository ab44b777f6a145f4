/*
 * Loads one bitmap through the owning BitmapLoader when run, then hands it back by posting a
 * Message whose obj is the bitmap to the given Handler, and only after that puts it into the
 * owner's memory cache under its URL.
 */
package com.nortator.tvmgr.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

/**
 * BitmapLoader内部类Loader
 * 
 */
class BitmapLoadTask implements Runnable {

	final BitmapLoader owner;
	final String url;
	final Point size;
	final Handler handler;

	BitmapLoadTask(BitmapLoader bl, String url, Point size, Handler handler) {
		owner = bl;
		this.url = url;
		this.size = size;
		this.handler = handler;
	}

	@Override
	public void run() {

		// A null size asks loadBitmap for 0 by 0.
		Bitmap b = owner.loadBitmap(url, size == null ? 0 : size.x,
				size == null ? 0 : size.y);
		Message msg = handler.obtainMessage();
		msg.obj = b;
		handler.sendMessage(msg);

		// 放入内存缓存
		owner.addToMemoryCache(url, b);
	}
}
