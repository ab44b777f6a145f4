/*
 * Delivers a loaded bitmap to an OnLoadListener on the thread whose Looper this handler was
 * created on; the bitmap arrives as Message.obj, as BitmapLoadTask sends it, and the URL is the
 * one fixed at construction.
 */
package com.nortator.tvmgr.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * BitmapLoader内部类Handler
 * 
 */
class ImageLoadHandler extends Handler {

	final BitmapLoader owner;
	final BitmapLoader.OnLoadListener listener;
	final String url;

	ImageLoadHandler(BitmapLoader bl, BitmapLoader.OnLoadListener listener, String url) {
		super();
		owner = bl;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a Bitmap or null, or the cast throws ClassCastException.
		listener.onLoadComplete((Bitmap) msg.obj, url);
	}
}
