/*
 * Lists local music files and sends a chosen track to the TV by building a download URL on this
 * device's HTTP server. The constructor sets up the shake detector and sound pool, inflates the
 * list with a tip header, and starts a background scan while a 100 ms timer runs the loading
 * animation. Its handler is registered with MessageHub under 102. playSong builds the message for
 * BridgeActions.openUrl, adding track metadata and, when possible, the album art as Base64 text.
 * To get that art, decodeSampledBitmap first shrinks the file, cropToSquare crops it, and
 * encodeCoverAsBase64 compresses and encodes it.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.stats.ServerSettings;
import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.e.BridgeActions;
import com.nortator.tvmgr.utils.PlaySoundPool;
import com.nortator.tvmgr.utils.ShakeDetector;
import com.nortator.tvmgr.utils.TvUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class LocalMusicView extends LinearLayout {
	private static final int ONE = 1, TWO = 2;
	private static final String TAG = LocalMusicView.class.getSimpleName();
	private View rootView;
	ListView musicList;
	TextView emptyText;
	RelativeLayout loadingLayout;
	private ImageView coverImage;
	ClipDrawable coverDrawable;
	Timer scanTimer;
	Context context;
	List<com.nortator.tvmgr.data.MusicTrack> songs;
	public com.nortator.tvmgr.adapter.LocalMusicAdapter musicAdapter;
	int currentIndex = -1;
	/**
	 * Static, so each new LocalMusicView replaces the detector used by every instance's start and
	 * stop methods.
	 */
	public static ShakeDetector shakeDetector;
	PlaySoundPool soundPool;
	long delayMillis = 1500L;
	private View headerView = null;
	private TextView headerTip = null;

	Handler handler = new LocalMusicHandler(this);

	public LocalMusicView(Context context) {
		super(context);
		this.context = context;
		shakeDetector = new ShakeDetector(this.context);
		soundPool = new PlaySoundPool(context);
		soundPool.loadSound(R.raw.sound, 1);
		initViews();
		new com.nortator.tvmgr.net2.MessageHub().registerHandler(102, handler);
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.local_projection_music, null);
		musicList = (ListView) rootView.findViewById(R.id.listview_music);
		emptyText = (TextView) rootView.findViewById(R.id.textview_empty);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativelayout_loading);
		coverImage = (ImageView) rootView.findViewById(R.id.imageview_img_2);
		coverDrawable = (ClipDrawable) coverImage.getDrawable();

		headerView = LayoutInflater.from(context).inflate(
				R.layout.music_listview_header, null);
		headerTip = (TextView) headerView.findViewById(R.id.tv_tip);
		// The header is added before the scan starts; on older Android versions ListView only
		// accepts headers before an adapter is set.
		musicList.addHeaderView(headerView);
		loadMusicFiles();
		musicList.setOnItemClickListener(new LocalMusicItemClickListener(this));

		shakeDetector.addListener(new LocalMusicShakeListener(this));
	}

	/**
	 * Puts the arguments under keys that differ from their parameter names: duration goes to
	 * "episodes_total", url to "episode_cur" and volume to "cur_url". If put throws, the exception
	 * is ignored and the object keeps the keys already set.
	 */
	public JSONObject buildSongJson(String title, String duration, String url,
			String volume) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("title", title);
			jsonObject.put("episodes_total", duration);
			jsonObject.put("episode_cur", url);
			jsonObject.put("cur_url", volume);
		} catch (Exception ex) {
		}
		return jsonObject;
	}

	final void startProjection() {
		(new BridgeActions()).startActionTask105();
	}

	final void stopProjection() {
		(new BridgeActions()).startActionTask106();
	}

	/**
	 * Toasts only when both TvApplication flags are set: changePlay 0 shows the song-changed
	 * message, 1 the playing-on-TV message, and other values show nothing. position indexes songs
	 * and must be valid.
	 */
	final void playSong(int position, int changePlay) {
		if (TvApplication.pausedFlag && TvApplication.sendEnabled) {
			if (changePlay == 0) {
				Toast.makeText(context, R.string.change_song_success,
						Toast.LENGTH_SHORT).show();
			}
			if (changePlay == 1) {
				Toast.makeText(context, R.string.music_play_ontv,
						Toast.LENGTH_SHORT).show();
			}
		}
		com.nortator.tvmgr.data.MusicTrack info = songs.get(position);
		String playURL = info.getPath();
		try {
			// Encoding escapes '/' and spaces, so /sdcard/a b.mp3 becomes %2Fsdcard%2Fa+b.mp3 and
			// the URL ends in /download%2Fsdcard%2Fa+b.mp3. If encoding fails, the raw path is
			// used.
			playURL = URLEncoder.encode(playURL, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String downloadMsg = "http://"
				+ TvUtils.getWifiIpAddress(context) + ":"
				+ ServerSettings.getInstance().getPort() + "/download"
				+ playURL;
		com.nortator.tvmgr.utils.Logger.log(TAG, "music play url:" + downloadMsg);

		if (info.getAlbumArtPath() != null) {
			String coverImage = encodeCoverAsBase64(position);
			if (coverImage != null) {
				// Metadata is added as comma-separated key:value pairs. The receiver cannot tell
				// these commas apart from any commas inside names.
				downloadMsg += ",file-name:" + info.getFileName() + ",singer-name:"
						+ info.getSinger() + ",album-name:" + info.getAlbum()
						+ ",has-albumart:1,albumart-bitmap:" + coverImage;
			} else {
				// The art path exists but encoding returned null, so the flag is 0 and no image is
				// sent.
				downloadMsg += ",file-name:" + info.getFileName() + ",singer-name:"
						+ info.getSinger() + ",album-name:" + info.getAlbum()
						+ ",has-albumart:0";
			}
			(new BridgeActions()).openUrl(downloadMsg, 0L);
		} else {
			downloadMsg += ",file-name:" + info.getFileName() + ",singer-name:"
					+ info.getSinger() + ",album-name:" + info.getAlbum() + ",has-albumart:0";
			(new BridgeActions()).openUrl(downloadMsg, 0L);
		}

	}

	public View getView() {
		return rootView;
	}

	public void startShakeDetection() {
		if (shakeDetector != null) {
			shakeDetector.startListening();
			headerTip.setText(context.getString(R.string.shake_message));
		}
	}

	public void stopShakeDetection() {
		if (shakeDetector != null) {
			shakeDetector.stopListening();
			headerTip.setText(context.getString(R.string.shake_close));
		}
	}

	private void loadMusicFiles() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage, only this toast is shown: no scan, no loading
			// view.
			Toast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			scanTimer = new Timer();
			scanTimer.schedule(new LocalMusicTimerTask(this), 0, 100L);
			// The scan runs off the UI thread while the timer animates the loading view; both
			// tasks are given this view.
			Thread scanThread = new Thread(new LocalMusicLoadTask(this));
			scanThread.start();
		}
	}

	/**
	 * Returns null when there is no cover path, the image fails to decode, or the encoded image
	 * stays over the size limit.
	 */
	private String encodeCoverAsBase64(int index) {
		com.nortator.tvmgr.data.MusicTrack info = songs.get(index);
		if (info.getAlbumArtPath() == null) {
			return null;
		}
		// 将图像路径转化成Bitmap
		Bitmap bit = decodeSampledBitmap(info.getAlbumArtPath());
		if (bit != null) {
			// The original bitmap is recycled right after cropping, since only the square copy is
			// compressed.
			Bitmap squareBitmap = cropToSquare(bit);
			if (bit != null && !bit.isRecycled()) {
				bit.recycle();
			}
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int options = 80;
			// PNG ignores the quality value, so the first pass is lossless whatever options holds.
			squareBitmap.compress(Bitmap.CompressFormat.PNG, options,
					outputStream);
			// The integer division means the loop continues only from 201 KB up. The first retry
			// is JPEG at quality 40. If that is still too large, options reaches 0 and the method
			// returns null, so there are at most two compressions.
			while (outputStream.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
				outputStream.reset(); // 清空输出流
				options -= 40; // 每次都减少40
				if (options <= 0) {
					try {
						outputStream.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return null;
				} else {
					squareBitmap.compress(Bitmap.CompressFormat.JPEG, options,
							outputStream); // 把压缩后的数据存放到输出流中
				}
			}
			// Base64.DEFAULT inserts line breaks into the output, and these are sent as part of
			// the message.
			String base64Str = Base64.encodeToString(outputStream.toByteArray(),
					Base64.DEFAULT);
			try {
				outputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (squareBitmap != null && !squareBitmap.isRecycled()) {
				squareBitmap.recycle();
			}
			return base64Str;
		}
		return null;
	}

	/**
	 * Crops the centre of a landscape image, or the top of a portrait one, into a square. It then
	 * masks that square to a circle. For 300x200, the diameter is 200 and the source rect is
	 * (50,0,250,200). A round rect whose radius is half its side is a circle, and SRC_IN keeps the
	 * bitmap pixels only inside it.
	 */
	public Bitmap cropToCircle(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
		int top = 0, left = 0, right = bitmapWidth, bottom = bitmapHeight, diameter = bitmapHeight, radius = diameter / 2;
		if (bitmapWidth > bitmapHeight) {
			diameter = bitmapHeight;
			radius = diameter / 2;
			left = (bitmapWidth - bitmapHeight) / 2;
			right = bitmapWidth - left;
		} else {
			// portrait images use the top square of the picture
			diameter = bitmapWidth;
			radius = diameter / 2;
			bottom = bitmapWidth;
		}
		Bitmap outputBitmap = Bitmap.createBitmap(diameter, diameter,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);
		final Paint paint = new Paint();
		final Rect bitmapRect = new Rect(left, top, right, bottom);
		final Rect diameterRect = new Rect(0, 0, diameter, diameter);
		final RectF rectF = new RectF(diameterRect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, bitmapRect, diameterRect, paint);
		return outputBitmap;
	}

	/**
	 * Same crop as cropToCircle without the mask. For a 200x300 portrait image, the diameter is
	 * 200 and the source rect is (0,0,200,200).
	 */
	public Bitmap cropToSquare(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
		int top = 0, left = 0, right = bitmapWidth, bottom = bitmapHeight, diameter = bitmapHeight;
		if (bitmapWidth > bitmapHeight) {
			diameter = bitmapHeight;
			left = (bitmapWidth - bitmapHeight) / 2;
			right = bitmapWidth - left;
		} else {
			// portrait images use the top square of the picture
			diameter = bitmapWidth;
			bottom = bitmapWidth;
		}
		Bitmap outputBitmap = Bitmap.createBitmap(diameter, diameter,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);
		final Paint paint = new Paint();
		final Rect bitmapRect = new Rect(left, top, right, bottom);
		final Rect diameterRect = new Rect(0, 0, diameter, diameter);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(bitmap, bitmapRect, diameterRect, paint);
		return outputBitmap;
	}

	/**
	 * Reads only the image bounds first, then doubles the sample size until both sides fit within
	 * 480. For 2000x1500, scales 1, 2 and 4 leave a side over 480, and 8 gives 250x187. If the
	 * file cannot be read, the bounds are -1, the scale stays 1 and decodeFile returns null.
	 * Running out of memory also returns null.
	 */
	public Bitmap decodeSampledBitmap(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int picHeight = options.outHeight;
			int picWidth = options.outWidth;
			int scale = 1;
			int maxSize = 480;
			while (true) {
				if (picHeight / scale <= maxSize && picWidth / scale <= maxSize) {
					break;
				}
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			// RGB_565 uses two bytes per pixel instead of four and has no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError ex) {
			return null;
		}
	}
}
