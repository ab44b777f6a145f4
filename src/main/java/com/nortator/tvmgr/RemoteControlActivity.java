/*
 * Runs a phone-side TV remote screen with three input modes: a circular button pad, swipe gestures
 * and a touch mouse. The mode is picked from a popup and saved through SettingUtils. Touches,
 * on-screen buttons and hardware volume keys become commands; most run as tasks on NetworkUtils'
 * executor while TvApplication.pausedFlag is set, and otherwise message CODE_14 goes to handler.
 * sendCommand separately chooses between an HTTP key post and a header-framed message according to
 * TvApplication.adbCommand. The mouse and gesture areas share the raw touch coordinate fields, and
 * Runnables on two Handlers time the volume auto-repeat and the fade of the swipe arrow.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.adb.util.HttpClient;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.view.NumberPad;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Calendar;

/**
 * Registers itself as click and touch listener for the pad, the volume strip, both drag areas and
 * the four ImageButtons, so onTouch and onClick both dispatch on the view id.
 */
public class RemoteControlActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Public message codes. The value 4 in their sequence is taken by the private MSG_PAD_RELEASE,
	 * so there is no CODE_4; of these, only CODE_14 is sent here, to handler, as the fallback
	 * whenever TvApplication.pausedFlag is false.
	 */
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	private static final int MSG_PAD_RELEASE = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	
	/**
	 * Raw screen coordinates of the touch in the mouse or gesture area, as down point and latest
	 * point. Both areas write the same fields, and setRemoteMode passes the current pair to
	 * TvUtils.sendDismissAsync.
	 */
	int downRawX, downRawY, currentRawX, currentRawY;
	/**
	 * Last point for which a mouse move was sent. It changes only when a move is actually sent, so
	 * small movements add up until they cross the 10 px step.
	 */
	private int lastRawX,lastRawY;
	/**
	 * Pad radii in pixels, set in initViews. Touches closer to the centre than innerRadius press
	 * enter, and touches beyond outerRadius are left unconsumed.
	 */
	private int innerRadius, outerRadius;
	private TextView modeText;
	private ImageView modeImage;
	private RelativeLayout gestureContainer;
	private FrameLayout buttonContainer;
	private RelativeLayout mouseContainer;
	LinearLayout buttonModeLayout;
	LinearLayout gestureModeLayout;
	LinearLayout mouseModeLayout;
	TextView buttonModeText;
	TextView gestureModeText;
	TextView mouseModeText;
	PopupWindow popupWindow;
	Context context;
	
	private ImageView backImage;
	
	private ImageView remoteImage;
	ImageView directionImage;
	/**
	 * Gate for showDirection: an arrow is shown only while this is 0, and resetStateRunnable puts
	 * it back to 0.
	 */
	int state = 0;
	/**
	 * Cursor views that float under the finger; a new one is built on each ACTION_DOWN in its area
	 * and removed on up or cancel.
	 */
	private NumberPad dtView = null;
	private NumberPad mouseView = null;
	ImageView upArrow = null,downArrow = null,leftArrow = null, rightArrow = null;
	ImageView centerImage = null;
	/**
	 * Used only for the delayed volume repeat runnables, kept apart from handler.
	 */
	Handler uiHandler = new Handler();
	private ImageView volumeImage;
	/**
	 * Wall-clock time of the last volume strip press, compared on ACTION_CANCEL to decide whether
	 * the pending repeat can still be removed.
	 */
	private long volumePressTime;
	/**
	 * Which half of the volume strip is held: -1 none, 0 up, 1 down.
	 */
	private int volumeAction = -1;
	private ImageButton menuButton, backButton, shutdownButton, homeButton;
	/**
	 * Receives CODE_14 and MSG_PAD_RELEASE, is registered with MessageHub under key 5, and also
	 * runs the direction fade runnables.
	 */
	Handler handler = new RemoteControlHandler(this);
	private Bitmap arrowBitmap, cursorBitmap, mouseCursorBitmap;
	/**
	 * Static, so all instances share it; it is allocated once and refilled in each initViews. Pad
	 * radii, cursor sizes and swipe thresholds all scale from it.
	 */
	public static DisplayMetrics screenMetrics;
	private SettingUtils settingUtils;
	private AbsoluteLayout gestureCanvas;
	private AbsoluteLayout mouseCanvas;
	private AudioManager audioManager;
	/**
	 * Delay after the fade starts before resetStateRunnable lets the next arrow show.
	 */
	private static final long DELAY_ONE_SECOND = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initViews, which looks views up by id. context must
		// also be assigned first, because the popup inflation and setRemoteMode use it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotecontrol);
		context = this;
		initViews();
	}

	private void initViews() {

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Allocated only once, then filled with the current display size each time below.
		if(screenMetrics == null)
			screenMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		
		backImage = (ImageView) findViewById(R.id.imgview_back_toplayout);
		backImage.setOnClickListener(new BackClickListener(this));
		modeText = (TextView) findViewById(R.id.tv_rcmodel);
		
		gestureContainer = (RelativeLayout) findViewById(R.id.gestureRL);
		mouseContainer = (RelativeLayout) findViewById(R.id.mouseRL);
		buttonContainer = (FrameLayout) findViewById(R.id.buttonFL);
		
		// The popup must be inflated and its option layouts found before setRemoteMode runs below.
		// That call sets their pressed state and would hit null fields if it were moved above.
		View view = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_rc_model, null);
		buttonModeLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout_button);
		gestureModeLayout = (LinearLayout) view.findViewById(R.id.linearlayout_gesture);
		mouseModeLayout = (LinearLayout) view.findViewById(R.id.linearlayout_mouse);
		buttonModeText = (TextView) view.findViewById(R.id.textview_button);
		gestureModeText = (TextView) view.findViewById(R.id.textview_gesture);
		mouseModeText = (TextView) view.findViewById(R.id.textview_mouse);
		
		// Created non-focusable, then made focusable. Together with the empty background drawable
		// and outside touchability, a touch outside the popup dismisses it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		modeImage = (ImageView) findViewById(R.id.imgview_moving_toplayout);
		// Restores the saved mode, which also shows the matching container and writes the mode
		// back to settings.
		setRemoteMode(SettingUtils.getInstance(context).getRcModel());
		modeImage.setOnClickListener(new RemoteControlClickListener(this));
		
		buttonModeLayout.setOnClickListener(new ClickButtonModelListener(this));
		gestureModeLayout.setOnClickListener(new ClickGestureModelListener(this));
		mouseModeLayout.setOnClickListener(new ClickMouseModelListener(this));
			
		remoteImage = (ImageView) findViewById(R.id.remoteControlIV);
		upArrow = (ImageView) findViewById(R.id.iv_up);
		downArrow = (ImageView) findViewById(R.id.iv_down);
		leftArrow = (ImageView) findViewById(R.id.iv_left);
		rightArrow = (ImageView) findViewById(R.id.iv_right);
		centerImage = (ImageView) findViewById(R.id.iv_center);
		volumeImage = (ImageView) findViewById(R.id.volumeIV);
		gestureCanvas = (AbsoluteLayout) findViewById(R.id.ll);
		mouseCanvas = (AbsoluteLayout) findViewById(R.id.mouseAL);
		directionImage = (ImageView) findViewById(R.id.directionIV);
		// The direction arrow starts fully transparent; showDirection raises it to 255 before
		// fading it out.
		directionImage.setAlpha(0);
		arrowBitmap = TvUtils.decodeRaw(context, R.drawable.up);
		cursorBitmap = TvUtils.decodeRaw(context, R.drawable.ic_remotecontrol_cursor);
		mouseCursorBitmap = TvUtils.decodeRaw(context, R.drawable.cursor_mouse);
		
		// Radii scale from a 720 px reference along the shorter screen side, and screens no wider
		// than 480 px use slightly smaller factors. Example: a 1080 x 1920 portrait screen gives
		// innerRadius 90 * 1080 / 720 = 135 and outerRadius 300 * 1080 / 720 = 450.
		if(screenMetrics.widthPixels > 480){
			if(screenMetrics.widthPixels > screenMetrics.heightPixels){
				innerRadius = 600 * screenMetrics.heightPixels / 720;
				innerRadius = 90 * screenMetrics.heightPixels / 720;
				outerRadius = 300 * screenMetrics.heightPixels / 720;
			}else{
				innerRadius = 600 * screenMetrics.widthPixels / 720;
				innerRadius = 90 * screenMetrics.widthPixels / 720;
				outerRadius = 300 * screenMetrics.widthPixels / 720;
			}
		}else{
			if(screenMetrics.widthPixels > screenMetrics.heightPixels){
				innerRadius = 548 * screenMetrics.heightPixels / 720;
				innerRadius = 84 * screenMetrics.heightPixels / 720;
				outerRadius = 275 * screenMetrics.heightPixels / 720;
			}else{
				innerRadius = 548 * screenMetrics.widthPixels / 720;
				innerRadius = 84 * screenMetrics.widthPixels / 720;
				outerRadius = 275 * screenMetrics.widthPixels / 720;
			}
		}
		
		
		// The four ImageButtons also get this touch listener, only for the vibration on
		// ACTION_DOWN. onTouch returns false for them, so their onClick still runs.
		remoteImage.setOnTouchListener(this);
		volumeImage.setOnTouchListener(this);
		gestureContainer.setOnTouchListener(this);
		mouseContainer.setOnTouchListener(this);
		
		menuButton = (ImageButton) findViewById(R.id.menuImgBtn);
		homeButton = (ImageButton) findViewById(R.id.homeImgBtn);
		backButton = (ImageButton) findViewById(R.id.backImgBtn);
		shutdownButton = (ImageButton) findViewById(R.id.shutdownImgBtn);
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shutdownButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		shutdownButton.setOnTouchListener(this);
		homeButton.setOnTouchListener(this);
		backButton.setOnTouchListener(this);
		menuButton.setOnTouchListener(this);

		settingUtils = SettingUtils.getInstance(context);
		
		// Registers handler under key 5 with a new MessageHub, so messages sent there reach
		// RemoteControlHandler.
		new MessageHub().registerHandler(5, handler);

	}
	
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		default:
			return super.onCreateDialog(id);
		}
	}

	
	/**
	 * Hides the mode popup if it is open; otherwise shows it anchored to the window's top right,
	 * below the status bar. With density 3 and a 72 px status bar, xOffset is 75 and yOffset is 72
	 * + 150 = 222.
	 */
	void togglePopup(View view) {
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}else{
			Rect rect = new Rect();
			// The top of the visible display frame gives the status bar height used in the offset.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight1 = rect.top;
			int xOffset = dpToPx(25); 
			int yOffset = statusBarHeight1 + dpToPx(50); 
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
		}
		
	}

	
	/**
	 * Switches to mode 1 (buttons), 2 (gesture) or 3 (mouse). It updates the top indicator, marks
	 * the matching popup option pressed, shows only that mode's container and saves the mode. Any
	 * other value behaves like 1 and stores 1, and every case except 3 first calls
	 * TvUtils.sendDismissAsync with the current touch coordinates.
	 */
	void setRemoteMode(int rcModel) {
		switch (rcModel) {
		case 1:
			modeImage.setImageResource(R.drawable.img_remotecontrol_btn);
			modeText.setText(context.getString(R.string.rc_model_button));
			buttonModeLayout.setPressed(true);
			gestureModeLayout.setPressed(false);
			mouseModeLayout.setPressed(false);
			buttonContainer.setVisibility(View.VISIBLE);
			gestureContainer.setVisibility(View.GONE);
			mouseContainer.setVisibility(View.GONE);

			TvUtils.sendDismissAsync(currentRawX, currentRawY);
			SettingUtils.getInstance(context).setRcModel(1);
			break;
		case 2:
			modeImage.setImageResource(R.drawable.img_remotecontrol_moving);
			modeText.setText(context.getString(R.string.rc_model_gesture));
			buttonModeLayout.setPressed(false);
			gestureModeLayout.setPressed(true);
			mouseModeLayout.setPressed(false);
			buttonContainer.setVisibility(View.GONE);
			gestureContainer.setVisibility(View.VISIBLE);
			mouseContainer.setVisibility(View.GONE);

			TvUtils.sendDismissAsync(currentRawX, currentRawY);
			SettingUtils.getInstance(context).setRcModel(2);
			break;
		case 3:
			modeImage.setImageResource(R.drawable.img_remotecontrol_mouse);
			modeText.setText(context.getString(R.string.rc_model_mouse));
			buttonModeLayout.setPressed(false);
			gestureModeLayout.setPressed(false);
			mouseModeLayout.setPressed(true);
			buttonContainer.setVisibility(View.GONE);
			gestureContainer.setVisibility(View.GONE);
			mouseContainer.setVisibility(View.VISIBLE);
			SettingUtils.getInstance(context).setRcModel(3);
			break;

		default:
			modeImage.setImageResource(R.drawable.img_remotecontrol_btn);
			modeText.setText(context.getString(R.string.rc_model_button));
			buttonModeLayout.setPressed(true);
			gestureModeLayout.setPressed(false);
			mouseModeLayout.setPressed(false);
			buttonContainer.setVisibility(View.VISIBLE);
			gestureContainer.setVisibility(View.GONE);
			mouseContainer.setVisibility(View.GONE);

			TvUtils.sendDismissAsync(currentRawX, currentRawY);
			SettingUtils.getInstance(context).setRcModel(1);
			break;
		}
	}
	
	/**
	 * Updates only the indicator image, label and pressed option for a mode, without changing
	 * containers or saving; unknown values change nothing.
	 */
	private void updateModeButtons(int rcModel) {
		switch (rcModel) {
		case 1:
			modeImage.setImageResource(R.drawable.img_remotecontrol_btn);
			modeText.setText(context.getString(R.string.rc_model_button));
			buttonModeLayout.setPressed(true);
			gestureModeLayout.setPressed(false);
			mouseModeLayout.setPressed(false);
			break;
		case 2:
			modeImage.setImageResource(R.drawable.img_remotecontrol_moving);
			modeText.setText(context.getString(R.string.rc_model_gesture));
			buttonModeLayout.setPressed(false);
			gestureModeLayout.setPressed(true);
			mouseModeLayout.setPressed(false);
			break;
		case 3:
			modeImage.setImageResource(R.drawable.img_remotecontrol_mouse);
			modeText.setText(context.getString(R.string.rc_model_mouse));
			buttonModeLayout.setPressed(false);
			gestureModeLayout.setPressed(false);
			mouseModeLayout.setPressed(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Captures the hardware volume keys. With TvApplication.pausedFlag set they run volume tasks
	 * on the executor; otherwise they change the phone's music stream and show the system volume
	 * UI. Returning true stops the default key handling, and other keys fall through to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(TvApplication.pausedFlag){
				MobclickAgent.onEvent(context, "ClickVolumeUpButton");
				NetworkUtils.getExecutor().execute(new VolumeUpTask(this));
			}else{
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			return true;
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(TvApplication.pausedFlag){
				MobclickAgent.onEvent(context, "ClickVolumeDownButton");
				NetworkUtils.getExecutor().execute(new VolumeDownTask(this));
			}else{
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends a command according to TvApplication.adbCommand. In "mi" mode, known codes such as
	 * "DT" or "VO+" become HTTP key names posted to the connected device. Every other code, and
	 * every code in "adb" mode, is framed with MessageHub.buildHeader and passed with cmd to
	 * TvApplication.fetchValue; any other adbCommand sends nothing.
	 */
	public void sendCommand(String message, int cmd) throws IOException {
		if("mi".equals(TvApplication.adbCommand)){
			// TvApplication.connection must be set here, because its host address is read before
			// any branch, even for codes that take the framed route.
			String ip = TvApplication.connection.getAddress().getHostAddress();
			MobclickAgent.onEvent(TvApplication.appContext, "RemoteControlTotalCmd");
			if ("PO".equals(message)) {
				sendHttpKey(ip, "power");
			} else if ("DT".equals(message)) {
				sendHttpKey(ip, "up");
			} else if ("DB".equals(message)) {
				sendHttpKey(ip, "down");
			} else if ("DL".equals(message)) {
				sendHttpKey(ip, "left");
			} else if ("DR".equals(message)) {
				sendHttpKey(ip, "right");
			} else if ("VO+".equals(message)) {
				sendHttpKey(ip, "volumeup");
			} else if ("VO-".equals(message)) {
				sendHttpKey(ip, "volumedown");
			} else if ("CL".equals(message)) {
				sendHttpKey(ip, "enter");
			} else if ("MENU".equals(message)) {
				sendHttpKey(ip, "menu");
			} else if ("BACK".equals(message)) {
				sendHttpKey(ip, "back");
			} else if ("HOME".equals(message)) {
				sendHttpKey(ip, "home");
			}else{
				// The header carries the byte length of message in the platform default charset,
				// which is larger than its character count when the text has multibyte characters;
				// the header and message are then joined into one string.
				String headerBuf = MessageHub.buildHeader(cmd, "", message.getBytes().length);
				String result = headerBuf + message;
				TvApplication.fetchValue(result, cmd);
			}
		}else if("adb".equals(TvApplication.adbCommand)){
			String headerBuf = MessageHub.buildHeader(cmd, "",
					message.getBytes().length);
			String result = headerBuf + message;
			TvApplication.fetchValue(result, cmd);
		}
		
		
	}

	/**
	 * Posts a form body naming the key as a keyevent to the controller path on port 6095 of the
	 * given host; the result of HttpClient.post is not examined.
	 */
	private void sendHttpKey(String ip, String key) {
		String url ="http://"+ip+":6095/controller";
		String postData="action=keyevent&keycode="+key;
		HttpClient.post(url, postData);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so the analytics calls can
		// bound the visit.
		MobclickAgent.onPageStart("RemoteControlActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RemoteControlActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the swipe arrow for a direction code passed as a decimal string by rotating the base
	 * bitmap: 1 by -180, 2 by -90, 3 by 90, 0 unchanged. A code outside 0..3 keeps the previous
	 * image but still shows and fades it. Nothing happens unless state is 0, and a non-numeric
	 * string throws NumberFormatException.
	 */
	private void showDirection(String stateTmp) {
		int st=Integer.parseInt(stateTmp);
		if(state == 0){
			if(st == 1){
				directionImage.setImageBitmap(NetworkUtils.rotateBitmap(arrowBitmap, -180));
			}
			else if(st == 2){
				directionImage.setImageBitmap(NetworkUtils.rotateBitmap(arrowBitmap, -90));
			}
			else if(st == 3){
				directionImage.setImageBitmap(NetworkUtils.rotateBitmap(arrowBitmap, 90));
			}
			else if(st == 0){
				directionImage.setImageBitmap(arrowBitmap);
			}

			directionImage.setAlpha(255);
			// The fade runs from handler once the current touch event has finished.
			handler.post(hideDirectionRunnable);
		}
		
	}
	
	/**
	 * Fades the arrow from opaque to transparent over 350 ms, and fill-after keeps it transparent
	 * instead of snapping back. One second later resetStateRunnable reopens the gate.
	 */
	Runnable hideDirectionRunnable = new Runnable() {
		
		@Override
		public void run() {
				AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
				alphaAnim.setDuration(350);
				alphaAnim.setFillEnabled(true);
				alphaAnim.setFillAfter(true);
				directionImage.startAnimation(alphaAnim);
				handler.postDelayed(resetStateRunnable, DELAY_ONE_SECOND);
		}
	};

	/**
	 * One fade-out step of the direction arrow (FadeOutTask), which posts itself again until
	 * state is back at 0.
	 */
	Runnable fadeOutRunnable = new FadeOutTask(this);

	/**
	 * Reopens the showDirection gate so the next arrow can appear.
	 */
	Runnable resetStateRunnable = new Runnable() {

		@Override
		public void run() {
			state = 0;
		}
	};
	
	/**
	 * Runs once when the upper half of the volume strip is held for a full second; the ACTION_UP
	 * branch removes it if the finger lifts sooner. removeCallbacks(this) drops any other queued
	 * copy.
	 */
	Runnable volumeUpRunnable = new Runnable() {
		@Override
		public void run() {
			if(TvApplication.pausedFlag){
				TvUtils.volumeUpAsync();
			}else{
				handler.sendEmptyMessage(CODE_14);
			}
			volumeImage.setImageResource(R.drawable.volume_nomal);
			Logger.log("volume", "upRunnable executed");
			uiHandler.removeCallbacks(this);
		}
	};
	
	/**
	 * Same as volumeUpRunnable, for the lower half of the strip.
	 */
	Runnable volumeDownRunnable = new Runnable() {
		@Override
		public void run() {
			if(TvApplication.pausedFlag){
				TvUtils.volumeDownAsync();
			}else{
				handler.sendEmptyMessage(CODE_14);
			}
			volumeImage.setImageResource(R.drawable.volume_nomal);
			Logger.log("volume", "downRunnable executed");
			uiHandler.removeCallbacks(this);
		}
	};

	
	/**
	 * Dispatches by view id after giving haptic feedback on every ACTION_DOWN when it is enabled.
	 * Touches on the volume strip, mouse area, gesture area and pad are consumed. The ImageButtons
	 * reach the default branch and return false, as does a pad press outside outerRadius.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// direction codes: 0 = up, 1 = down, 2 = left, 3 = right

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(settingUtils.isShakeFeedback())
				settingUtils.vibratePattern();//震动反馈
			break;
		}

		switch (v.getId()) {
		case R.id.volumeIV:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Press time, compared with the cancel time below.
				volumePressTime = Calendar.getInstance().getTimeInMillis();
				
				// getX is in the view's own coordinates and getRight is its right edge in the
				// parent, so the press counts as up when x is past half that edge value. The
				// chosen repeat runnable is scheduled on uiHandler one second later.
				if(event.getX() > volumeImage.getRight()/2){
					volumeImage.setImageResource(R.drawable.volume_increases);
					MobclickAgent.onEvent(context, "ClickVolumeUpButton");
					uiHandler.postAtTime(volumeUpRunnable, SystemClock.uptimeMillis() + 1000);
					volumeAction = 0;
				}else{
					volumeImage.setImageResource(R.drawable.volume_reduction);
					MobclickAgent.onEvent(context, "ClickVolumeDownButton");
					uiHandler.postAtTime(volumeDownRunnable, SystemClock.uptimeMillis() + 1000);
					volumeAction = 1;
				}
				
				break;
			// Release sends one step in the recorded direction, then removes the pending repeat. A
			// quick tap therefore sends one step, and a hold past one second sends one step from
			// the repeat plus one here.
			case MotionEvent.ACTION_UP:
				volumeImage.setImageResource(R.drawable.volume_nomal);
				switch (volumeAction) {
				case 0://action up
					if(TvApplication.pausedFlag){
						TvUtils.volumeUpAsync();
					}else{
						handler.sendEmptyMessage(CODE_14);
					}
					uiHandler.removeCallbacks(volumeUpRunnable);
					volumeAction = -1;
					Logger.log("volume", "remove callback upRunnable");
					break;
				case 1://action down
					if(TvApplication.pausedFlag){
						TvUtils.volumeDownAsync();
					}else{
						handler.sendEmptyMessage(CODE_14);
					}
					uiHandler.removeCallbacks(volumeDownRunnable);
					volumeAction = -1;
					Logger.log("volume", "remove callback downRunnable");
					break;
				default:
					break;
				}
				
				break;
			// Cancel sends nothing. Within one second of the press it removes the pending repeat
			// and clears volumeAction; after that it only resets the image, and volumeAction keeps
			// its value.
			case MotionEvent.ACTION_CANCEL:
				volumeImage.setImageResource(R.drawable.volume_nomal);
				long pressDuration = Calendar.getInstance().getTimeInMillis() - volumePressTime;
				if(pressDuration <= 1000){
					switch (volumeAction) {
					case 0://action up
						uiHandler.removeCallbacks(volumeUpRunnable);
						volumeAction = -1;
						break;
					case 1://action down
						uiHandler.removeCallbacks(volumeDownRunnable);
						volumeAction = -1;
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}

			break;
		
		case R.id.mouseRL:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starts a mouse drag. A fresh cursor view is centred on the finger, and the down,
				// current and last-sent raw positions all start at the touch point.
				mouseView = new NumberPad(context, new DigitInputListener(this));
				mouseView.setImageBitmap(mouseCursorBitmap);
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				currentRawY = (int) event.getRawY();
				currentRawX = (int) event.getRawX();
				
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();
				// 创建布局参数，这里用绝对布局的参数
				int width = 200 * screenMetrics.widthPixels / 720;
				// The cursor is 200/720 of the screen width and keeps the bitmap's aspect ratio.
				// On a 1080 px wide screen with a 60 x 80 bitmap, width is 300 and height is 200 *
				// 1080 * 80 / (720 * 60) = 400.
				int height = 200 * screenMetrics.widthPixels * mouseCursorBitmap.getHeight()
				/ (720 * mouseCursorBitmap.getWidth());

				// 设置按照自己原图的宽高显示
				mouseView.setScaleType(ImageView.ScaleType.FIT_XY);

				// Position is the touch point in the container's coordinates minus half the size,
				// so the cursor is centred on the finger.
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height,
						(int) event.getX() - width / 2,
						(int) event.getY() - height / 2);

				mouseView.setLayoutParams(params);
				mouseCanvas.addView(mouseView);
				// Runs ShowPointerTask at the start of each drag, or sends CODE_14 when pausedFlag
				// is clear.
				if(TvApplication.pausedFlag){
					NetworkUtils.getExecutor().execute(new ShowPointerTask(this));
				}else{
					handler.sendEmptyMessage(CODE_14);
				}

				break;

			// Moves the cursor with the finger; this relies on ACTION_DOWN having created
			// mouseView.
			case MotionEvent.ACTION_MOVE:
				width = 200 * screenMetrics.widthPixels / 720;
				height = 200 * screenMetrics.widthPixels * mouseCursorBitmap.getHeight()
				/ (720 * mouseCursorBitmap.getWidth());
				params = new AbsoluteLayout.LayoutParams(width, height,
						(int) event.getX() - width / 2, (int) event.getY() - height
						/ 2);
				mouseView.setLayoutParams(params);

				currentRawY = (int) event.getRawY();
				currentRawX = (int) event.getRawX();
				
				int diffX = currentRawX - lastRawX;
				int diffY = currentRawY - lastRawY;
				int distantX = Math.abs(diffX);
				int distantY = Math.abs(diffY);
				// A move is sent only when the finger is more than 10 px from the last sent point
				// on either axis, and it carries the full offset. Three 4 px steps to the right
				// send nothing, nothing, then (12, 0).
				if(distantX > 10 || distantY > 10){
					lastRawX = currentRawX;
					lastRawY = currentRawY;
					if(TvApplication.pausedFlag){
						NetworkUtils.getExecutor().execute(new MouseMoveTask(this,diffX, diffY));
					}else{
						handler.sendEmptyMessage(CODE_14);
					}
				}

				break;

			// Lifting removes the cursor. If the finger ends within 10 px of the down point on
			// both axes, it counts as a tap and a click task runs, even if moves were sent during
			// the drag.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mouseCanvas != null && mouseCanvas.getChildCount() > 0) {
					mouseCanvas.removeAllViews();
				}
				
				float newposX = currentRawX - downRawX;
				float newposY = currentRawY - downRawY;
				float dimenX = Math.abs(newposX);
				float dimenY = Math.abs(newposY);
				
				if (dimenX < 10 && dimenY < 10) {
					if(TvApplication.pausedFlag){
						NetworkUtils.getExecutor().execute(new MouseClickTask(this));
					}else{
						handler.sendEmptyMessage(CODE_14);
					}
					
				}
				
				break;
			default:
				break;
			}

			break;
		// 手势控制
		case R.id.gestureRL:
			switch (event.getAction()) {
			// Gesture drag start: the cursor setup matches the mouse area, but nothing is sent
			// until release.
			case MotionEvent.ACTION_DOWN:
				dtView = new NumberPad(context, new KeyPressListener(this));
				dtView.setImageBitmap(cursorBitmap);
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				currentRawY = (int) event.getRawY();
				currentRawX = (int) event.getRawX();
				// 创建布局参数，这里用绝对布局的参数
				int width = 200 * screenMetrics.widthPixels / 720;
				int height = 200 * screenMetrics.widthPixels * cursorBitmap.getHeight()
						/ (720 * cursorBitmap.getWidth());

				// 设置按照自己原图的宽高显示
				dtView.setScaleType(ImageView.ScaleType.FIT_XY);

				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height,
						(int) event.getX() - width / 2,
						(int) event.getY() - height / 2);

				dtView.setLayoutParams(params);
				gestureCanvas.addView(dtView);
				
				break;

			// Only tracks the finger; the swipe is decided on release from the total offset.
			case MotionEvent.ACTION_MOVE:
				width = 200 * screenMetrics.widthPixels / 720;
				height = 200 * screenMetrics.widthPixels * cursorBitmap.getHeight()
				/ (720 * cursorBitmap.getWidth());
				params = new AbsoluteLayout.LayoutParams(width, height,
						(int) event.getX() - width / 2, (int) event.getY() - height
						/ 2);
				dtView.setLayoutParams(params);

				currentRawY = (int) event.getRawY();
				currentRawX = (int) event.getRawX();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				if (gestureCanvas != null && gestureCanvas.getChildCount() > 0) {
					gestureCanvas.removeAllViews();
				}

				// Classifies the swipe from the total raw offset. Under 10 px on both axes is a
				// tap (enter); otherwise the larger axis decides, and the offset must exceed a
				// quarter of the screen along it. On a 1080 x 1920 screen, x = 300, y = 50 is
				// horizontal and past 270, so right; x = 200, y = 0 sends nothing.
				float x = currentRawX - downRawX;
				float y = currentRawY - downRawY;

				float disX = screenMetrics.widthPixels / 4;
				float disY = screenMetrics.heightPixels / 4;
				float dimenA = Math.abs(x);
				float dimenB = Math.abs(y);
				if (dimenA < 10 && dimenB < 10) {
					MobclickAgent.onEvent(context, "GestureEnter");
					if(TvApplication.pausedFlag){
						NetworkUtils.getExecutor().execute(new ClKeyTask(this));
					}else{
						handler.sendEmptyMessage(CODE_14);
					}
				} else {
					// Equal offsets count as horizontal; the codes passed to showDirection match
					// the direction codes listed at the top of this method.
					if (dimenA >= dimenB) {
						// 左右滑动横向手势
						if (x > disX || x < -disX) {
							if (x > 0) {
								MobclickAgent.onEvent(context, "GestureRight");
								showDirection(Integer.toString(3));
								if(TvApplication.pausedFlag){
									NetworkUtils.getExecutor().execute(new DrKeyTask(this));
								}else{
									handler.sendEmptyMessage(CODE_14);
								}
							} else if (x <= 0) {
								MobclickAgent.onEvent(context, "GestureLeft");
								showDirection(Integer.toString(2));
								if(TvApplication.pausedFlag){
									NetworkUtils.getExecutor().execute(new DlKeyTask(this));
								}else{
									handler.sendEmptyMessage(CODE_14);
								}
							}

						}
					} else {
						// 上下滑动纵向手势
						if (y > disY || y < -disY) {
							if (y > 0) {
								MobclickAgent.onEvent(context, "GestureDown");
								showDirection(Integer.toString(1));
								if(TvApplication.pausedFlag){
									NetworkUtils.getExecutor().execute(new DbKeyTask(this));
								}else{
									handler.sendEmptyMessage(CODE_14);
								}
							} else if (y <= 0) {
								MobclickAgent.onEvent(context, "GestureUp");
								showDirection(Integer.toString(0));
								if(TvApplication.pausedFlag){
									NetworkUtils.getExecutor().execute(new DtKeyTask(this));
								}else{
									handler.sendEmptyMessage(CODE_14);
								}
							}

						}
					}
				}
				
				break;
			default:
				break;
			}
			break;

		case R.id.remoteControlIV:
			// These hold the full width and height, which are halved below. tempX and tempY
			// measure from the image centre, with y pointing up.
			int remoteHalfWidth = remoteImage.getWidth();
			int remoteHalfHeight = remoteImage.getHeight();
			float tempX = event.getX() - remoteHalfWidth / 2;
			float tempY = remoteHalfHeight / 2 - event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Outside outerRadius the press is left unconsumed, and inside innerRadius it is
				// enter. In the ring, the larger of |tempX| and |tempY| picks the arrow, splitting
				// the ring along its diagonals. For a 600 x 600 image, a touch at (500, 280) gives
				// tempX 200, tempY 20 and squared distance 40400, between 135² and 450², so right.
				// Points exactly on an axis or a diagonal match no test and send nothing.
				if (Math.abs(tempX) * Math.abs(tempX) + Math.abs(tempY)
						* Math.abs(tempY) > outerRadius * outerRadius) {
					return false;
				} else {
					if (Math.abs(tempX) * Math.abs(tempX)
							+ Math.abs(tempY) * Math.abs(tempY) < innerRadius
							* innerRadius) {
						centerImage.setVisibility(View.VISIBLE);
						if(TvApplication.pausedFlag){
							NetworkUtils.getExecutor().execute(new ClKeyAltTask(this));
						}else{
							handler.sendEmptyMessage(CODE_14);
						}
						MobclickAgent.onEvent(context, "ClickEnterButton");
					} else if ((tempX > 0 && tempY > 0 && tempX > tempY)
							|| (tempX > 0 && tempY < 0 && tempX > -tempY)) {
						rightArrow.setVisibility(View.VISIBLE);
						if(TvApplication.pausedFlag){
							NetworkUtils.getExecutor().execute(new DrKeyAltTask(this));
						}else{
							handler.sendEmptyMessage(CODE_14);
						}
						MobclickAgent.onEvent(context, "ClickRightButton");
					} else if ((tempX > 0 && tempY > 0 && tempX < tempY)
							|| (tempX < 0 && tempY > 0 && -tempX < tempY)) {
						upArrow.setVisibility(View.VISIBLE);
						// 发送向上指令
						if(TvApplication.pausedFlag){
							NetworkUtils.getExecutor().execute(new DtKeyAltTask(this));
						}else{
							handler.sendEmptyMessage(CODE_14);
						}
						MobclickAgent.onEvent(context, "ClickUpButton");
					} else if ((tempX < 0 && tempY < 0 && tempX > tempY)
							|| (tempX > 0 && tempY < 0 && tempX < -tempY)) {
						downArrow.setVisibility(View.VISIBLE);
						// 发送向下指令
						if(TvApplication.pausedFlag){
							NetworkUtils.getExecutor().execute(new SendDbKeyTask(this));
						}else{
							handler.sendEmptyMessage(CODE_14);
						}
						MobclickAgent.onEvent(context, "ClickDownButton");
					} else if ((tempX < 0 && tempY > 0 && -tempX > tempY)
							|| (tempX < 0 && tempY < 0 && tempX < tempY)) {
						leftArrow.setVisibility(View.VISIBLE);
						// 发送向左指令
						if(TvApplication.pausedFlag){
							NetworkUtils.getExecutor().execute(new SendDlKeyTask(this));
						}else{
							handler.sendEmptyMessage(CODE_14);
						}
						MobclickAgent.onEvent(context, "ClickLeftButton");
					}

				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release is passed to handler as MSG_PAD_RELEASE with a 1 ms delay; the arrow or
				// centre image made visible on press is not reset in this method.
				handler.sendMessageDelayed(handler.obtainMessage(MSG_PAD_RELEASE), 1);
				break;

			default:
				break;
			}
			break;

		default:
			return false;
		}

		return true;
	}
	


	/**
	 * Handles the four ImageButtons. Shutdown first asks for confirmation in a custom dialog,
	 * whose OK button goes to PowerOffClickListener and cancel button to
	 * DismissDialogClickListener, both given the dialog. Menu, home and back run their key task
	 * directly, or send CODE_14 when pausedFlag is clear.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shutdownImgBtn:
			MobclickAgent.onEvent(context, "ClickShutDownButton");
			View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_shutdown, null);
			final Dialog myDialog = new Dialog(context, R.style.custom_dialog);
			myDialog.setContentView(dialog);
			myDialog.getWindow().setGravity(Gravity.CENTER);
			Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
			Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
			okButton.setOnClickListener(new PowerOffClickListener(this,myDialog));
			cancelButton.setOnClickListener(new DismissDialogClickListener(this,myDialog));
			myDialog.show();
			break;
		case R.id.menuImgBtn:
			MobclickAgent.onEvent(context, "ClickMenuButton");
			if(TvApplication.pausedFlag){
				NetworkUtils.getExecutor().execute(new SendMenuKeyTask(this));
			}else{
				handler.sendEmptyMessage(CODE_14);
			}
			break;
		case R.id.homeImgBtn:
			MobclickAgent.onEvent(context, "ClickHomeButton");
			if(TvApplication.pausedFlag){
				NetworkUtils.getExecutor().execute(new SendHomeKeyTask(this));
			}else{
				handler.sendEmptyMessage(CODE_14);
			}
			break;
		case R.id.backImgBtn:
			MobclickAgent.onEvent(context, "ClickBackButton");
			if(TvApplication.pausedFlag){
				NetworkUtils.getExecutor().execute(new SendBackKeyTask(this));
			}else{
				handler.sendEmptyMessage(CODE_14);
			}
			break;
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 25 dp at density 2.625 is
	 * 65.625 + 0.5, which gives 66.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onDestroy() {
		// When pausedFlag is set, a dismiss with coordinates 0, 0 is sent before teardown.
		if(TvApplication.pausedFlag){
			TvUtils.sendDismissAsync(0, 0);
		}
		// Each decoded bitmap is checked before recycling, so a null or already recycled one is
		// skipped; System.gc afterwards is only a hint to the runtime.
		if(arrowBitmap != null && !arrowBitmap.isRecycled()){
			arrowBitmap.recycle();
		}
		if(cursorBitmap != null && !cursorBitmap.isRecycled()){
			cursorBitmap.recycle();
		}
		if(mouseCursorBitmap != null && !mouseCursorBitmap.isRecycled()){
			mouseCursorBitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}
}
