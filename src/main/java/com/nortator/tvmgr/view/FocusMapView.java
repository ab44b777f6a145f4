/*
 * Builds a block of three focus items from the first three entries of a video list. For each entry
 * the constructor starts an asynchronous 150x150 image load, sets the title, and adds a click
 * listener. Numbered helper classes put finished bitmaps into image1-3 and send clicks to
 * openVideoDetail. openVideoDetail checks the network first: with no network it only posts
 * MSG_NO_NETWORK to the handler, otherwise it opens VideoDetailActivity with the video's fields as
 * extras. The inflated layout is not added to this view, so callers must place getContentView()
 * themselves.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.TaskDetail;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 焦点图VIEW
 */
public class FocusMapView extends RelativeLayout {

	/**
	 * 无网络
	 */
	private static final int MSG_NO_NETWORK = 0x01;

	/**
	 * Inflated with a null parent and never added as a child of this RelativeLayout. It is exposed
	 * only through getContentView.
	 */
	private View rootView;

	Context context;
	RelativeLayout item1Layout;
	RelativeLayout item2Layout;
	RelativeLayout item3Layout;

	ImageView image1;
	ImageView image2;
	ImageView image3;

	TextView title1;
	TextView title2;
	TextView title3;

	/**
	 * Shared image loader singleton. It must be set up before this view is built, or the loads in
	 * the constructor fail.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	private List<TaskDetail> videos;

	public FocusMapView(Context context, List<TaskDetail> videos) {
		super(context);
		this.context = context;
		this.videos = videos;

		// Placeholder, empty-URI and failure images are all no_pic_bg. Bitmaps are cached in
		// memory and on disk, decoded in RGB_565 and scaled EXACTLY.
		this.displayOptions = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.no_pic_bg)
	    .showImageForEmptyUri(R.drawable.no_pic_bg)
	    .showImageOnFail(R.drawable.no_pic_bg)
	    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
	    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
	    .build();

		// Views are looked up from rootView, not from this layout, which is why they are all
		// reached through rootView.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.view_focusmap, null);

		item1Layout = (RelativeLayout) rootView.findViewById(R.id.rel_video_1);
		item2Layout = (RelativeLayout) rootView.findViewById(R.id.rel_video_2);
		item3Layout = (RelativeLayout) rootView.findViewById(R.id.rel_video_3);

		image1 = (ImageView) rootView.findViewById(R.id.iv_img_1);
		image2 = (ImageView) rootView.findViewById(R.id.iv_img_2);
		image3 = (ImageView) rootView.findViewById(R.id.iv_img_3);

		title1 = (TextView) rootView.findViewById(R.id.tv_name_1);
		title2 = (TextView) rootView.findViewById(R.id.tv_name_2);
		title3 = (TextView) rootView.findViewById(R.id.tv_name_3);

		// The target decode size for all three loads. It sets the size of the bitmap that is
		// decoded, not the size of the ImageView.
		ImageSize imageSize = new ImageSize(150, 150);

		// videos must contain at least three entries. Fewer entries make get(1) or get(2) throw
		// IndexOutOfBoundsException during construction.
		TaskDetail video = videos.get(0);
    	imageLoader.loadImage(video.getImageUrl(), imageSize, displayOptions, new FirstImageLoadListener(this));
    	title1.setText(video.getName());
    	item1Layout.setOnClickListener(new FirstItemClickListener(this, video));

    	video = videos.get(1);
    	imageLoader.loadImage(video.getImageUrl(), imageSize, displayOptions, new SecondImageLoadListener(this));
    	title2.setText(video.getName());
    	item2Layout.setOnClickListener(new SecondItemClickListener(this, video));

    	video = videos.get(2);
    	imageLoader.loadImage(video.getImageUrl(), imageSize, displayOptions, new ThirdImageLoadListener(this));
    	title3.setText(video.getName());
    	item3Layout.setOnClickListener(new ThirdItemClickListener(this, video));
	}

	public View getContentView() {
		return rootView;
	}

	/**
	 * Called by the three item click listeners. Without a connection it returns right after
	 * posting MSG_NO_NETWORK, so no Activity is started.
	 */
	final void openVideoDetail(TaskDetail video) {
		/* 判断网络 */
		boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(context);
		if (!isNetworkConnected) {
			handler.sendEmptyMessage(MSG_NO_NETWORK);
			return;
		} 

		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("aid", video.getAid());
		intent.putExtra("name", video.getName());
		intent.putExtra("episodes", "");
		// Concatenating with "" turns whatever getSrc returns into a String extra, e.g. 3 becomes
		// "3".
		intent.putExtra("src", ""+video.getSrc());
		intent.putExtra("source", "");
		context.startActivity(intent);
	}

	/**
	 * 事件处理要处理的消息
	 */
	Handler handler = new FocusMapHandler(this);
}
