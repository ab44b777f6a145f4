/*
 * ImageView that hands its measured width and height to an optional listener after each measure
 * pass, so callers can react to its final size.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView{
	public static final String TAG = "RoundedImageView";
	private OnMeasureListener listener;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
		listener = onMeasureListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The listener runs after super.onMeasure, so the measured values are this pass's result.
		// It may fire several times when Android measures more than once.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (listener != null) {
			listener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public interface OnMeasureListener {
		public void onMeasured(int width, int height);
	}

}
