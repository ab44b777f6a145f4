/*
 * Image loading callback for the star photo. Once loading completes with a bitmap, the bitmap is
 * shown in the activity's photo view, reached through the handler's activity field; a null bitmap
 * is ignored.
 */
package com.nortator.tvmgr;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class StarInfoImageLoadListener extends SimpleImageLoadingListener {
    final StarInfoHandler handler;

    StarInfoImageLoadListener(StarInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null)
            return;
        handler.activity.photoView.setImageBitmap(loadedImage);
    }

}
