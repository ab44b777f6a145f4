/*
 * Runs a TV remote-control screen with three input modes (a round button pad, swipe gestures, and
 * a touch mouse), chosen from the remote-control model in SettingUtils. Touches on each area are
 * turned into commands: small task objects built with this fragment are run on the NetworkUtils
 * executor, or TvUtils async calls are made. initViews must run after the layout is inflated,
 * because it looks up every view and sizes the pad from the screen metrics. The gesture and mouse
 * paths share the down/last raw coordinate fields, and the volume button uses volumeState together
 * with a Handler so that pressing and holding works.
 */
package com.nortator.tvmgr.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.view.NumberPad;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class FragmentRemoteControl extends TvFragment{
	
	private ImageView volumeView;
	private RelativeLayout gestureLayout;
	private RelativeLayout buttonLayout;
	private RelativeLayout mouseLayout;
	private Context context;
	private ImageButton menuButton;
	private ImageButton homeButton;
	private ImageButton backButton;
	private ImageButton shutdownButton;
	private SettingUtils settingUtils;
	/**
	 * Static, so every instance shares it; initViews creates it once and refreshes it each time.
	 * handleTouch uses it to size the floating cursor and the swipe thresholds.
	 */
	public static DisplayMetrics screenMetrics;
	
	/**
	 * Direction codes passed to showDirection as strings; up shows the arrow bitmap unrotated and
	 * the other codes rotate it.
	 */
	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 1;
	public static final int DIRECTION_LEFT = 2;
	public static final int DIRECTION_RIGHT = 3;
    /**
     * Message code sent to directionHandler shortly after the round pad is released or the touch
     * is cancelled.
     */
    private static final int MSG_HIDE_DIRECTION = 11;
    /**
     * Milliseconds a volume press must last before the repeat task is due; also the limit below
     * which a cancelled press drops that task.
     */
    private static final long LONG_PRESS_DELAY = 1000;

	ImageView remoteControlView;
	ImageView directionView;
	/**
	 * showDirection only changes the arrow while this is 0.
	 */
	int busy = 0;
	private Bitmap upBitmap;
	private Bitmap gestureBitmap;
	private Bitmap cursorBitmap;

	/**
	 * Screen-absolute coordinates: down* is where the finger went down and last* is the latest
	 * move. They are compared on release to tell a tap from a swipe, and updateLayoutByMode sends
	 * its dismiss at last*.
	 */
	int lastRawX;
	int lastRawY;
	int downRawX;
	int downRawY;
	/**
	 * Raw position at which the last mouse move was sent; small moves add up against it until one
	 * axis passes 10 px.
	 */
	private int lastMoveX;
	private int lastMoveY;
	/**
	 * Pixel radii from the pad centre, set in initViews: inside innerRadius means enter, outside
	 * outerRadius is ignored.
	 */
	private int innerRadius;
	private int outerRadius;
	private AbsoluteLayout gestureContainer;
	private AbsoluteLayout mouseContainer;

	/**
	 * Floating cursor images, created anew on each press and removed from their container on
	 * release or cancel.
	 */
	private NumberPad gestureFloatView = null;
	private NumberPad mouseFloatView = null;
	Handler volumeHandler = new Handler();
	/**
	 * -1 means no volume press is active, 0 means volume up is held and 1 means volume down is
	 * held.
	 */
	private int volumeState = -1;
	/**
	 * Wall-clock time of the volume press, checked when the touch is cancelled.
	 */
	private long volumePressTime;
	
	Handler directionHandler = new DirectionHandler(this);
	
	Runnable hideDirectionTask = new HideDirectionTask(this);

	Runnable resetTask = new ResetTask(this);
	
	private Handler gestureHandler = new GestureHandler(this);

	Runnable volumeUpTask = new VolumeUpTask(this);

	Runnable volumeDownTask = new VolumeDownTask(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before initViews because updateLayoutByMode reads settings through this context.
		context = getActivity();
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_remotecontrol, null);
		initViews();

		return rootView;
	}

	public void initViews() {
		// Created once for all instances, but filled again on every call so that a rotation is
		// picked up.
		if (screenMetrics == null)
			screenMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(screenMetrics);
		gestureLayout = (RelativeLayout) rootView.findViewById(R.id.gestureRL);
		mouseLayout=(RelativeLayout) rootView.findViewById(R.id.mouseRL);
		buttonLayout = (RelativeLayout) rootView.findViewById(R.id.buttonRL);
		// Runs before the other lookups because it only needs the three mode layouts and context.
		this.updateLayoutByMode();
		remoteControlView = (ImageView) rootView.findViewById(R.id.remoteControlIV);
		volumeView = (ImageView) rootView.findViewById(R.id.volumeIV);
		gestureContainer = (AbsoluteLayout) rootView.findViewById(R.id.ll);
		mouseContainer=(AbsoluteLayout) rootView.findViewById(R.id.mouseAL);
		directionView = (ImageView) rootView.findViewById(R.id.directionIV);
		// The arrow stays hidden until showDirection sets its image.
		directionView.setAlpha(0);
		upBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.up);
		gestureBitmap=BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_remotecontrol_cursor);
		cursorBitmap=BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_mouse);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.round_menu_noraml);
		// Sizes are taken from the shorter screen side with a 720-based scale; wider screens use
		// the larger factors. Example: portrait 720 wide gives small 600, inner 90, outer 300;
		// portrait 480 wide gives 480*548/720=365, inner 56, outer 183.
		int small;
		if (screenMetrics.widthPixels > 480) {
			if (screenMetrics.widthPixels > screenMetrics.heightPixels) {
				small = (screenMetrics.heightPixels * 600) / 720;
				innerRadius = screenMetrics.heightPixels * 90 / 720;
				outerRadius = screenMetrics.heightPixels * 300 / 720;
			} else {
				small = (screenMetrics.widthPixels * 600) / 720;
				innerRadius = screenMetrics.widthPixels * 90 / 720;
				outerRadius = screenMetrics.widthPixels * 300 / 720;
			}

		} else {
			if (screenMetrics.widthPixels > screenMetrics.heightPixels) {
				small = (screenMetrics.heightPixels * 548) / 720;
				innerRadius = screenMetrics.heightPixels * 84 / 720;
				outerRadius = screenMetrics.heightPixels * 275 / 720;
			} else {
				small = (screenMetrics.widthPixels * 548) / 720;
				innerRadius = screenMetrics.widthPixels * 84 / 720;
				outerRadius = screenMetrics.widthPixels * 275 / 720;
			}

		}
		// Edits the existing layout params in place so the pad image becomes a small-by-small
		// square.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) remoteControlView
				.getLayoutParams();
		rl.height = small;
		rl.width = small;
		// handleTouch handles these four areas.
		remoteControlView.setOnTouchListener(this);
		volumeView.setOnTouchListener(this);
		gestureLayout.setOnTouchListener(this);
		mouseLayout.setOnTouchListener(this);
		menuButton = (ImageButton) rootView.findViewById(R.id.menuImgBtn);
		homeButton = (ImageButton) rootView.findViewById(R.id.homeImgBtn);
		backButton = (ImageButton) rootView.findViewById(R.id.backImgBtn);
		shutdownButton = (ImageButton) rootView.findViewById(R.id.shutdownImgBtn);

		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shutdownButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		// The four buttons also get touch listeners, so handleTouch can vibrate on press. It
		// returns false for their ids, leaving the touch unconsumed.
		shutdownButton.setOnTouchListener(this);
		homeButton.setOnTouchListener(this);
		backButton.setOnTouchListener(this);
		menuButton.setOnTouchListener(this);
		
		settingUtils = SettingUtils.getInstance(getActivity());
		
		// Registers gestureHandler with a MessageHub under key 5.
		new MessageHub().registerHandler(5, gestureHandler);

	}

	@Override
	public void refresh() {
		// Re-reads the mode from settings so a changed mode shows without rebuilding the view.
		this.updateLayoutByMode();
	}

	/**
	 * Modes 1 to 3 select button, gesture or mouse layout, and any other value falls back to
	 * buttons. Every mode but the mouse sends a dismiss at the last position.
	 */
	private void updateLayoutByMode() {
		// SettingUtils is fetched again here instead of using the settingUtils field, which
		// initViews assigns only after this first call.
		switch(SettingUtils.getInstance(context).getRcModel()){
		case 1: //button
			buttonLayout.setVisibility(View.VISIBLE);
			gestureLayout.setVisibility(View.GONE);
			mouseLayout.setVisibility(View.GONE);
			// lastRawX/lastRawY are 0 until a gesture or mouse touch happens, so an early call
			// sends the dismiss at (0, 0).
			TvUtils.sendDismissAsync(lastRawX,lastRawY);
			return;
		case 2: //gesture
			buttonLayout.setVisibility(View.GONE);
			gestureLayout.setVisibility(View.VISIBLE);
			mouseLayout.setVisibility(View.GONE);
			TvUtils.sendDismissAsync(lastRawX, lastRawY);
			return;
		case 3: //mouse
			buttonLayout.setVisibility(View.GONE);
			gestureLayout.setVisibility(View.GONE);
			mouseLayout.setVisibility(View.VISIBLE);
			return;
		default: //default: button
			buttonLayout.setVisibility(View.VISIBLE);
			gestureLayout.setVisibility(View.GONE);
			mouseLayout.setVisibility(View.GONE);
			TvUtils.sendDismissAsync(lastRawX, lastRawY);
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("RemoteControl");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RemoteControl");
	}

	private void showDirection(String s) {
		// Callers pass Integer.toString of a DIRECTION_ constant; a non-numeric string would throw
		// NumberFormatException here.
		int des = Integer.parseInt(s);
		Bitmap result = null;
		if (busy == 0) {
			if (des == DIRECTION_DOWN) {
				// The up arrow is rotated -180 for down, -90 for left and 90 for right; a code
				// outside 0..3 keeps the previous image.
				result = NetworkUtils.rotateBitmap(
						upBitmap, -180);

				directionView.setImageBitmap(result);
			} else if (des == DIRECTION_LEFT) {
				result = NetworkUtils.rotateBitmap(
						upBitmap, -90);
				directionView.setImageBitmap(result);
			} else if (des == DIRECTION_RIGHT) {
				result = NetworkUtils.rotateBitmap(
						upBitmap, 90);
				directionView.setImageBitmap(result);
			} else if (des == DIRECTION_UP) {
				directionView.setImageBitmap(upBitmap);
			}
			// The arrow is reset to alpha 0 before hideDirectionTask is posted to
			// directionHandler.
			directionView.setAlpha(0);
			directionHandler.post(hideDirectionTask);
		}
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {

		// Shows a centred confirmation dialog; both listeners receive the dialog so they can act
		// on it.
		case R.id.shutdownImgBtn:
			MobclickAgent.onEvent(context, "ClickShutDownButton");
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_shutdown, null);
			final Dialog dialog = new Dialog(context,
					R.style.custom_dialog);
			dialog.setContentView(view);
			dialog.getWindow().setGravity(Gravity.CENTER);
			Button buttonOK = (Button) view.findViewById(R.id.btn_ok);
			Button buttonCancel = (Button) view
					.findViewById(R.id.btn_cancel);
			buttonOK.setOnClickListener(new ShutdownConfirmListener(this, dialog));

			buttonCancel.setOnClickListener(new ShutdownCancelListener(this, dialog));

			dialog.show();
			break;

		case R.id.menuImgBtn:
			MobclickAgent.onEvent(context, "ClickMenuButton");
			// Key commands are sent on the shared executor, keeping network work off the UI
			// thread.
			NetworkUtils.getExecutor().execute(
					new MenuCommandTask(this));
			break;

		case R.id.homeImgBtn:
			MobclickAgent.onEvent(context, "ClickHomeButton");
			NetworkUtils.getExecutor().execute(
					new HomeCommandTask(this));
			break;
		case R.id.backImgBtn:
			MobclickAgent.onEvent(context, "ClickBackButton");
			NetworkUtils.getExecutor().execute(
					new BackCommandTask(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean handleTouch(View v, MotionEvent event) {
		// Stays true (event consumed) except for a press outside the pad's outer ring and for
		// views not listed below.
		boolean result = true;
		switch(event.getAction()){
		// Vibration feedback runs on any press, before the per-view handling.
		case MotionEvent.ACTION_DOWN:
			if(settingUtils.isShakeFeedback())
				settingUtils.vibratePattern();
			break;
		}
		switch (v.getId()) {
		case R.id.gestureRL:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new cursor is built for each press; ACTION_MOVE uses this field and assumes
				// the press created it.
				gestureFloatView = new NumberPad(getActivity(),
						new GestureFloatCallback(this));
				gestureFloatView.setImageBitmap(gestureBitmap);
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				lastRawY = (int) event.getRawY();
				lastRawX = (int) event.getRawX();
				int width, height;
				// The width is 200/720 of the screen width and the height keeps the bitmap's
				// aspect. Example: screen 1080 wide, bitmap 50x80 gives width 300 and height
				// 200*80*1080/(50*720)=480.
				width = 200 * screenMetrics.widthPixels / 720;
				height = 200 * gestureBitmap.getHeight()
						* screenMetrics.widthPixels
						/ (gestureBitmap.getWidth() * 720);
				gestureFloatView.setScaleType(ScaleType.FIT_XY);
				// View-local getX/getY centre the cursor under the finger, while the raw
				// coordinates are kept for measuring the swipe.
				AbsoluteLayout.LayoutParams ap = new AbsoluteLayout.LayoutParams(
						width, height, (int) event.getX() - width / 2,
						(int) event.getY() - height / 2);
				gestureFloatView.setLayoutParams(ap);
				gestureContainer.addView(gestureFloatView);
				break;
			// No break: a cancel falls through and is scored as a swipe with the last recorded
			// positions.
			case MotionEvent.ACTION_CANCEL:
				if(gestureContainer!=null&&gestureContainer.getChildCount()>0)
					gestureContainer.removeAllViews();
				// a cancel is then handled like a release
			case MotionEvent.ACTION_UP:
				if(gestureContainer!=null&&gestureContainer.getChildCount()>0)
					gestureContainer.removeAllViews();
				// The offsets come from the last MOVE, not the release point. Example on 720x1280:
				// a tap moving under 10 px on both axes sends enter, a horizontal swipe needs more
				// than 180 px and a vertical one more than 320 px. Shorter swipes send nothing,
				// and equal |x| and |y| counts as horizontal.
				float triggerdx = screenMetrics.widthPixels / 4;
				float triggerdy = screenMetrics.heightPixels / 4;
				float faultRange = 10;
				float offsetx = lastRawX - downRawX;
				float offsety = lastRawY - downRawY;
				float absx = Math.abs(offsetx);
				float absy = Math.abs(offsety);
				if (absx < faultRange && absy < faultRange) {// Enter
					MobclickAgent.onEvent(context, "GestureEnter");
					NetworkUtils.getExecutor().execute(
							new GestureEnterTask(this));
				} else if (absx >= absy) {// left or right
					if (offsetx > triggerdx) {
						MobclickAgent.onEvent(context, "GestureRight");
						showDirection(Integer.toString(DIRECTION_RIGHT));
						NetworkUtils.getExecutor().execute(
								new GestureRightTask(this));
					} else if (offsetx < -triggerdx) {
						MobclickAgent.onEvent(context, "GestureLeft");
						showDirection(Integer.toString(DIRECTION_LEFT));
						NetworkUtils.getExecutor().execute(
								new GestureLeftTask(this));
					}
				} else {// up or down
					if (offsety > triggerdy) {
						MobclickAgent.onEvent(context, "GestureDown");
						showDirection(Integer.toString(DIRECTION_DOWN));
						NetworkUtils.getExecutor()
								.execute(
										new GestureDownTask(this));
					} else if (offsety < -triggerdy) {
						MobclickAgent.onEvent(context, "GestureUp");
						showDirection(Integer.toString(DIRECTION_UP));
						NetworkUtils.getExecutor().execute(
								new GestureUpTask(this));
					}
				}
				break;
			// Moves the cursor with the finger and records the latest raw position that the
			// release check reads.
			case MotionEvent.ACTION_MOVE:
				width = 200 * screenMetrics.widthPixels / 720;
				height = 200 * gestureBitmap.getHeight()
						* screenMetrics.widthPixels
						/ (gestureBitmap.getWidth() * 720);
				AbsoluteLayout.LayoutParams rap = new AbsoluteLayout.LayoutParams(
						width, height, (int) event.getX() - width / 2,
						(int) event.getY() - height / 2);
				gestureFloatView.setLayoutParams(rap);
				lastRawY = (int) event.getRawY();
				lastRawX = (int) event.getRawX();

				break;
			}
			break;
		
		case R.id.mouseRL:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mouseFloatView = new NumberPad(getActivity(),
						new MouseFloatCallback(this));
				mouseFloatView.setImageBitmap(cursorBitmap);
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				lastRawY = (int) event.getRawY();
				lastRawX = (int) event.getRawX();
				// Seeds the move baseline at the press point so the first move delta is measured
				// from there.
				lastMoveX=(int) event.getRawX();
				lastMoveY=(int) event.getRawY();
				int width, height;
				width = 200 * screenMetrics.widthPixels / 720;
				height = 200 * cursorBitmap.getHeight()
						* screenMetrics.widthPixels
						/ (cursorBitmap.getWidth() * 720);
				mouseFloatView.setScaleType(ScaleType.FIT_XY);
				AbsoluteLayout.LayoutParams ap1 = new AbsoluteLayout.LayoutParams(
						width, height, (int) event.getX() - width / 2,
						(int) event.getY() - height / 2);
				mouseFloatView.setLayoutParams(ap1);
				mouseContainer.addView(mouseFloatView);
				// The TV is told a mouse session starts on every press, before any move or click.
				NetworkUtils.getExecutor().execute(
						new MouseStartTask(this)); 

				break;
			// Falls through like the gesture case, so a cancel with under 10 px of movement also
			// sends a click.
			case MotionEvent.ACTION_CANCEL:
				if(mouseContainer!=null&&mouseContainer.getChildCount()>0)
					mouseContainer.removeAllViews();
				// a cancel is then handled like a release
			case MotionEvent.ACTION_UP:
				if(mouseContainer!=null&&mouseContainer.getChildCount()>0)
					mouseContainer.removeAllViews();
				float offsetx = lastRawX - downRawX;
				float offsety = lastRawY - downRawY;
				float absx = Math.abs(offsetx);
				float absy = Math.abs(offsety);
				float fault=10;
				// A press that moved less than 10 px on both axes counts as a click; larger drags
				// were already sent as moves.
				if(absx<fault&&absy<fault)
					 NetworkUtils.getExecutor().execute(new MouseClickTask(this));
				break;
			case MotionEvent.ACTION_MOVE:
				width = 200 * screenMetrics.widthPixels / 720;
				height = 200 * cursorBitmap.getHeight()
						* screenMetrics.widthPixels
						/ (cursorBitmap.getWidth() * 720);
				AbsoluteLayout.LayoutParams rap = new AbsoluteLayout.LayoutParams(
						width, height, (int) event.getX() - width / 2,
						(int) event.getY() - height / 2);
				mouseFloatView.setLayoutParams(rap);
				lastRawY = (int) event.getRawY();
				lastRawX = (int) event.getRawX();
				// The delta is measured from the last sent position and sent only once an axis
				// exceeds 10 px. Example: moves of 6 px and then 7 px in x send one move of 13 and
				// move the baseline.
				int x=lastRawX-lastMoveX;
				int y=lastRawY-lastMoveY;
				int absX=Math.abs(x);
				int absY=Math.abs(y);
				//move when abs x>10 || abs y>10
				if(absX<=10&&absY<=10)
					break;
				lastMoveX=lastRawX;
				lastMoveY=lastRawY;
				NetworkUtils.getExecutor().execute(new MouseMoveTask(this,x,y));
				break;
			}
			break;

		case R.id.remoteControlIV:
			// dx is positive to the right and dy positive upward (the y axis is flipped). The
			// squared distance is tested against the two radii, then the ring is split into four
			// sectors by the diagonals.
			int w = remoteControlView.getWidth();
			int h = remoteControlView.getHeight();
			float dx = event.getX() - w / 2;
			float dy = h / 2 - event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false lets the touch pass through when it falls outside the drawn pad.
				if (Math.abs(dx) * Math.abs(dx) + Math.abs(dy) * Math.abs(dy) > outerRadius
						* outerRadius) {
					result = false;
					break;
				}
				if (Math.abs(dx) * Math.abs(dx) + Math.abs(dy) * Math.abs(dy) < innerRadius
						* innerRadius) {
					remoteControlView
							.setImageResource(R.drawable.round_menu__center_bg);
					NetworkUtils.getExecutor().execute(
							new EnterButtonTask(this));
					MobclickAgent.onEvent(context, "ClickEnterButton");
				} else if ((dx > 0 && dy > 0 && dx > dy)
						|| (dx > 0 && dy < 0 && dx > -dy)) {// right
					remoteControlView
							.setImageResource(R.drawable.round_menu_right_bg);
					NetworkUtils.getExecutor().execute(
							new RightButtonTask(this));
					MobclickAgent.onEvent(context, "ClickRightButton");
				} else if ((dx > 0 && dy > 0 && dx < dy)
						|| (dx < 0 && dy > 0 && -dx < dy)) {// up
					remoteControlView
							.setImageResource(R.drawable.round_menu_up_bg);
					NetworkUtils.getExecutor().execute(new UpButtonTask(this));
					MobclickAgent.onEvent(context, "ClickUpButton");
				} else if ((dx < 0 && dy < 0 && dx > dy)
						|| (dx > 0 && dy < 0 && dx < -dy)) {// down
					remoteControlView
							.setImageResource(R.drawable.round_menu_down_bg);
					NetworkUtils.getExecutor().execute(
							new DownButtonTask(this));
					MobclickAgent.onEvent(context, "ClickDownButton");
				} else if ((dx < 0 && dy > 0 && -dx > dy)
						|| (dx < 0 && dy < 0 && dx < dy)) {// left
					remoteControlView
							.setImageResource(R.drawable.round_menu_left_bg);
					NetworkUtils.getExecutor().execute(
							new LeftButtonTask(this));
					MobclickAgent.onEvent(context, "ClickLeftButton");
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Release and cancel both ask directionHandler, 1 ms later, to handle
				// MSG_HIDE_DIRECTION.
				directionHandler.sendMessageDelayed(
						directionHandler.obtainMessage(MSG_HIDE_DIRECTION),
						1);
				break;
			case MotionEvent.ACTION_UP:
				directionHandler.sendMessageDelayed(
						directionHandler.obtainMessage(MSG_HIDE_DIRECTION),
						1);
				break;
			}

			break;
		case R.id.volumeIV:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press on the right part of the image means volume up and the rest means volume
				// down. The matching repeat task is scheduled LONG_PRESS_DELAY later, unless the
				// touch ends first.
				volumePressTime=Calendar.getInstance().getTimeInMillis();
				if (event.getX() > volumeView.getRight() / 2){
					volumeView
							.setImageResource(R.drawable.volume_increases);
					MobclickAgent.onEvent(context, "ClickVolumeUpButton");
					volumeHandler.postAtTime(volumeUpTask,
							SystemClock.uptimeMillis() + LONG_PRESS_DELAY);
					volumeState = 0;
				}

				else{
					volumeView
							.setImageResource(R.drawable.volume_reduction);
					MobclickAgent.onEvent(context, "ClickVolumeDownButton");
					volumeHandler.postAtTime(volumeDownTask,
							SystemClock.uptimeMillis() +  LONG_PRESS_DELAY);
					volumeState = 1;
				}
				break;
			// A cancel sends no volume step. It removes the pending task only if the press lasted
			// at most LONG_PRESS_DELAY; otherwise volumeState keeps its value.
			case MotionEvent.ACTION_CANCEL:
				volumeView
						.setImageResource(R.drawable.volume_nomal);
				long gap=Calendar.getInstance().getTimeInMillis()-volumePressTime;
				if(gap<=LONG_PRESS_DELAY){
				switch (volumeState) {
				case 0:
					volumeHandler.removeCallbacks(volumeUpTask);
					volumeState = -1;
					break;
				case 1:
					volumeHandler.removeCallbacks(volumeDownTask);
					volumeState = -1;
					break;
				}
				}
				break;
			case MotionEvent.ACTION_UP:
				volumeView
						.setImageResource(R.drawable.volume_nomal);
				// Release always sends one step and removes any pending repeat task. Example: a
				// 300 ms tap never runs the task and gives exactly one step, while a 2 s hold also
				// lets the scheduled task run first.
				switch (volumeState) {
				case 0:
					TvUtils.volumeUpAsync();
					volumeHandler.removeCallbacks(volumeUpTask);
					volumeState = -1;
					Logger.log("volume", "remove callback upRunnable");
					break;
				case 1:
					TvUtils.volumeDownAsync();
					volumeHandler.removeCallbacks(volumeDownTask);
					volumeState = -1;
					Logger.log("volume", "remove callback downRunnable");
					break;
				}
				break;
			}
			break;
		default:
			// Touches on views not handled above, such as the four image buttons, are not
			// consumed.
			result = false;
			break;
		}
		return result;
	}

}
