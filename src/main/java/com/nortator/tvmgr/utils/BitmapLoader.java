package com.nortator.tvmgr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：按目标尺寸缩小解码，结果放入LRU内存缓存（BitmapMemoryCache，以KB计）。
 * 后台加载由 BitmapLoadTask 完成，结果经 ImageLoadHandler 交给 OnLoadListener。
 */
public class BitmapLoader {

	public interface OnLoadListener {
		void onLoadComplete(Bitmap bitmap, String url);
	}

	/** 内存缓存占可用堆的八分之一 */
	private final BitmapMemoryCache memoryCache = new BitmapMemoryCache(this,
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

	/**
	 * 下载并解码图片；宽高大于0时按2的幂缩小到不小于该尺寸。失败返回null。
	 */
	Bitmap loadBitmap(String url, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				InputStream in = conn.getInputStream();
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	void addToMemoryCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			memoryCache.put(url, bitmap);
		}
	}
}
