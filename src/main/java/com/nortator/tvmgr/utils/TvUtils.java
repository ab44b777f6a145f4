/*
 * Static helpers for remote-key dispatch plus Android metadata, screen, brightness,
 * video-thumbnail and formatting utilities. sendRemoteKey reads TvApplication.adbCommand to choose
 * between an HTTP controller call and a framed message through TvApplication.fetchValue. The async
 * wrappers hand DismissRunnable, VolumeUpTask and VolumeDownTask to NetworkUtils.getExecutor(),
 * and those tasks call back into buildPointJson and sendRemoteKey. The remaining helpers are
 * independent of one another.
 */
package com.nortator.tvmgr.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adb.util.HttpClient;
import com.nortator.tvmgr.net2.MessageHub;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TvUtils {

	public static String serverName = "mgr_server";
	public static String pathPrefix = "tvmgr" + "/";
	public static String getMetaDataOrDefault(Context ctx, String key,
			String defaultValue) {
		// Falls back only when getMetaData yields null, whether from a missing context, an empty
		// key, an absent bundle or an absent entry.
		String value = getMetaData(ctx, key);
		return null != value ? value : defaultValue;
	}
	/**
	 * 获取AndroidManifest中定义的meta-data值
	 */
	public static String getMetaData(Context ctx, String metaKey) {
		String ret = null;
		if (null == ctx || TextUtils.isEmpty(metaKey)) {
			return null;
		}
		try {
			PackageManager pm = ctx.getPackageManager();
			if (null != pm) {
				ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(),
						PackageManager.GET_META_DATA);
				if (null != ai) {
					Bundle bundle = ai.metaData;
					if (null != bundle) {
						ret = bundle.getString(metaKey);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Logger.log("appkey", "appkey:"+ret);
		return ret;
	}

	/**
	 * Produces a JSON object string with "type", "x" and "y" members, e.g. ("dismiss", 10, 20)
	 * gives type dismiss, x 10 and y 20. A put failure is printed, and the partly filled object is
	 * still returned.
	 */
	public static String buildPointJson(String type, int x, int y) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("x", (x));
			json.put("y", (y));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * In "mi" mode the codes PO, DT, DB, DL, DR, VO+, VO-, CL, MENU, BACK and HOME become named
	 * HTTP key events to the connection's host. Anything else, such as a buildPointJson string, is
	 * framed for fetchValue. In "adb" mode everything is framed, and any other mode sends nothing.
	 * The analytics event counts every "mi" call.
	 */
	public static void sendRemoteKey(String keyName, int whichChannel) throws IOException {
		if ("mi".equals(TvApplication.adbCommand)) {
			String address = TvApplication.connection.getAddress().getHostAddress();
			MobclickAgent.onEvent(TvApplication.appContext, "RemoteControlTotalCmd");
			if ("PO".equals(keyName)) {
				sendKeyEvent(address, "power");
			} else if ("DT".equals(keyName)) {
				sendKeyEvent(address, "up");
			} else if ("DB".equals(keyName)) {
				sendKeyEvent(address, "down");
			} else if ("DL".equals(keyName)) {
				sendKeyEvent(address, "left");
			} else if ("DR".equals(keyName)) {
				sendKeyEvent(address, "right");
			} else if ("VO+".equals(keyName)) {
				sendKeyEvent(address, "volumeup");
			} else if ("VO-".equals(keyName)) {
				sendKeyEvent(address, "volumedown");
			} else if ("CL".equals(keyName)) {
				sendKeyEvent(address, "enter");
			} else if ("MENU".equals(keyName)) {
				sendKeyEvent(address, "menu");
			} else if ("BACK".equals(keyName)) {
				sendKeyEvent(address, "back");
			} else if ("HOME".equals(keyName)) {
				sendKeyEvent(address, "home");
			} else {
				// The header gets the payload's byte length in the platform default charset, not
				// its character count. "VO+" gives 3 either way, but non-ASCII text yields more
				// bytes than characters.
				TvApplication.fetchValue(MessageHub.buildHeader(whichChannel, "", keyName.getBytes().length) + keyName, whichChannel);
			}
		} else if ("adb".equals(TvApplication.adbCommand)){
			TvApplication.fetchValue(MessageHub.buildHeader(whichChannel, "", keyName.getBytes().length) + keyName, whichChannel);
		}
	}

	/**
	 * 通过HTTP向电视发送按键事件
	 * 
	 * @param ServerAddress
	 *            服务器主机名
	 * @param keyName
	 *            按键定义
	 */
	public static void sendKeyEvent(String ServerAddress, String keyName) {
		// Sends "action=keyevent&keycode=<name>" to the controller path on port 6095 of the given
		// host through HttpClient.request; the key name is appended without encoding.
		String url = "http://" + ServerAddress + ":6095/controller";
		String param = "action=keyevent&keycode=" + keyName;
		HttpClient.request(url, param);
	}

	/**
	 * 异步发送dismiss事件
	 * 
	 * @param posX
	 *            水平坐标
	 * @param posY
	 *            垂直坐标
	 */
	public static void sendDismissAsync(int posX, int posY) {
		// Returns at once; the dismiss event is built and sent later on the executor, and failures
		// are only printed there.
		NetworkUtils.getExecutor().execute(new DismissRunnable(posX, posY));
	}

	/**
	 * 增大音量
	 */
	public static void volumeUpAsync() {
		NetworkUtils.getExecutor().execute(new VolumeUpTask());
	}

	/**
	 * Like volumeUpAsync but with VolumeDownTask, which sends "VO-" on channel 5.
	 */
	public static void volumeDownAsync() {
		NetworkUtils.getExecutor().execute(new VolumeDownTask());
	}

	/**
	 * 横竖屏的判断
	 */
	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Decodes a drawable's file as it is, without density scaling, and closes its stream.
	 */
	public static Bitmap decodeRaw(Context context, int resId) {
		// A raw resource stream carries the file bytes, so decodeStream applies no density
		// scaling. It returns null if the data cannot be decoded, and close errors are ignored.
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dp转成为px
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;

	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;

	}

	/**
	 * 通过反射获取状态栏高度
	 * 
	 * @param context
	 * @return 状态栏高度，失败时为-1
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = -1;
		try {
			// Reads the internal resource id status_bar_height by reflection and resolves it to
			// pixels; any failure leaves the -1 result. The newInstance object only feeds
			// Field.get, which ignores it for a static field.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(
					height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static int getScreenBrightness(Activity activity) {
		ContentResolver localContentResolver = activity.getContentResolver();
		// Returns the system brightness setting, normally 0 to 255, or -1 when the setting is
		// absent.
		int localInt = Settings.System.getInt(localContentResolver,
				"screen_brightness", -1);
		return localInt;
	}

	public static void setScreenBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		float f = 0;
		// Non-positive input becomes 0, and the value is scaled from a 0 to 255 range to the
		// window's 0 to 1 factor, e.g. 128 gives about 0.502. Only this window changes, not the
		// system setting.
		if (!(brightness <= 0)) {
			f = brightness;
		}
		lp.screenBrightness = ((float) f / (float) 255);
		Logger.log("brightness", "brightness:" + brightness);
		activity.getWindow().setAttributes(lp);
	}

	public static void resetScreenBrightness(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// -1 is BRIGHTNESS_OVERRIDE_NONE, so the window goes back to following the system
		// brightness that setScreenBrightness overrode.
		lp.screenBrightness = -1;
		activity.getWindow().setAttributes(lp);
	}

	public static void setManualBrightnessMode(Activity activity) {
		final ContentResolver localContentResolver = activity
				.getContentResolver();
		// Writes the global system setting rather than the window, which needs the WRITE_SETTINGS
		// permission.
		Settings.System.putInt(localContentResolver,
				"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);        
	}

	public static void setAutoBrightnessMode(Activity activity) {
		final ContentResolver localContentResolver = activity
				.getContentResolver();
		Settings.System.putInt(localContentResolver,
				"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);        
	}

	/**
	 * 判断是否处于自动亮度调节模式
	 * @param activity
	 * @return
	 */    
	public static boolean isAutoBrightnessMode(Activity activity) {
		final ContentResolver localContentResolver = activity
				.getContentResolver();
		int mode = 0;        
		try {            
			mode = Settings.System.getInt(localContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE);        
		} catch (Exception e) {            
			// 读取失败时按手动模式处理
		}        
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {            
			return true;        
		} else {           
			return false;        
		}    
	}

	/** 
	 * 生成视频缩略图 
	 * @param filePath 
	 * @return 
	 */  
	public static Bitmap getVideoFrame(String filePath) {  
		Bitmap result = null;  
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
		try {  
			retriever.setDataSource(filePath);  
			// With no time argument the framework picks the frame. Any failure, including a bad
			// path, leaves null, and release runs in every case.
			result = retriever.getFrameAtTime();  
		} catch (Exception e) {  
			e.printStackTrace();
		}finally {  
			try {  
				retriever.release();  
			} catch (Exception ex) {  
			}  
		}  
		return result;  
	}
	
	/**
     * 获取视频的缩略图
     *
     * @param videoPath
     *            视频的路径
     * @param width
     *            指定输出视频缩略图的宽度
     * @param height
     *            指定输出视频缩略图的高度度
     * @param kind
     *            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。 其中，MINI_KIND:
     *            512 x 384，MICRO_KIND: 96 x 96
     * @return
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height,
            int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        try {
            // A null frame from createVideoThumbnail leaves null as the result. extractThumbnail
            // centre-crops to exactly width by height, and OPTIONS_RECYCLE_INPUT recycles the
            // larger frame so only the returned bitmap stays usable.
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch ( Exception e ) {
        	e.printStackTrace();
        }
        return bitmap;
    }
	
	/**
	 * 从媒体库中查询视频的缩略图
	 */
	public static Bitmap getMediaStoreThumbnail(Context context, String path)
	{
		Bitmap bitmap = null;
		ContentResolver cr = context.getContentResolver();
		String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
		String where = MediaStore.Video.Media.DATA + " = ?";
		String[] selectionArgs = { path };
		String sortOrder = null;
		// Looks up media-store rows whose DATA column equals path exactly; the loop keeps the last
		// _ID when several rows match.
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, sortOrder);

		if (cursor != null && cursor.getCount() != 0)
		{
			int id = 0;
			if (cursor.moveToFirst())
			{
				int idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				do
				{
					id = cursor.getInt(idCol);
				} while (cursor.moveToNext());
			}
			cursor.close();

			// RGB_565 without dithering uses two bytes per pixel. No matching row, or a null
			// cursor, returns null without asking for a thumbnail.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, options);
		} else if (cursor != null) {
			cursor.close();
		}

		return bitmap;
	}
	
	/**
     * 获取本地视频的一帧图片
     * @param videoPath
     * @param width 获取缩略图的宽
     * @param height 获取缩略图的高
     * @return
     */
    public static Bitmap getVideoFrameByPath(String videoPath, int width, int height){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // From Ice Cream Sandwich on, the overload with a header map is used, here an empty
            // one; earlier releases take the plain path overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            bitmap = retriever.getFrameAtTime();
        }
        catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        }
        catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        }
        finally {
            try{
                retriever.release();
            }
            catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }
	
	public static String getWifiIpAddress(Context ctx){
		// 获取wifi服务  
		WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);  
		// 判断wifi是否开启  
		if (!wifiManager.isWifiEnabled()) {  
			// Returns an empty string, not null, when Wi-Fi is switched off.
			return "";
		}  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
		int ipAddress = wifiInfo.getIpAddress();  
		String ip = formatIpAddress(ipAddress);  
		return ip;  
	}
	
	private static String formatIpAddress(int ipAddress) {  
		return (ipAddress & 0xFF) + "." +((ipAddress >> 8) & 0xFF) + "." +((ipAddress >> 16) & 0xFF) + "." +(ipAddress >> 24 & 0xFF) ;  
	}
	
	public static String formatDuration(long duration){
		// Converts milliseconds by truncation and drops the hour field under one hour: 3725000 ms
		// gives 01:02:05 and 65000 ms gives 01:05. Hours are not wrapped, so 100 hours prints
		// 100:00:00.
		int totalSecond = (int) (duration / 1000);
		int second = totalSecond % 60;
		int minute = (totalSecond / 60) % 60;
		int hour = (totalSecond / 3600);
		String strTime = null;
		if (hour > 0) {
			strTime = String.format("%02d:%02d:%02d", hour, minute, second);
		} else {
			strTime = String.format("%02d:%02d", minute, second);
		}
		return strTime;
	}
	
	public static boolean containsChinese(String str){
		// Finds any single character in the U+4E00 to U+9FA5 ideograph range anywhere in the
		// string. The pattern is compiled on every call, and a null string throws.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}
}
