/*
 * LRU bitmap cache whose limit is measured in bytes. Each entry counts as its bitmap's
 * getByteCount, so the size given to the constructor is a byte budget, not an entry count.
 */
package com.nortator.tvmgr.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizedMemoryCache extends LruCache<String, Bitmap>
{
    final ImageCache owner;

    SizedMemoryCache(ImageCache owner, int size)
    {
        super(size);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String pKey, Bitmap value)
    {
        return sizeOfBitmap(pKey, value);
    }

    protected int sizeOfBitmap (String pKey, Bitmap value)
    {
        return value.getByteCount();
    }
}
