/*
 * LRU bitmap cache keyed by URL string; its capacity is measured in kilobytes because sizeOf
 * reports each entry in KB.
 */
package com.nortator.tvmgr.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 使用LRU算法的Bitmap内存缓存
 *
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

	final BitmapLoader owner;
	BitmapMemoryCache(BitmapLoader bl, int maxSize) {
		super(maxSize);
		owner = bl;
	}


	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Row bytes times height gives the pixel bytes, integer-divided to KB: 4000 × 300 =
		// 1,200,000 bytes → 1171, and a bitmap under 1 KB counts as 0.
		int bitmapSize = value.getRowBytes() * value.getHeight() / 1024;
		return bitmapSize;
	}
}
