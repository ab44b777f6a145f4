/*
 * Shows a band of a source bitmap: updateBlurOffset crops a cropWidth-wide, view-high slice
 * starting at row -newOffset, and onDraw paints it at the top-left. Until then setSourceBitmap
 * shows an empty bitmap the size of the source.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BlurView extends View{

	private Paint paint = new Paint();
	private int scrollOffset = 0;
	private int cropWidth;
	private Bitmap sourceBitmap, blurredBitmap;

	public BlurView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public void setCropWidth(int cropWidth){
		this.cropWidth = cropWidth;
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		if(blurredBitmap != null){
			canvas.drawBitmap(blurredBitmap, 0, 0, paint);
		}
	}

	public void updateBlurOffset(float newOffset){
		if(getHeight() <= 0 || sourceBitmap == null) return;
		// scrollOffset stays 0 in this class, so this passes when the source is at least as tall
		// as the view.
		if(scrollOffset <= sourceBitmap.getHeight() - getHeight()){
			blurredBitmap = Bitmap.createBitmap(sourceBitmap, 0, (int)-newOffset, cropWidth, getHeight());
			invalidate();
		}
	}

	public void setSourceBitmap(Bitmap inputBitmap){
		sourceBitmap = inputBitmap;
		blurredBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		invalidate();
	}
}
