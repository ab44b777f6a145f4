/*
 * Persists the app's user settings in a private SharedPreferences file and bundles device helpers:
 * vibration, a screen wake lock, app version lookup and launcher shortcut management. Each getter
 * reads the stored value with its own default every time, and each setter writes through one
 * shared editor and commits at once. The singleton keeps whichever context reached getInstance
 * first, and the wake lock and vibrator belong to that instance.
 */
package com.nortator.tvmgr.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;

import com.nortator.tvmgr.R;

public class SettingUtils {
	/**
	 * Filled by the first getInstance call; the public constructor can still build separate
	 * instances, which share the same preferences file.
	 */
	private static SettingUtils instance = null;

	private Context context;

	/**
	 * All keys live in this one file; renaming a key makes values saved under the old name
	 * unreadable.
	 */
	private final String prefsName = "set";
	private final String firstStartKey = "firststart";
	private final String versionCodeKey = "versioncode";
	private final String shortcutKey = "shortcut";
	private final String showCustomHomescreenKey = "show_custom_homescreen";
	private final String firstOpenTvLauncherKey = "first_open_tvlauncher";
	private final String customHomescreenKey = "custom_homescreen";
	private final String autoConnectKey = "auto_connect";
	private final String shakeFeedbackKey = "shake_feedback";
	private final String keepScreenlightKey = "keep_screenlight";
	private final String pictureProjectionFirstKey = "picture_projection_first";
	private final String rcModelKey = "rc_model";
	private final String shakeChangeSongKey = "shake_change_song";
	private final String videoPlayhistoryStudyKey = "video_playhistory_study";
	private final String videoDetailStudyKey = "video_detail_study";
	private final String videoPlayerStudyKey = "video_player_study";
	private final String floatviewXKey = "floatview_x";
	private final String floatviewYKey = "floatview_y";

	/**
	 * Created once and reused; each setter's commit writes synchronously and returns only after
	 * the write.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * These fields only cache the last value a getter read; nothing reads them back, so the
	 * preferences file stays the source of truth.
	 */
	private boolean firstStart;
	private int versionCode;
	private boolean shortcut;
	private boolean showCustomHomescreen;
	private boolean firstOpenTvLauncher;
	private int customHomescreen;
	private boolean autoConnect;
	private boolean shakeFeedback;
	private boolean keepScreenlight;
	private boolean pictureProjectionFirst;
	private int rcModel;
	private boolean shakeChangeSong;

	private Vibrator vibrator = null;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	public SettingUtils(Context context){
		this.context = context;
		prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static SettingUtils getInstance(Context context){
		// Once an instance exists, the context passed in later calls is ignored.
		if(instance == null){
			createInstance(context);
		}
		return instance;
	}

	private synchronized static void createInstance(Context context){
		instance = new SettingUtils(context);
	}

	public boolean isFirstStart() {
		// Defaults to true, so a fresh install reads as first start until setFirstStart(false) is
		// stored.
		firstStart = prefs.getBoolean(firstStartKey, true);
		return firstStart;
	}

	public void setFirstStart(boolean firstStart) {
		this.prefsEditor.putBoolean(firstStartKey, firstStart);
		this.prefsEditor.commit();
	}

	public int getVersionCode() {
		// Defaults to 1 when nothing was stored.
		versionCode = prefs.getInt(versionCodeKey, 1);
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.prefsEditor.putInt(versionCodeKey, versionCode);
		this.prefsEditor.commit();
	}

	public boolean isShowCustomHomescreen() {
		showCustomHomescreen = prefs.getBoolean(showCustomHomescreenKey, true);
		return showCustomHomescreen;
	}

	public void setShowCustomHomescreen(boolean showCustomHomescreen) {
		this.prefsEditor.putBoolean(showCustomHomescreenKey, showCustomHomescreen);
		this.prefsEditor.commit();
	}

	public boolean isFirstOpenTvLauncher() {
		firstOpenTvLauncher = prefs.getBoolean(firstOpenTvLauncherKey, true);
		return firstOpenTvLauncher;
	}

	public void setFirstOpenTvLauncher(boolean firstOpenTvLauncher) {
		this.prefsEditor.putBoolean(firstOpenTvLauncherKey, firstOpenTvLauncher);
		this.prefsEditor.commit();
	}

	public boolean isShortcut() {
		shortcut = prefs.getBoolean(shortcutKey, false);
		return shortcut;
	}

	public void setShortcut(boolean shortcut) {
		this.prefsEditor.putBoolean(shortcutKey, shortcut);
		this.prefsEditor.commit();
	}

	public int getCustomHomescreen() {
		customHomescreen = prefs.getInt(customHomescreenKey, 0);
		return customHomescreen;
	}

	public void setCustomHomescreen(int customHomescreen) {
		this.prefsEditor.putInt(customHomescreenKey, customHomescreen);
		this.prefsEditor.commit();
	}

	public boolean isAutoConnect() {
		autoConnect = prefs.getBoolean(autoConnectKey, false);
		return autoConnect;
	}

	public void setAutoConnect(boolean autoConnect) {
		this.prefsEditor.putBoolean(autoConnectKey, autoConnect);
		this.prefsEditor.commit();
	}

	public boolean isShakeFeedback() {
		shakeFeedback = prefs.getBoolean(shakeFeedbackKey, true);
		return shakeFeedback;
	}

	public void setShakeFeedback(boolean shakeFeedback) {
		this.prefsEditor.putBoolean(shakeFeedbackKey, shakeFeedback);
		this.prefsEditor.commit();
	}

	public boolean isKeepScreenlight() {
		keepScreenlight = prefs.getBoolean(keepScreenlightKey, true);
		return keepScreenlight;
	}

	public void setKeepScreenlight(boolean keepScreenlight) {
		this.prefsEditor.putBoolean(keepScreenlightKey, keepScreenlight);
		this.prefsEditor.commit();
	}

	public boolean isPictureProjectionFirst() {
		pictureProjectionFirst = prefs.getBoolean(pictureProjectionFirstKey, true);
		return pictureProjectionFirst;
	}

	public void setPictureProjectionFirst(boolean pictureProjectionFirst) {
		this.prefsEditor.putBoolean(pictureProjectionFirstKey, pictureProjectionFirst);
		this.prefsEditor.commit();
	}

	public int getRcModel() {
		rcModel = prefs.getInt(rcModelKey, 1);
		return rcModel;
	}

	public void setRcModel(int rcModel) {
		this.prefsEditor.putInt(rcModelKey, rcModel);
		this.prefsEditor.commit();
	}

	public boolean isShakeChangeSong() {
		shakeChangeSong = prefs.getBoolean(shakeChangeSongKey, true);
		return shakeChangeSong;
	}

	public void setShakeChangeSong(boolean shakeChangeSong) {
		this.prefsEditor.putBoolean(shakeChangeSongKey, shakeChangeSong);
		this.prefsEditor.commit();
	}

	public boolean isVideoPlayhistoryStudy() {
		// These three flags are read straight from the preferences without caching and default to
		// true until set to false.
		return prefs.getBoolean(videoPlayhistoryStudyKey, true);
	}

	public void setVideoPlayhistoryStudy(boolean videoPlayhistoryStudy) {
		this.prefsEditor.putBoolean(videoPlayhistoryStudyKey, videoPlayhistoryStudy);
		this.prefsEditor.commit();
	}

	public boolean isVideoDetailStudy() {
		return prefs.getBoolean(videoDetailStudyKey, true);
	}

	public void setVideoDetailStudy(boolean videoDetailStudy) {
		this.prefsEditor.putBoolean(videoDetailStudyKey, videoDetailStudy);
		this.prefsEditor.commit();
	}

	public boolean isVideoPlayerStudy() {
		return prefs.getBoolean(videoPlayerStudyKey, true);
	}

	public void setVideoPlayerStudy(boolean videoPlayerStudy) {
		this.prefsEditor.putBoolean(videoPlayerStudyKey, videoPlayerStudy);
		this.prefsEditor.commit();
	}

	/**
	 * Both coordinates go into one commit, so they are saved together.
	 */
	public void setFloatViewPosition(int x, int y){
		prefsEditor.putInt(floatviewXKey, x);
		prefsEditor.putInt(floatviewYKey, y);
		prefsEditor.commit();
	}

	public int[] getFloatViewPosition(){
		// Returns {x, y}; each is -1 until a position has been saved.
		return new int[]{prefs.getInt(floatviewXKey, -1) , prefs.getInt(floatviewYKey, -1)};
	}

	public void vibratePattern() {
		// Wait 0 ms, vibrate 50 ms; repeat index -1 plays the pattern once.
		long[] v = { 0, 50 };
		vibrator.vibrate(v, -1);
	}

	public void vibrate(long milliseconds) {
		vibrator.vibrate(milliseconds);
	}

	public void cancelVibrate() {
		vibrator.cancel();
	}

	public void acquireWakeLock() {
		// A second call while a lock object exists does nothing, so acquisitions do not stack.
		if (wakeLock == null) {
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// Keeps the screen bright while held; ON_AFTER_RELEASE lets it stay on a little longer
			// after release.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ATAAW");
			wakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			// The field is cleared only when the lock was still held; a lock that is no longer
			// held keeps the field set, and acquireWakeLock then skips creating a new one.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}

	public int getAppVersionCode() {
		// Returns 0 when the package lookup fails.
		int appVersionCode = 0;
		try {
			// 获取软件版本号
			appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionCode;
	}

	public String getAppVersionName() {
		// Returns the empty string when the package lookup fails.
		String appVersionName = "";
		try {
			// 获取软件版本名
			appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionName;
	}

	public void addShortcut(){
		// The shortcut is requested by broadcast; the launcher decides whether to add it.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// Tapping the shortcut fires this app's own launch intent.
		Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		String title = null;
		try {
			final PackageManager pm = context.getPackageManager();
			// If the label lookup fails, title stays null and the shortcut goes out without a
			// name.
			title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

		// Asks the launcher not to add a second shortcut when one with the same name exists.
		shortcut.putExtra("duplicate", false);

		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
				context,
				R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		context.sendBroadcast(shortcut);
	}

	public boolean hasShortcut(){
		boolean isInstallShortcut = false;

		String title = null;
		try {
			final PackageManager pm = context.getPackageManager();
			title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}

		final String uriStr;
		// API levels below 8 query the older launcher's favorites provider and later levels the
		// launcher2 one; a launcher that exposes neither yields a null cursor and a false result.
		if (Build.VERSION.SDK_INT < 8) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		final Uri CONTENT_URI = Uri.parse(uriStr);
		// Matches rows whose title column equals the app label.
		final Cursor c = context.getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { title }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		// The cursor is closed whenever the query produced one.
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}

	public void removeShortcut(){
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

		String title = null;
		try {
			final PackageManager pm = context.getPackageManager();
			title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		// The same name and launch intent as in addShortcut let the launcher find the shortcut to
		// remove.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		context.sendBroadcast(shortcut);
	}
}
