/*
 * Applies a loaded folder cover to one LocalPictureAdapter cell with a 500 ms fade-in, but only if
 * the cell's cover is still tagged with the URI that finished loading. Null bitmaps are ignored,
 * so a failed load leaves the default picture.
 */
package com.nortator.tvmgr.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class LocalPictureImageListener extends SimpleImageLoadingListener {
    final LocalPictureAdapter adapter;
    final LocalPictureAdapter.LocalPictureViewHolder holder;
    
    LocalPictureImageListener(LocalPictureAdapter adapter, LocalPictureAdapter.LocalPictureViewHolder holder) {
  	  this.adapter = adapter;
  	  this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
  	  if (loadedImage != null) {
  		  // String.valueOf turns a missing tag into "null", so the comparison never throws on an
  		  // untagged cover.
  		  if(imageUri.equals(String.valueOf(holder.cover.getTag()))) {
  			  FadeInBitmapDisplayer.animate(holder.cover, 500);
  			  holder.cover.setImageBitmap(loadedImage);
  		  }
  	  }
	}
}
