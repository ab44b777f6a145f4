/*
 * Keeps decoded bitmaps for video files in a memory cache keyed by URL or path, and fills an
 * ImageView from it. A bitmap that is not cached is built on a background task: a MediaStore
 * thumbnail is tried first, then a frame taken from the video. The result is cached and is shown
 * only if the view still carries the same tag.
 */
package com.nortator.tvmgr.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.TvUtils;

public class ImageCache
{
    private LruCache<String, Bitmap> memoryCache;

    @SuppressLint("NewApi")
    public ImageCache()
    {
        // maxMemory is in bytes, and SizedMemoryCache counts each bitmap by its byte count, so the
        // cache holds a quarter of the heap limit. For example, a 256 MB limit gives a 64 MB
        // cache.
        int memClass = (int) Runtime.getRuntime().maxMemory();

        memoryCache = new SizedMemoryCache(this, memClass / 4);
    }

    public void put(String pUrl, Bitmap pBitmap)
    {
        // Null keys or bitmaps are ignored, and an existing entry is never replaced, so the first
        // bitmap cached for a URL stays.
        if ((null != pUrl) && (null != pBitmap)
                && (get(pUrl) == null))
        {
            memoryCache.put(pUrl, pBitmap);
        }
    }

    public Bitmap get(String pURL)
    {
        // A null or empty URL misses without touching the cache.
        return TextUtils.isEmpty(pURL) ? null : memoryCache.get(pURL);
    }
    
    /**
     * The caller must set the view's tag to url before calling, because the finished task compares
     * the two before drawing.
     */
    public void display(String url, ImageView view) {
    	if(get(url)==null){
    		new LoadImageTask(view,url).execute(url);
    	}else{
    		view.setImageBitmap(get(url));
    	}
	}
    
    class LoadImageTask extends AsyncTask<String, Integer, Bitmap>{  
    	
    	private ImageView view;
    	private String url;
    	
    	public LoadImageTask(ImageView view,String url) { 
	        super(); 
	        this.view = view; 
	        this.url = url;
	    } 

		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap bitmap = null;
			bitmap = TvUtils.getMediaStoreThumbnail(TvApplication.appContext, arg0[0]);
			if(bitmap==null){
				bitmap = TvUtils.getVideoFrame(arg0[0]);
			}
			// The bitmap is cached only when one was obtained and no other task has cached this
			// key in the meantime.
			if(ImageCache.this.get(arg0[0])==null&&bitmap!=null){
				put(url, bitmap);
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) { 
			   showBitmap(result); 
	    } 
		
		protected void showBitmap(Bitmap bitmap) { 
	       // A view whose tag changed to another URL since the task started is left untouched. A
	       // failed load shows video_default.
	       if (view.getTag().equals(url)) { 
	           if (bitmap != null) {
	               view.setImageBitmap(bitmap);
	           } else {
	               view.setImageResource(R.drawable.video_default);
	           }
	       } 
	   } 
	}  

}
