/*
 * Keeps at most one remote-control floating window on screen. showFloatView builds a
 * RemoteControlFloatView and adds it through a cached WindowManager, hideFloatView removes it, and
 * isShowing reports whether one exists. The layout parameters are built once and handed to the
 * view, whose drags move the window by editing that same object, so a window shown again after
 * hiding reappears where it was last dragged. RemoteControlService reaches these methods by
 * posting runnables to its Handler.
 */
package com.nortator.tvmgr.remotecontrol;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.SettingUtils;

/**
 * 遥控器悬浮窗管理
 * 
 */
public class FloatWindowManager {
	/**
	 * 悬浮窗View的实例
	 */
	private static RemoteControlFloatView floatView;

	/**
	 * 遥控器悬浮窗的参数
	 */
	private static WindowManager.LayoutParams floatLayoutParams;

	/**
	 * 用于控制悬浮窗的显示与移除
	 */
	private static WindowManager windowManager;

	/**
	 * 显示悬浮窗
	 * 
	 * @param context
	 */
	public static void showFloatView(Context context) {

		// 获取WindowManager
		WindowManager windowManager = getWindowManager(context);
		// Screen size is read on every call but only used when the parameters are first built.
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (floatView == null) {
			floatView = new RemoteControlFloatView(context);
			// Parameters are built only on the first show; later shows reuse them, along with any
			// position changed by dragging.
			if (floatLayoutParams == null) {
				// The shared object from TvApplication is used as is, so every setting below is
				// written into it.
				floatLayoutParams = TvApplication.layoutParams;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				} else {
					floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
				}
				floatLayoutParams.format = PixelFormat.RGBA_8888;
				// Not touch-modal lets touches outside the small window reach whatever is beneath;
				// not focusable keeps key input away from it.
				floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				// These statics are set by the view's constructor just above, so the view must be
				// created before this point.
				floatLayoutParams.width = RemoteControlFloatView.width;
				floatLayoutParams.height = RemoteControlFloatView.height;
				int pos[] = SettingUtils.getInstance(context)
						.getFloatViewPosition();
				// A negative saved x puts the window at the left edge, halfway down the screen,
				// e.g. y = 540 on a 1080-pixel-high screen.
				if (pos[0] < 0) {
					floatLayoutParams.x = 0;
					floatLayoutParams.y = screenHeight / 2;
				} else {
					floatLayoutParams.x = pos[0];
					floatLayoutParams.y = pos[1];
				}
			}
			// The view keeps this reference and moves the window by changing its x and y in
			// updatePosition.
			floatView.setLayoutParams(floatLayoutParams);
			windowManager.addView(floatView, floatLayoutParams);
		}
	}

	/**
	 * 隐藏悬浮窗
	 * 
	 * @param context
	 */
	public static void hideFloatView(Context context) {
		// Clearing floatView lets the next show add a fresh view and makes isShowing return false.
		if (floatView != null) {
			getWindowManager(context).removeView(floatView);
			floatView = null;
		}
	}

	/**
	 * 判断遥控器悬浮窗是否为可见状态
	 * 
	 * @return
	 */
	public static boolean isShowing() {
		if (floatView == null) {
			return false;
		}
		return true;
	}

	/**
	 * 获取WindowManager
	 * 
	 * @param context
	 * @return
	 */
	private static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
}
