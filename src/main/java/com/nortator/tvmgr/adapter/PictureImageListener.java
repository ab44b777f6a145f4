/*
 * Sets a finished grid picture on one PictureGridAdapter cell with a 500 ms fade-in, but only
 * while the cell's image is still tagged with the URI that loaded. A cell recycled for another
 * path therefore keeps its own picture, and null bitmaps are ignored.
 */
package com.nortator.tvmgr.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PictureImageListener extends SimpleImageLoadingListener {
    final PictureGridAdapter adapter;
    final PictureGridAdapter.PictureViewHolder holder;
    
    PictureImageListener(PictureGridAdapter adapter, PictureGridAdapter.PictureViewHolder holder) {
    	this.adapter = adapter;
    	this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
    	if (loadedImage != null) {
    		if(imageUri.equals(String.valueOf(holder.image.getTag()))) {
    			FadeInBitmapDisplayer.animate(holder.image, 500);
        		holder.image.setImageBitmap(loadedImage);
        	}
        }
	}
}
