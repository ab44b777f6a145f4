/*
 * ImageView subclass whose drawing is left entirely to ImageView, and whose reset does nothing, so
 * it renders as a plain ImageView.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomProgressBar extends ImageView {

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void reset(){
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		
	}
}
