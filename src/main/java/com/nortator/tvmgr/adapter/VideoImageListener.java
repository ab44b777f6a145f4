package com.nortator.tvmgr.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nortator.tvmgr.data.VideoItem;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class VideoImageListener extends SimpleImageLoadingListener {
    final VideoListAdapter.VideoViewHolder holder;
    private final VideoItem video;
    
    VideoImageListener(VideoListAdapter.VideoViewHolder holder) {
    	this.holder = holder;
    	this.video = holder.video;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
    	// Only non-null bitmaps are applied, so a failed load leaves the cleared cover in place; a
    	// row recycled for another video since the load began keeps that video's cover.
    	if(loadedImage!=null && holder.video == video) {
        	holder.cover.setImageBitmap(loadedImage);
    	}
	}
}
