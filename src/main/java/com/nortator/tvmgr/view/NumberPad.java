package com.nortator.tvmgr.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 遥控器手势区和鼠标区上跟随手指的光标图片；按下的数字交给 NumberPadListener。
 */
public class NumberPad extends ImageView {

	public interface NumberPadListener {
		void onDigitPressed(int digit);
	}

	private final NumberPadListener listener;

	public NumberPad(Context context, NumberPadListener listener) {
		super(context);
		this.listener = listener;
	}
}
