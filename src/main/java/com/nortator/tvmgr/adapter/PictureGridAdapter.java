/*
 * Shows picture file paths in a grid in reverse order, the last path in the list first, and
 * highlights one cell. getView resets a reused cell to the default picture. While animateFirstLoad
 * is true, it also starts a 120 x 120 load whose PictureImageListener sets the bitmap only if the
 * cell's tag still holds that URL. selectedPosition is a public field read on each getView.
 */
package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    private ImageLoadingListener listener = new PictureLoadListener();
	protected LayoutInflater inflater;
	private List<String> paths;
	private GridView grid;
	/**
	 * When false, getView starts no loads, and cells keep the default picture.
	 */
	private boolean animateFirstLoad = true;
	/**
	 * Adapter position of the highlighted cell, where -1 means none. It is compared with the
	 * position itself, not with the reversed list index.
	 */
	public int selectedPosition = -1;
	
	private Point size = new Point(0, 0); 
	
	public static class PictureViewHolder {
		public CustomImageView image;
		public LinearLayout stateLayout;
	}

	public PictureGridAdapter(Context context,
			List<String> paths,GridView grid) {
		super();
		this.paths = paths;
		this.grid = grid;
		inflater = LayoutInflater.from(context);
		displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_default)
                .showImageForEmptyUri(R.drawable.pictures_default)
                .showImageOnFail(R.drawable.pictures_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		
	}

	@Override
	public int getCount() {
		return (paths == null) ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setAnimateFirstLoad(boolean animate) {
        if(animate != animateFirstLoad) {
        	animateFirstLoad = animate;
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions run from the list's end. With 3 paths, position 0 shows index 2 and position 2
		// shows index 0.
		String path = paths.get(paths.size()-1-position);
		PictureViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_child_grid_item,
					null);
			holder = new PictureViewHolder();
			holder.image = (CustomImageView) convertView
					.findViewById(R.id.imageview_picture);
			holder.stateLayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_state);
			convertView.setTag(holder);
		} else {
			holder = (PictureViewHolder) convertView.getTag();
			BitmapDrawable d = (BitmapDrawable) holder.image.getDrawable();
			if(d.getBitmap().isRecycled()){
				d.getBitmap().recycle();
			}
			// Set to the default picture so a recycled cell does not keep its previous image, even
			// when no new load starts below.
			holder.image.setImageResource(R.drawable.pictures_default);
		}
		
		if(animateFirstLoad) {
            String url = "file://"+path;
            // PictureImageListener compares this tag with the finished URI before setting the
            // bitmap.
            holder.image.setTag(url);
            ImageSize imageSize = new ImageSize(120, 120);
            imageLoader.loadImage(url, imageSize, displayOptions, new PictureImageListener(this, holder));
        }
		// The state layout is shown only on the selected cell and hidden on every other, so
		// recycled cells lose a stale highlight.
		if (selectedPosition == position) {
			holder.stateLayout.setVisibility(View.VISIBLE);
		}else{
			holder.stateLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Fades an image in over 500 ms only the first time its URI completes. loadedUrls is static
	 * and synchronized, so it is shared by all instances and loader threads, and it grows by one
	 * entry per distinct URI.
	 */
	private static class PictureLoadListener extends SimpleImageLoadingListener {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
	
}
