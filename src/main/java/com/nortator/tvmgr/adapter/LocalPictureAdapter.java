/*
 * Shows a grid of picture folders, each with a cover image, a text line and a count line. Covers
 * are requested with loadImage, which is not bound to a view. Each cell's ImageView is tagged with
 * the requested URL, and LocalPictureImageListener sets the bitmap only while that tag still
 * matches, so a recycled cell does not show an earlier folder's picture. A reused cell is reset to
 * the default picture before the new load starts.
 */
package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.PictureFolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class LocalPictureAdapter extends BaseAdapter {

	/**
	 * pictures_default covers loading, an empty URI and failure. Bitmaps are cached in memory and
	 * on disk and are decoded as RGB_565.
	 */
	DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
	protected LayoutInflater inflater;
	private List<PictureFolder> albums;
	private Context context;
	private GridView grid;
	
	private Point size = new Point(0, 0);
	
	public static class LocalPictureViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView count;
	}

	public LocalPictureAdapter(Context context,
			List<PictureFolder> albums,GridView grid) {
		super();
		this.context = context;
		this.albums = albums;
		this.grid = grid;
		inflater = LayoutInflater.from(context);
		displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_default)
                .showImageForEmptyUri(R.drawable.pictures_default)
                .showImageOnFail(R.drawable.pictures_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		
	}

	@Override
	public int getCount() {
		return (albums == null)? 0:albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureFolder p = albums.get(position);
		// getTitle supplies the file path of the cover image, while getPath below supplies the
		// cell's text.
		String path = p.getTitle();
		LocalPictureViewHolder holder;
		if (convertView == null) {
			holder = new LocalPictureViewHolder();
			convertView = inflater.inflate(R.layout.local_projection_picture_item,null);
			holder.cover = (ImageView) convertView.findViewById(R.id.imageview_firstpicture);
			holder.title = (TextView) convertView.findViewById(R.id.textview_title);
			holder.count = (TextView) convertView.findViewById(R.id.textview_number);
			convertView.setTag(holder);
		} else {
			holder = (LocalPictureViewHolder) convertView.getTag();
			BitmapDrawable d = (BitmapDrawable) holder.cover.getDrawable();
			if(d.getBitmap().isRecycled()){
				d.getBitmap().recycle();
			}
			// Reset to the default picture so the cell does not show the previous folder's cover
			// while the new one loads.
			holder.cover.setImageBitmap(
					BitmapFactory.decodeResource(
							context.getResources(), R.drawable.pictures_default));
		}
		// getType supplies the number shown in the count line, formatted through
		// local_projection_picture_number.
		int count = p.getType();
		String countStr = String.format(context.getString(R.string.local_projection_picture_number), count);
		holder.title.setText(p.getPath());
		holder.count.setText(countStr);
		
		String url = "file://"+path;
        // The listener compares this tag with the URI that finished loading.
        holder.cover.setTag(url);
        ImageSize imageSize = new ImageSize(150, 150);
        // A new listener is made per request, holding this cell's holder so the result lands on
        // the right cover.
        imageLoader.loadImage(url, imageSize, displayOptions, new LocalPictureImageListener(this, holder));
		
		return convertView;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	    // Null observers are ignored instead of being passed on to BaseAdapter's observable, which
	    // rejects null.
	    if (observer != null) {
	        super.unregisterDataSetObserver(observer);
	    }
	}
	
}
