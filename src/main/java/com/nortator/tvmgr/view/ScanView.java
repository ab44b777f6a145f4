package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nortator.tvmgr.R;

/**
 * 扫描动画：扫描图标绕中心旋转，显示时开始，移出窗口时停止。
 */
public class ScanView extends ImageView {

	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.scanview);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1500);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		startAnimation(rotate);
	}

	@Override
	protected void onDetachedFromWindow() {
		clearAnimation();
		super.onDetachedFromWindow();
	}
}
