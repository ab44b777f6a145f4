/*
 * Small floating icon that can be dragged around the screen or tapped to open the full remote
 * control. The constructor inflates the layout and publishes its size in the static width and
 * height, which FloatWindowManager reads when it builds the window parameters. onTouchEvent
 * records the press, moves the window through updatePosition once a move passes 10 px, and treats
 * a release near the press point as a tap, which starts RemoteControlActivity and hides this
 * window through FloatWindowManager. Each drag step also saves the position to SettingUtils, which
 * FloatWindowManager reads when it first builds the parameters.
 */
package com.nortator.tvmgr.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.RemoteControlActivity;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.SettingUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * 遥控器的悬浮窗
 * 
 */
public class RemoteControlFloatView extends LinearLayout {

	/**
	 * 悬浮窗的宽度
	 */
	public static int width;

	/**
	 * 悬浮窗的高度
	 */
	public static int height;

	/**
	 * 状态栏高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新悬浮窗的位置
	 */
	private static WindowManager windowManager;

	/**
	 * 遥控器悬浮窗的布局参数
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * 记录当前的x坐标
	 */
	private float rawX;

	/**
	 * 记录当前的y坐标
	 */
	private float rawY;

	/**
	 * 记录按下时的x坐标
	 */
	private float downRawX;

	/**
	 * 记录按下时的y坐标
	 */
	private float downRawY;

	/**
	 * 记录按下时按压位置相对于悬浮球窗口的平面坐标x
	 */
	private float touchOffsetX;

	/**
	 * 记录按下时按压位置相对于悬浮球窗口的平面坐标y
	 */
	private float touchOffsetY;

	/**
	 * 记录初始位置x
	 */
	private int startX;

	/**
	 * 记录初始位置y
	 */
	private int startY;

	/**
	 * 记录移动后位置x
	 */
	private int moveX;

	/**
	 * 记录移动后位置y
	 */
	private int moveY;

	/**
	 * 悬浮窗View
	 */
	private View view = null;

	/**
	 * 遥控器悬浮窗的小图标
	 */
	private ImageView icon;

	/**
	 * 应用上下文
	 */
	private Context context;

	public RemoteControlFloatView(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Inflating with this as root attaches the layout and returns the root, so the view field
		// is this window itself, the one updateViewLayout later moves.
		view = LayoutInflater.from(context).inflate(
				R.layout.remotecontrol_float_view, this); 
		View view = findViewById(R.id.small_window_layout);
		// The sizes come from the layout's root element; they are static, so the most recently
		// built view sets them for all callers.
		width = view.getLayoutParams().width;
		height = view.getLayoutParams().height;
		icon = (ImageView) findViewById(R.id.iv_remotecontrol);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// getX and getY give the press point inside the window; updatePosition subtracts them so
		// that point stays under the finger.
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			this.touchOffsetX = event.getX();
			this.touchOffsetY = event.getY();
			this.downRawX = event.getRawX();
			this.downRawY = event.getRawY() - getStatusBarHeight(); // 减去状态栏高度

			// rawX and rawY start equal to the press point, so a release with no move measures
			// zero distance and counts as a tap.
			this.rawX = event.getRawX();
			this.rawY = event.getRawY() - getStatusBarHeight(); // 减去状态栏高度

			// The threshold origin keeps raw values without the status bar shift; only differences
			// are taken from it, so the shift would cancel anyway.
			startX = (int) event.getRawX();
			startY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Only the last position is compared, not the path, so a drag ending within 10 px of
			// where it began also opens the remote; e.g. down at (100, 200), last move at (105,
			// 207) gives 5 and 7, a tap.
			float distanceX = rawX - downRawX;
			float distanceY = rawY - downRawY;

			distanceX = Math.abs(distanceX);
			distanceY = Math.abs(distanceY);
			// 抬起时手指如果几乎没有移动，视为点击
			if (distanceX < 10.0F
					&& distanceY < 10.0F) {
				openRemoteControl();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();

			moveX = (int) event.getRawX();
			moveY = (int) event.getRawY();

			float x = Math.abs(moveX - startX);
			float y = Math.abs(moveY - startY);

			// Either axis past 10 px is a drag, and the window follows; a move of (50, 5) from
			// the press point moves it.
			if (x > 10.0F
					|| y > 10.0F) { // 滑动
				updatePosition();
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps this view receiving the MOVE and UP events that follow a
		// DOWN.
		return true;
	}

	/**
	 * 更新悬浮窗的布局参数
	 * 
	 * @param params
	 */
	public void setLayoutParams(WindowManager.LayoutParams params) {
		this.layoutParams = params;
	}

	/**
	 * 更新悬浮窗的位置
	 */
	private void updatePosition() {
		// 悬浮窗位置设置
		layoutParams.x = (int) (this.rawX - this.touchOffsetX);
		// Example: pressed at (20, 30) inside the window, finger now at raw (300, 500) with a 50
		// px status bar, so rawY is 450 and the window goes to (280, 420).
		layoutParams.y = (int) (this.rawY - this.touchOffsetY);

		// 更新尺寸， 布局
		if (context != null) {
			// The position is saved on every drag step, not only on release.
			windowManager.updateViewLayout(view, layoutParams);
			SettingUtils.getInstance(context).setFloatViewPosition(
					(int) (this.rawX - this.touchOffsetX),
					(int) (this.rawY - this.touchOffsetY));
		}
	}

	/**
	 * 遥控器的悬浮窗口点击事件处理<br>
	 * 打开遥控器并发送统计信息
	 */
	private void openRemoteControl() {
		Intent intent = new Intent(TvApplication.appContext,
				RemoteControlActivity.class);
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TvApplication.appContext.startActivity(intent);
		// The floating window goes away while the full remote is open; the service shows it again
		// when another screen of this app comes to the top.
		FloatWindowManager.hideFloatView(TvApplication.appContext);

		MobclickAgent.onEvent(TvApplication.appContext, "ClickRCFloatView");// 遥控器悬浮窗点击事件统计
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	private int getStatusBarHeight() {
		// Zero means not yet known: the height is looked up by reflection through the platform's
		// internal dimension resource and cached in a static shared by all views. If the lookup
		// throws, the value stays 0, touches get no status bar offset, and the lookup is tried
		// again on the next call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
