/*
 * Feeds a list view with VideoItem rows built from the album list item layout: a cover, a name and
 * an optional rating. getView inflates each row once and keeps a VideoViewHolder in its tag. When
 * a row is reused, the holder receives the new item, and refresh clears and refills every view.
 * Covers are requested with loadImage, and VideoImageListener places each bitmap on the holder's
 * cover if the holder still shows the same item.
 */
package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.VideoImage;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.IOException;
import java.net.URL;
import java.util.List;

public class VideoListAdapter extends BaseAdapter  {
    private List<VideoItem> videos;
    private LayoutInflater inflater;
    private Context context;
    /**
     * ARGB_8888 keeps an alpha channel at 4 bytes per pixel, twice RGB_565. Bitmaps are cached in
     * memory and on disk.
     */
    DisplayImageOptions displayOptions;
    /**
     * When false, every row hides its rating block.
     */
    private boolean showRating;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
 
 
    public VideoListAdapter(Context context, List<VideoItem> data, boolean showRating) { 
        this.context = context;
        videos = data;
        this.showRating = showRating;
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_pic_bg)
                .showImageForEmptyUri(R.drawable.no_pic_bg)
                .showImageOnFail(R.drawable.no_pic_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
    
    @Override 
    public int getCount() { 
      // A null list yields zero rows.
      return videos ==null? 0 : videos.size(); 
    } 
 
    @Override 
   public Object getItem(int position) { 
      return videos.get(position); 
   } 
 
    @Override 
    public long getItemId(int position) { 
      // Ids are plain positions, so an item's id changes when the list is reordered.
      return position; 
   } 
 
    @Override 
      public View getView(int position, View convertView, ViewGroup parent) { 
      VideoItem video = videos.get(position);; 
      if(convertView==null) { 
     	// refresh writes to all four views, so it runs only after they are looked up below.
     	VideoViewHolder holder = new VideoViewHolder(video);
        convertView = inflater.inflate(R.layout.album_list_item, null);
        holder.cover = (ImageView)convertView.findViewById(R.id.iv_img);
        holder.title = (TextView)convertView.findViewById(R.id.tv_name);
        holder.ratingContainer = (LinearLayout)convertView.findViewById(R.id.lin_rating);
        holder.ratingText = (TextView)convertView.findViewById(R.id.tv_rating);
        convertView.setTag(holder);
        holder.refresh();
      } else {
    	VideoViewHolder holder = (VideoViewHolder)convertView.getTag();
        // setVideo swaps the item before refreshing, so a load still running for the old item no
        // longer matches the holder.
        holder.setVideo(video);
      }
      return convertView;
    } 
    
    class VideoViewHolder {
    	ImageView cover;
    	TextView title;
    	LinearLayout ratingContainer;
    	TextView ratingText;

    	/**
    	 * Package-visible because VideoImageListener reads it to tell whether the holder has moved
    	 * on to another video.
    	 */
    	VideoItem video;
        
        public VideoViewHolder(VideoItem video) {
       		this.video = video;
        }
        
        public void refresh() {
        	VideoImage image = video.getImage();
        	// When the item has no image, a fixed drawable URI is passed to the loader in place of
        	// an image URL.
        	String imgUrl = image!=null? image.getUrl() : "drawable://2130837671";
    		// Cleared first so a recycled row does not show the previous video's cover while the
    		// new one loads.
    		cover.setImageDrawable(null);
    		title.setText(null);
    		ratingText.setText(null);
    		
    		ImageSize mImageSize = new ImageSize(150,150);
    		// loadImage is not bound to cover; VideoImageListener puts the bitmap on this holder's
    		// cover when the load completes, unless the holder shows another video by then.
    		imageLoader.loadImage(imgUrl, mImageSize, displayOptions, new VideoImageListener(this));
    		
        	title.setText(video.getName());
        	if(showRating) {
        		// An empty rating or "0" hides the block. A value such as "8" shows it, formatted
        		// through the video_rating string.
        		if(video.getRating().equals("") || video.getRating().equals("0")) {
        			ratingContainer.setVisibility(View.GONE);
        		} else {
        			ratingContainer.setVisibility(View.VISIBLE);
        			ratingText.setText(String.format(context.getString(R.string.video_rating), video.getRating()));
        		}
        	} else {
        		ratingContainer.setVisibility(View.GONE);
        	}
        }
        
        public void setVideo(VideoItem video) {
			this.video = video;
			refresh();
		}
        
        /**
         * Opens the URL and decodes a drawable from the stream on the calling thread. An
         * IOException is logged and yields null.
         */
        private Drawable downloadDrawable(String pURL){
        	Drawable d = null;
        	try {
        		d = Drawable.createFromStream(new URL(pURL).openStream(), "image.jpg" );
        	} catch (IOException e) {
        		Logger.log("test", e.getMessage());
        	}
        	if(d==null) {
        		Logger.log("test", "null drawable");
        	} else {
        		Logger.log("test", "not null drawable");
        	}
        	return d;
        }
        
        /**
         * Runs downloadDrawable off the main thread, then sets the result, which may be null, on
         * cover in onPostExecute.
         */
        private class DrawableLoadTask extends AsyncTask<String, Integer, Drawable> {
        	protected Drawable doInBackground(String... arg0) {
        		return loadDrawable(arg0);
        	}
        	
        	protected void onPostExecute(Drawable result) {
        		showDrawable(result);
        	}
        	
        	protected Drawable loadDrawable(String... urls) {
        		return downloadDrawable(urls[0]);
        	}
        	
        	protected void showDrawable(Drawable drawable) {
        		cover.setImageDrawable(drawable);
        	}
        }
    }
    
}
