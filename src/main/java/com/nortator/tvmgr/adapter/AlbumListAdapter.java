/*
 * Feeds a list view with rows for ProgramInfo2 items, each showing a cover loaded through the
 * shared Universal Image Loader instance, a name and, optionally, a rating. getView inflates a row
 * once and attaches an AlbumViewHolder as its tag. When a row is reused, the holder is handed the
 * new item, and its refresh clears the old contents and fills every view again. setAlbums only
 * swaps the list reference, so the caller must trigger the redraw.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.data.VideoImage;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.URL;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter  {
    private List<ProgramInfo2> albums;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by every row. The no_pic_bg placeholder covers loading, an empty URI and failure.
     * Bitmaps are cached in memory and on disk and are decoded as RGB_565.
     */
    DisplayImageOptions displayOptions;
    /**
     * When false, every row hides its rating block, whatever rating the item holds.
     */
    private boolean showRating;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passed to every displayImage call. Its completion callback is empty, so only the loader's
     * own display of the bitmap happens.
     */
    private ImageLoadingListener listener = new EmptyImageListener();
 
 
    public AlbumListAdapter(Context context, List<ProgramInfo2> data, boolean showRating) { 
        this.context = context;
        albums = data;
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
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    
    /**
     * Only replaces the reference. getCount and getView read the new list the next time the list
     * view calls them.
     */
    public void setAlbums(List<ProgramInfo2> albums) {
    	this.albums = albums;
	}
 
    @Override 
    public int getCount() { 
      // A null list yields zero rows, so the list view asks for no positions.
      return albums ==null? 0 : albums.size(); 
    } 
 
    @Override 
   public Object getItem(int position) { 
      return albums.get(position); 
   } 
 
    @Override 
    public long getItemId(int position) { 
      // Ids are plain positions, so an item's id changes when the list is reordered or replaced.
      return position; 
   } 
 
    @Override 
      public View getView(int position, View convertView, ViewGroup parent) { 
      ProgramInfo2 album = albums.get(position);; 
      if(convertView==null) { 
     	// The holder keeps its item and view references. refresh writes to all four views, so it
     	// must run only after they are looked up below.
     	AlbumViewHolder holder = new AlbumViewHolder(album);
        convertView = inflater.inflate(R.layout.album_list_item, null);
        holder.cover = (RoundedImageView)convertView.findViewById(R.id.iv_img);
        holder.ratingContainer = (LinearLayout)convertView.findViewById(R.id.lin_rating);
        holder.title = (TextView)convertView.findViewById(R.id.tv_name);
        holder.ratingText = (TextView)convertView.findViewById(R.id.tv_rating);
        convertView.setTag(holder);
        holder.refresh();
      } else {
        AlbumViewHolder holder = (AlbumViewHolder)convertView.getTag();
        // A reused row keeps its holder and view references. setAlbum swaps the item and
        // refreshes, so nothing from the previous item stays on screen.
        holder.setAlbum(album);
      }
      return convertView;
    } 
    
    class AlbumViewHolder {
    	RoundedImageView cover;
    	TextView title;
    	LinearLayout ratingContainer;
    	TextView ratingText;

    	/**
    	 * The item this holder currently shows. It is replaced by setAlbum before each refresh.
    	 */
    	private ProgramInfo2 album;
        
        public AlbumViewHolder(ProgramInfo2 album) {
       		this.album = album;
        }
        
        /**
         * The views are cleared before they are refilled. When the item has no image, a fixed
         * drawable URI is passed to the loader in place of an image URL.
         */
        public void refresh() {
        	VideoImage image = album.getImage();
        	String imgUrl = image!=null? image.getUrl() : "drawable://2130837671";
    		cover.setImageDrawable(null);
    		title.setText(null);
    		ratingText.setText(null);
    		
    		ImageSize mImageSize = new ImageSize(105,140);
    		// displayImage binds the load to cover, so the loader shows the placeholder on that
    		// view and then the bitmap.
    		imageLoader.displayImage(imgUrl, cover, displayOptions, listener);
        	title.setText(album.getName());
        	if(showRating) {
        		// An empty rating or "0" counts as no rating and hides the block. For example,
        		// "7.5" shows the block with its text formatted through the video_rating string.
        		if(album.getRating().equals("") || album.getRating().equals("0")) {
        			ratingContainer.setVisibility(View.GONE);
        		} else {
        			ratingContainer.setVisibility(View.VISIBLE);
        			ratingText.setText(String.format(context.getString(R.string.video_rating), album.getRating()));
        		}
        	} else {
        		ratingContainer.setVisibility(View.GONE);
        	}
        }
        
        public void setAlbum(ProgramInfo2 album) {
			this.album = album;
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
         * Runs downloadDrawable off the main thread, then puts the result, which may be null, on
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
    
    private static class EmptyImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        }
    }
    
}
