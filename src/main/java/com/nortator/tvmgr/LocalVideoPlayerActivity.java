/*
 * Plays a local video file with a MediaPlayer drawn on a SurfaceView, and can hand the same file
 * to a TV as an HTTP stream URL built from the phone's Wi-Fi address and the local server port.
 * Playback starts only once the surface exists: surfaceCreated calls startPlayback, which prepares
 * asynchronously, and PreparedListener then starts the video, sets the duration and posts the
 * progress task. Buttons, keys and scroll gestures either act on the local player or, while
 * isProjecting is set, go through PlaybackBridge or network volume tasks. Overlay visibility,
 * hints and sensor angles are passed as message codes to one shared handler. Two accelerometer
 * listeners share isSensorLandscape and isPortrait to decide when rotation messages flow.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortator.stats.ServerSettings;
import com.nortator.tvmgr.adb.util.DeviceNames;
import com.nortator.tvmgr.e.PlaybackBridge;
import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.remotecontrol.RemoteControlService;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * This activity plays a video from a specified filePath.
 */
public class LocalVideoPlayerActivity extends Activity implements View.OnClickListener {
	/**
	 * Used as the log tag and also as the analytics page name in onResume and onPause.
	 */
	static final String TAG = LocalVideoPlayerActivity.class.getSimpleName();
	static String[] ACTION_NAMES = { "PLAY", "PAUSE", "LOAD", "FORWARD", "REWIND" };
	/**
	 * Dialog id passed to showDialog from the projection button and matched in onCreateDialog.
	 */
	private static final int DIALOG_CONNECT = 100;
	Context context;
	boolean isPrepared;
	private int screenWidth;
	private int screenHeight;
	private AudioManager audioManager;
	private Sensor landscapeSensor;
	private LandscapeSensorListener landscapeListener;

	// handler
	private static final int MSG_PLAY_START = 101;
	/**
	 * Message codes sent to handler: 101 when projection starts, 102 when there is no network, 104
	 * when projection stops, 105 and 106 for hiding controls, 107 to show them, 108 after the
	 * volume hint delay, and 110 carrying a sensor angle in arg1.
	 */
	private static final int MSG_SHOW_NETWORK_TIP = 102;
	private static final int MSG_RESERVED_103 = 103;
	private static final int MSG_STOP_PROJECTION = 104;
	private static final int MSG_HIDE_CONTROLS = 105;
	private static final int MSG_HIDE_CONTROLS_TIMEOUT = 106;
	private static final int MSG_SHOW_CONTROLS = 107;
	private static final int MSG_HIDE_VOLUME_HINT = 108;
	private static final int MSG_RESERVED_109 = 109;
	private static final int MSG_ORIENTATION_CHANGED = 110;
	private static final float SCROLL_STEP_DP = 2;
	/**
	 * Minimum scroll distance per event, in dp and converted with dpToPx, that a gesture needs
	 * before it changes position, volume or brightness.
	 */
	private static final float SCROLL_MIN_DP = 2;
	/**
	 * Values of gestureMode, chosen on the first scroll of each gesture; 0 means no mode has been
	 * chosen yet.
	 */
	private static final int GESTURE_PROGRESS = 1;
	private static final int GESTURE_VOLUME = 2;
	private static final int GESTURE_BRIGHTNESS = 3;

	private RelativeLayout rootLayout = null;
	SurfaceView surfaceView = null;
	RelativeLayout titleLayout = null;
	private ImageView backImage = null;
	private TextView fileNameText = null;
	LinearLayout controlLayout = null;
	TextView currentTimeText = null;
	private TextView totalTimeText = null;
	SeekBar seekBar = null;
	private ImageButton restartButton = null;
	private ImageButton rewindButton = null;
	ImageButton pauseButton = null;
	private ImageButton forwardButton = null;
	ImageButton projectionButton = null;
	RelativeLayout projectToastLayout = null;
	FrameLayout playerLayout = null;
	RelativeLayout volumeGestureLayout;
	RelativeLayout progressGestureLayout;
	TextView failMessageText = null;
	View loadingView = null;
	private TextView progressTimeText;
	private TextView volumePercentText;
	private ImageView volumeIcon;
	/**
	 * Filled from the "path" intent extra and used both as the MediaPlayer data source and,
	 * URL-encoded, inside streamUrl.
	 */
	private String videoPath = "";
	private String videoName = "";
	private String encodedPath;
	MediaPlayer mediaPlayer;
	/**
	 * Position in milliseconds that the buttons and gestures change and seek to; surfaceDestroyed
	 * saves the live position here so playback resumes from it.
	 */
	int playPosition = 0;
	private int duration = 0;
	/**
	 * Milliseconds moved by one press of rewind or forward.
	 */
	private int seekStep = 5000;
	/**
	 * Flipped by the projection button; while true, the playback controls call PlaybackBridge
	 * instead of the local player.
	 */
	boolean isProjecting = false;
	private String streamUrl = "";
	/**
	 * mediaType, quality and sourceId are passed to reportEpisode as strings when projection
	 * starts.
	 */
	private int mediaType = 1;
	private String quality = "1";
	private int sourceId = 0;
	private int currentVolume;
	private int maxVolume;
	Dialog connectDialog = null;
	private SurfaceHolder surfaceHolder;
	private int controlHideDelay = 5000;
	/**
	 * Screen brightness on a 0–255 scale; it starts at -1 until the first brightness gesture, so
	 * the first upward step gives 4 and the first downward step gives 0.
	 */
	private float brightness = -1;
	private boolean gestureStarted = false;
	int gestureMode = 0;
	GestureDetector gestureDetector;
	/**
	 * Set when a gesture switched the system from auto to manual brightness, so that onStop can
	 * switch it back.
	 */
	private boolean brightnessChanged = false;
	boolean isSeeking = false;
	boolean showControls = true;
	boolean isActivityHidden = false;
	/**
	 * onPause sets this every time and onResume clears it every time.
	 */
	boolean wasPlayingBeforePause = false;
	// 标记是否由用户手动暂停
	private boolean userPaused = false;
	private SensorManager orientationSensorManager;
	private OrientationSensorListener orientationListener;
	private Sensor orientationSensor;
	private SensorManager landscapeSensorManager;
	/**
	 * Written by LandscapeSensorListener from the accelerometer angle; compared with isPortrait to
	 * gate OrientationSensorListener.
	 */
	boolean isSensorLandscape = true;
	/**
	 * Orientation this activity last chose (back key, rotate button); onConfigurationChanged and
	 * both sensor listeners read it.
	 */
	boolean isPortrait = true;
	/**
	 * Receives every message code above and is also registered with MessageHub under key 122 for
	 * as long as the activity lives.
	 */
	Handler handler = new LocalVideoPlayerHandler(this);
	Runnable updateProgressTask = new PlaybackProgressTask(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
	View.OnTouchListener touchListener = new PlayerTouchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_video_player);
		this.context = this;
		this.initViews();

		// Key 122 must match the removeHandler call in onDestroy.
		new MessageHub().registerHandler(122, handler);
		orientationSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		orientationSensor = orientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationListener = new OrientationSensorListener(handler);
		// The rotate button unregisters this listener; LandscapeSensorListener registers it again.
		orientationSensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);

		// A second listener on the same accelerometer; it stays registered until onDestroy and is
		// what brings the rotation listener back.
		landscapeSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		landscapeSensor = landscapeSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		landscapeListener = new LandscapeSensorListener();
		landscapeSensorManager.registerListener(landscapeListener, landscapeSensor, SensorManager.SENSOR_DELAY_UI);
	}

	private void initViews() {
		// Both extras may be absent; a missing name only leaves the title empty.
		videoPath = getIntent().getStringExtra("path");
		videoName = getIntent().getStringExtra("name");
		Logger.log(TAG, "path:" + videoPath + "\tname:" + videoName);
		// If the path is missing or encoding throws, the exception is only printed and encodedPath
		// stays null, which the concatenation below writes as "null".
		try {
			encodedPath = URLEncoder.encode(videoPath, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Slashes are encoded too, so a path such as /sdcard/a.mp4 becomes
		// "/download%2Fsdcard%2Fa.mp4" after the host and port.
		streamUrl = "http://" + TvUtils.getWifiIpAddress(context) + ":" + ServerSettings.getInstance().getPort() + "/download" + encodedPath;
		Logger.log(TAG, "parse_url:" + streamUrl);

		rootLayout = (RelativeLayout) findViewById(R.id.rel_lvp_main);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		titleLayout = (RelativeLayout) findViewById(R.id.relativelayout_title);
		backImage = (ImageView) findViewById(R.id.imageview_video_back);
		fileNameText = (TextView) findViewById(R.id.textview_file_name);
		controlLayout = (LinearLayout) findViewById(R.id.linearlayout_control);
		currentTimeText = (TextView) findViewById(R.id.mediacontroller_time_current);
		totalTimeText = (TextView) findViewById(R.id.mediacontroller_time_total);
		seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		rewindButton = (ImageButton) findViewById(R.id.imagebutton_rewind);
		pauseButton = (ImageButton) findViewById(R.id.imagebutton_pause);
		forwardButton = (ImageButton) findViewById(R.id.imagebutton_forward);
		restartButton = (ImageButton) findViewById(R.id.imagebutton_restart);
		projectionButton = (ImageButton) findViewById(R.id.imagebutton_projection);
		projectToastLayout = (RelativeLayout) findViewById(R.id.rl_project_toast);
		playerLayout = (FrameLayout) findViewById(R.id.fl_player);
		volumeGestureLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		progressGestureLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		progressTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);
		volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
		volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		failMessageText = (TextView) findViewById(R.id.textview_fail_message);
		loadingView = findViewById(R.id.rel_video_loading);
		// GestureListener picks the gesture mode on the first scroll after onDown and applies it
		// on each scroll event.
		gestureDetector = new GestureDetector(this, new GestureListener());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Cached for the volume gesture, which clamps to maxVolume and turns the level into a
		// percentage.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		fileNameText.setText(videoName);

		// The player gets its display and data source only in startPlayback, once the surface
		// exists.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder = surfaceView.getHolder();
		// Push buffers are required by older Android releases for video surfaces; newer releases
		// ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceCallback());

		rootLayout.setOnTouchListener(touchListener);
		backImage.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		restartButton.setOnClickListener(this);
		rewindButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		projectionButton.setOnClickListener(this);
		// Starts the first auto-hide countdown for the overlay controls.
		Message message = handler.obtainMessage(MSG_HIDE_CONTROLS_TIMEOUT);
		handler.sendMessageDelayed(message, controlHideDelay);
	}

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CONNECT:
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_connect, (ViewGroup) findViewById(R.id.linearlayout_dialog));
			// When the connect dialog is already on screen, no new one is built and null is
			// returned.
			if (this.connectDialog != null && this.connectDialog.isShowing()) {
				break;
			}
			// The dialog is created and shown here directly, then falls through so that the value
			// returned is whatever the base Activity returns for this id.
			this.connectDialog = new Dialog(context, R.style.custom_dialog);
			connectDialog.setContentView(view);
			connectDialog.getWindow().setGravity(Gravity.CENTER);
			Button btn_Ok = (Button) view.findViewById(R.id.btn_ok);
			btn_Ok.setOnClickListener(new LocalPlayerDismissListener(this));
			connectDialog.show();
			// falls through to the default handler
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and volume keys are reported as consumed; every other key goes to the framework.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 竖屏时退出播放器，横屏时切回竖屏
			if (TvUtils.isPortrait(context)) {
				finish();
			} else {
				// In landscape, back rotates to portrait instead of closing the player.
				switchToPortrait();
				this.isPortrait = true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// While projecting with pausedFlag set, volume keys adjust the TV through a task on
			// the shared network executor; otherwise they change the local music stream and show
			// the system volume panel.
			if (isProjecting && TvApplication.pausedFlag) {
				MobclickAgent.onEvent(context, "ClickVolumeUpButton");
				NetworkUtils.getExecutor().execute(new VolumeUpTask2(this));
			} else {
				this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (isProjecting && TvApplication.pausedFlag) {
				MobclickAgent.onEvent(context, "ClickVolumeDownButton");
				NetworkUtils.getExecutor().execute(new VolumeDownTask2(this));
			} else {
				this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 切换到横屏
	 */
	final void switchToLandscape() {
		// Screen size is read right after the orientation request; onConfigurationChanged repeats
		// this based on isPortrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		screenWidth = TvUtils.getScreenWidth(context);
		screenHeight = TvUtils.getScreenHeight(context);
		applyLayout(surfaceView, screenWidth, screenHeight, false);
		// Shows the controls and restarts their hide countdown.
		resetControlsTimer();

	}

	/**
	 * 切换到竖屏
	 */
	final void switchToPortrait() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screenWidth = TvUtils.getScreenWidth(context);
		screenHeight = TvUtils.getScreenHeight(context);
		applyLayout(surfaceView, screenWidth, screenHeight, true);
		resetControlsTimer();
	}

	/**
	 * Portrait gives the player frame the given size, shows the system UI and asks
	 * RemoteControlService to "show" only when the connected device model is supported; landscape
	 * makes the frame fill its parent, goes fullscreen and always asks the service to "dismiss".
	 */
	private void applyLayout(final SurfaceView stv, int width, int height, boolean isVertical) {
		RelativeLayout.LayoutParams props;
		// set surface view layout
		if (isVertical) {
			props = new RelativeLayout.LayoutParams(width, height);
			props.addRule(RelativeLayout.CENTER_IN_PARENT);
			playerLayout.setLayoutParams(props);
			playerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			if (TvApplication.currentServiceInfo != null && DeviceNames.isSupportedModel(TvApplication.currentServiceInfo.getModel())) {
				Intent intent = new Intent(context, RemoteControlService.class);
				intent.putExtra("content", "show");
				context.startService(intent);
			}
		} else {
			props = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			props.addRule(RelativeLayout.CENTER_IN_PARENT);
			playerLayout.setLayoutParams(props);
			playerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			Intent intent = new Intent(context, RemoteControlService.class);
			intent.putExtra("content", "dismiss");
			context.startService(intent);
		}
		// The surface itself always gets the exact width and height passed in, in both
		// orientations.
		stv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// Sends the hide-controls message 500 ms after the layout change.
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 500);
	}

	private void updatePlayPauseIcon() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				pauseButton.setBackgroundResource(R.drawable.video_pause_selector);
			} else {
				pauseButton.setBackgroundResource(R.drawable.video_play_selector);
			}
		}
	}

	/**
	 * handle the press event of projection button.
	 */
	private void toggleProjection() {
		// The flag flips before branching, so startProjection runs with isProjecting already true.
		this.isProjecting = !this.isProjecting;
		Logger.log(TAG, "state:" + this.isProjecting);
		if (this.isProjecting) {
			startProjection();
		} else {
			stopProjection();
		}
	}

	private void startProjection() {
		// The current playPosition is sent with the stream URL and the item details.
		new PlaybackBridge().reportEpisode(videoName, "" + this.mediaType, "" + this.sourceId, this.quality, this.streamUrl, this.playPosition);
		this.handler.sendEmptyMessage(MSG_PLAY_START);
	}

	private void stopProjection() {
		new PlaybackBridge().replayEpisode();
		this.handler.sendEmptyMessage(MSG_STOP_PROJECTION);
	}

	/**
	 * FF, fast forward
	 */
	private void remoteFastForward() {
		new PlaybackBridge().clearCache();
	}

	/**
	 * RW, rewind
	 */
	private void remoteRewind() {
		new PlaybackBridge().resumePlayback();
	}

	/**
	 * Play/Pause
	 */
	private void remotePlayPause() {
		new PlaybackBridge().nextEpisode();
	}

	/**
	 * Seek to an absolute position.
	 */
	final void remoteSeek(int position) {
		new PlaybackBridge().seekTo(position);
	}

	/**
	 * Stop playback, this is not the pause action.
	 */
	private void remoteStop() {
		new PlaybackBridge().startPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// A video paused by the pause button stays paused on return, and nothing restarts locally
		// while projecting.
		if (!userPaused) {
			if (this.wasPlayingBeforePause && this.mediaPlayer != null && !this.isProjecting) {
				mediaPlayer.start();
			}
		}
		this.wasPlayingBeforePause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Set whether or not the player was playing; userPaused is what keeps a video paused by
		// the button from restarting.
		this.wasPlayingBeforePause = true;
		if (this.mediaPlayer != null) {
			this.mediaPlayer.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Restores automatic brightness only if the brightness gesture turned it off.
		if (this.brightnessChanged) {
			TvUtils.setAutoBrightnessMode(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			// Stop comes before release; after release the player object is not used again here.
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// Checked before isProjecting is cleared just below, so an active projection is ended on
		// the remote side.
		if (this.isProjecting) {
			remoteStop();
		}
		isPrepared = false;
		isProjecting = false;
		// Unregisters both listeners and the hub key registered in onCreate.
		orientationSensorManager.unregisterListener(orientationListener);
		landscapeSensorManager.unregisterListener(landscapeListener);
		new MessageHub().removeHandler(122);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_video_back:
			this.finish();
			break;
		case R.id.imagebutton_rewind:
			this.showControls = true;
			if (isProjecting) {
				remoteRewind();
			} else {
				// Steps back by seekStep without going below zero: 12000 ms becomes 7000, while
				// 3000 becomes 0.
				if (this.playPosition > seekStep) {
					playPosition = playPosition - seekStep;
				} else {
					playPosition = 0;
				}
				mediaPlayer.seekTo(playPosition);
			}
			break;
		case R.id.imagebutton_pause:
			this.showControls = true;
			if (this.isProjecting) {
				remotePlayPause();
			} else {
				// userPaused records a pause made by this button, which onResume honours.
				if (this.mediaPlayer.isPlaying()) {
					this.mediaPlayer.pause();
					this.pauseButton.setBackgroundResource(R.drawable.video_play_selector);
					userPaused = true;
				} else {
					mediaPlayer.start();
					this.pauseButton.setBackgroundResource(R.drawable.video_pause_selector);
					userPaused = false;
				}
			}
			break;
		case R.id.imagebutton_forward:
			this.showControls = true;
			if (this.isProjecting) {
				remoteFastForward();
			} else {
				// Advances only while at least seekStep remains: with a 60000 ms duration, 43000
				// becomes 48000, but 56000 stays and is seeked to again.
				if (playPosition < (duration - seekStep)) {
					playPosition = playPosition + seekStep;
				}
				mediaPlayer.seekTo(playPosition);
			}
			break;
		case R.id.imagebutton_restart:
			this.showControls = true;
			// Stops angle messages (110) until LandscapeSensorListener registers the listener
			// again.
			orientationSensorManager.unregisterListener(orientationListener);
			// Toggles from the actual current orientation and stores the choice in isPortrait for
			// the sensor listeners and onConfigurationChanged.
			if (TvUtils.isPortrait((Context) this)) {
				switchToLandscape();
				this.isPortrait = false;
			} else {
				switchToPortrait();
				this.isPortrait = true;
			}
			break;
		case R.id.imagebutton_projection:
			this.showControls = true;
			// check network status
			if (!NetworkUtils.isNetworkAvailable(context)) {
				handler.sendEmptyMessage(MSG_SHOW_NETWORK_TIP);
			} else {
				// If there is no specified service,show connect to tv dialog.
				if (TvApplication.pausedFlag) {
					toggleProjection();
				} else {
					showDialog(DIALOG_CONNECT);
				}
			}
			break;
		}
	}

	private void startPlayback(final int seekPosition) {
		try {
			// Recreates the player if it is missing, with the same settings as initViews.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setScreenOnWhilePlaying(true);
			}
			// The display must be set before preparing so video frames go to this surface.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
			// The seek position travels with the prepared listener and is applied after the player
			// starts.
			mediaPlayer.setOnPreparedListener(new PreparedListener(seekPosition));
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void resetControlsTimer() {
		// Each call while controls are wanted shows them and cancels any pending timeout before
		// scheduling a fresh one, so the countdown restarts from controlHideDelay; otherwise the
		// timeout message is sent at once.
		if (this.showControls) {
			handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
			handler.removeMessages(MSG_HIDE_CONTROLS_TIMEOUT);
			Message message = handler.obtainMessage(MSG_HIDE_CONTROLS_TIMEOUT);
			handler.sendMessageDelayed(message, this.controlHideDelay);
		} else {
			handler.sendEmptyMessage(MSG_HIDE_CONTROLS_TIMEOUT);
		}
	}

	final void scheduleVolumeHintHide() {
		// Marks the volume as unknown, and removes any pending hide before scheduling a new one,
		// so repeated calls push the hide 500 ms past the last call.
		currentVolume = -1;
		handler.removeMessages(MSG_HIDE_VOLUME_HINT);
		handler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_HINT, 500);
	}

	/**
	 * Maps scrolls onto seek, volume or brightness; the first scroll of each gesture picks the
	 * mode, and later scrolls reuse it.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Net count of remote volume steps in the current gesture, reset when a new gesture picks
		 * its mode.
		 */
		private int volumeStep = 0;

		/**
		 * Reads volumeStep before the caller changes it, so the first step of a gesture shows the
		 * middle icon and later steps show max or min.
		 */
		private void updateVolumeIcon() {
			if (volumeStep > 0) {
				volumeIcon.setImageResource(R.drawable.voice_max_icon);
			} else if (volumeStep < 0) {
				volumeIcon.setImageResource(R.drawable.voice_min_icon);
			} else {
				volumeIcon.setImageResource(R.drawable.voice_mid_icon);
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			// Half the display width splits vertical drags: right side controls volume, left side
			// controls brightness, and a start exactly on the middle keeps the previous mode.
			double mScreenWidth = screenWidth * 0.5;

			// gestureStarted is set in onDown and cleared at the end of this method, so the mode
			// is chosen only once per touch.
			if (gestureStarted) {
				if (Math.abs(distanceX) >= Math.abs(distanceY)) {
					volumeGestureLayout.setVisibility(View.INVISIBLE);
					progressGestureLayout.setVisibility(View.VISIBLE);
					gestureMode = GESTURE_PROGRESS;
				} else {
					if (e1.getX() > mScreenWidth) {
						gestureMode = GESTURE_VOLUME;
					} else if (e1.getX() < mScreenWidth) {
						gestureMode = GESTURE_BRIGHTNESS;
					}
					progressGestureLayout.setVisibility(View.INVISIBLE);
					// While projecting, the brightness gesture does nothing, so its hint stays
					// hidden.
					if (!(isProjecting && (gestureMode == GESTURE_BRIGHTNESS))) {
						volumeGestureLayout.setVisibility(View.VISIBLE);
						volumePercentText.setText("");
					} else {
						volumeGestureLayout.setVisibility(View.INVISIBLE);
					}
				}
				volumeStep = 0;
			}
			Logger.log(TAG, "gesture flag:" + gestureMode);
			if (gestureMode == GESTURE_PROGRESS) {
				MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_Gesture_Progress");
				// GestureDetector reports distance as previous minus current position, so a
				// positive distanceX means the finger moved left and rewinds by 3 s.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					if (distanceX >= TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
						if (playPosition > 3000) {
							playPosition = playPosition - 3000;
						} else {
							playPosition = 0;
						}
					} else if (distanceX <= -TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
						// Forward steps by 3 s while more than 16 s remain; otherwise it jumps to
						// 10 s before the end. With a 60000 ms duration, 43000 becomes 46000 and
						// 45000 becomes 50000.
						if (playPosition < duration - 16000) {
							playPosition = playPosition + 3000;
						} else {
							playPosition = duration - 10000;
						}
					}

				}
				// Clips shorter than 10 s can make the jump target negative, and it is clamped to
				// 0 here.
				if (duration < 0) {
					duration = 0;
				}
				if (playPosition < 0) {
					playPosition = 0;
				}
				progressTimeText.setText(TvUtils.formatDuration(playPosition) + "/" + TvUtils.formatDuration(duration));
				// The player, seek bar and time text change only when isProjecting is true and
				// isSeeking is false; otherwise only the hint text shows the new position.
				if (!isSeeking && isProjecting) {
					mediaPlayer.seekTo(playPosition);
					seekBar.setProgress(playPosition);
					currentTimeText.setText(TvUtils.formatDuration(playPosition));
				}
			} else if (gestureMode == GESTURE_VOLUME) {
				MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_Gesture_Volume");
				if (isProjecting) {
					// A positive distanceY means the finger moved up; each qualifying event queues
					// one remote volume task, and only when pausedFlag is set.
					if (Math.abs(distanceY) > Math.abs(distanceX)) {
						if (distanceY >= TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
							updateVolumeIcon();
							volumeStep++;
							// Increase volume
							if (TvApplication.pausedFlag) {
								MobclickAgent.onEvent(context, "ClickVolumeUpButton");
								NetworkUtils.getExecutor().execute(new PlayerVolumeUpTask(this));
							}
						} else if (distanceY <= -TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
							updateVolumeIcon();
							volumeStep--;
							// Decrease volume
							if (TvApplication.pausedFlag) {
								MobclickAgent.onEvent(context, "ClickVolumeUpButton");
								NetworkUtils.getExecutor().execute(new PlayerVolumeDownTask(this));
							}
						}
					}
				} else {
					// Reads the real stream volume on every event, so the value tracks changes
					// made by keys or the system.
					currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					volumeIcon.setImageResource(R.drawable.voice_icon);
					if (Math.abs(distanceY) > Math.abs(distanceX)) {
						if (distanceY >= TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
							if (currentVolume < maxVolume) {
								++currentVolume;
							}
						} else if (distanceY <= -TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
							if (currentVolume > 0) {
								--currentVolume;
							} else {
								currentVolume = 0;
							}
						}
						if (currentVolume == 0) {
							volumeIcon.setImageResource(R.drawable.mute_icon);
						}
						Logger.log(TAG, "current volume:" + currentVolume);
						// Integer percentage of the stream maximum: with a maximum of 15 and a
						// level of 7, this gives 46%.
						int volPercent = (currentVolume * 100) / maxVolume;
						volumePercentText.setText(volPercent + "%");
						// Flag 0 changes the volume without showing the system volume panel.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
					}
				}
			} else if (gestureMode == GESTURE_BRIGHTNESS) {
				MobclickAgent.onEvent(TvApplication.appContext, "VideoDetail_Gesture_Brightness");
				float step = 0.0f;
				if (!isProjecting) {
					volumeIcon.setImageResource(R.drawable.light_icon);
					// step is only logged; the brightness change comes from the fixed steps below.
					step = (e1.getY() - e2.getRawY()) / screenHeight;
					Logger.log(TAG, "brightness init:" + brightness + "\tstep:" + step);
					if (Math.abs(distanceY) > Math.abs(distanceX)) {
						if (distanceY >= TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
							// Moves by 5 per qualifying event; the percentage is brightness/255
							// truncated, so 124 shows 48%.
							if (brightness < 255) {
								brightness = brightness + 5;
							} else {
								brightness = 255;
							}
						} else if (distanceY <= -TvUtils.dpToPx(context, SCROLL_MIN_DP)) {
							if (brightness > 0) {
								brightness = brightness - 5;
							} else {
								brightness = 0;
							}
						}
						Logger.log(TAG, "brightness scroll:" + brightness);
						int light = (int) ((brightness / 255) * 100);
						volumePercentText.setText(light + "%");

						// The switch to manual mode happens once per change and is recorded so
						// onStop can restore auto mode.
						if (TvUtils.isAutoBrightnessMode(LocalVideoPlayerActivity.this)) {
							TvUtils.setManualBrightnessMode(LocalVideoPlayerActivity.this);
							brightnessChanged = true;
						}
						TvUtils.setScreenBrightness(LocalVideoPlayerActivity.this, brightness);
					}
				}
			}
			gestureStarted = false;
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			gestureStarted = true;
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent arg0) {
			return super.onDoubleTap(arg0);
		}

	}

	/**
	 * Carries a start position into onPrepared and applies it once, after playback has begun.
	 */
	private class PreparedListener implements MediaPlayer.OnPreparedListener {
		private int pendingSeek;

		public PreparedListener(int seekPosition) {
			this.pendingSeek = seekPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
			handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 500);
			// The duration sets the seek bar range and the limits used by the forward button and
			// the seek gesture.
			duration = mediaPlayer.getDuration();
			seekBar.setMax(duration);
			totalTimeText.setText(TvUtils.formatDuration(duration));
			if (this.pendingSeek > 0) {
				mediaPlayer.seekTo(pendingSeek);
				this.pendingSeek = 0;
			}
			isPrepared = true;
			// isPrepared is set before the progress task is first posted.
			handler.post(updateProgressTask);
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// playPosition is 0 on first creation, so playback starts at the beginning; later
			// surfaces resume from the position saved in surfaceDestroyed.
			if (playPosition >= 0) {
				startPlayback(playPosition);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			try {
				// The position is saved only when the player is playing; a paused player keeps
				// whatever playPosition already holds.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					playPosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 屏幕旋转监听类，将屏幕旋转角度发送给handler
	 */
	public class OrientationSensorListener implements SensorEventListener {
		private static final int ORIENTATION_0 = 0;
		private static final int ORIENTATION_90 = 1;
		@SuppressWarnings("unused")
		private static final int ORIENTATION_180 = 2;
		public static final int ORIENTATION_UNKNOWN = -1;
		private Handler handler;

		public OrientationSensorListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// No angle is sent while the sensor-derived flag equals isPortrait.
			if (isSensorLandscape == isPortrait) {
				return;
			}
			float[] values = event.values;
			float x = -values[SensorManager.DATA_X];
			float y = -values[SensorManager.DATA_Y];
			int newOrientation = ORIENTATION_UNKNOWN;
			float magnitude = x * x + y * y;
			// An angle is computed only when the x/y pull is large enough against z, meaning the
			// device is not lying near flat; otherwise -1 is sent.
			if (magnitude * 4.0f >= values[SensorManager.DATA_Z] * values[SensorManager.DATA_Z]) {
				// ignore vertical orientation.
				float oneEightyOverPi = 57.29577957855f;
				// Convert to degrees.
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				// Turns the tilt into clockwise degrees: upright portrait (x 0, y 9.8) gives atan2
				// 90 and so 0°, and a device on its side with x 9.8 gives 180 and so 270° after
				// normalizing.
				int orientation = 90 - Math.round(angle);
				while (orientation >= 360) {
					// normalize it to 0 <= angle < 360.
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
				newOrientation = orientation;
			}

			if (handler != null) {
				// The angle in degrees, or -1, goes to handler as message 110 in arg1.
				Message msg = handler.obtainMessage(MSG_ORIENTATION_CHANGED, newOrientation, 0);
				msg.sendToTarget();
			}
		}
	}

	/**
	 * 屏幕旋转监听类，方向与当前屏幕一致时重新注册旋转监听
	 */
	public class LandscapeSensorListener implements SensorEventListener {
		private static final int ORIENTATION_0 = 0;
		private static final int ORIENTATION_90 = 1;
		private static final int ORIENTATION_180 = 2;
		public static final int ORIENTATION_UNKNOWN = -1;

		public LandscapeSensorListener() {
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = -values[SensorManager.DATA_X];
			float y = -values[SensorManager.DATA_Y];
			int orientation = ORIENTATION_UNKNOWN;
			float magnitude = x * x + y * y;
			if (magnitude * 4.0f >= values[SensorManager.DATA_Z] * values[SensorManager.DATA_Z]) {
				// ignore vertical orientation.
				float oneEightyOverPi = 57.29577957855f;
				// Convert to degrees.
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				int orientationDegree = 90 - Math.round(angle);
				while (orientationDegree >= 360) {
					// normalize it to 0 <= angle < 360.
					orientationDegree -= 360;
				}
				while (orientationDegree < 0) {
					orientationDegree += 360;
				}
				orientation = orientationDegree;
			}
			// Angles strictly between 225 and 315 clear the flag, and those strictly within
			// 315–360 or 0–45 set it; 270 clears it, 10 sets it, and 0, 45–225, 315 or -1 leave it
			// unchanged.
			if (orientation > 225 && orientation < 315) {
				isSensorLandscape = false;
			} else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
				isSensorLandscape = true;
			}
			// When the sensor flag matches isPortrait, the rotation listener is registered again;
			// this happens on every matching event.
			if (isPortrait == isSensorLandscape) {
				orientationSensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	/**
	 * When the configuration of the screen is changed, this method is called.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Reapplies the layout that isPortrait records, not the orientation given in config.
		super.onConfigurationChanged(config);
		if (isPortrait) {
			switchToPortrait();
		} else {
			switchToLandscape();
		}
	}
}
