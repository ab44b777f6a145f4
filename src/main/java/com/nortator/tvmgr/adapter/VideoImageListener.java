package com.nortator.tvmgr.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class VideoImageListener extends SimpleImageLoadingListener {
    final VideoListAdapter.VideoViewHolder holder;
    
    VideoImageListener(VideoListAdapter.VideoViewHolder holder) {
    	this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
    	// Only non-null bitmaps are applied, so a failed load leaves the cleared cover in place.
    	if(loadedImage!=null) {
        	holder.cover.setImageBitmap(loadedImage);
    	}
	}
}
