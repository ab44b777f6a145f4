/*
 * When the second focus image finishes loading, puts the bitmap into image2 of the FocusMapView
 * that owns it.
 */
package com.nortator.tvmgr.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SecondImageLoadListener extends SimpleImageLoadingListener {
	final FocusMapView focusMap;

	SecondImageLoadListener(FocusMapView focusMap) {
		this.focusMap = focusMap;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The request is not bound to a view, so the bitmap is placed here. A null result leaves
		// image2 unchanged.
		if (loadedImage != null) {
			focusMap.image2.setImageBitmap(loadedImage);
		}
	}
}
