package com.nortator.tvmgr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, icon and width in pixels.
 */
public class SwipeMenuItem {
	private final Context context;
	Drawable background;
	Drawable icon;
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
