package com.nortator.tvmgr.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * 遥控器手势区和鼠标区上跟随手指的光标图片；它在屏上时按下的数字键交给 NumberPadListener。
 */
public class NumberPad extends ImageView {

	public interface NumberPadListener {
		void onDigitPressed(int digit);
	}

	private final NumberPadListener listener;

	public NumberPad(Context context, NumberPadListener listener) {
		super(context);
		this.listener = listener;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			listener.onDigitPressed(keyCode - KeyEvent.KEYCODE_0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
