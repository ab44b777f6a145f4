package com.nortator.tvmgr;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.e.d;

class StarInfoImageLoadListener extends d {
    final StarInfoHandler handler;

    StarInfoImageLoadListener(StarInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the current photo untouched. Only a loaded image replaces it.
        if (loadedImage == null)
            return;
        handler.activity.photoView.setImageBitmap(loadedImage);
    }

}
