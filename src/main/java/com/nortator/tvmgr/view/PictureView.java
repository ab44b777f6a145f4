package com.nortator.tvmgr.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ClipDrawable;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.adapter.LocalPictureAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 本地图片：手机里的图片按所在文件夹分组，显示文件夹宫格（封面、名称、张数）。
 */
public class PictureView extends LinearLayout {
	Context context;
	Handler handler = new PictureHandler(this);
	Timer loadingTimer;
	ClipDrawable loadingDrawable;
	RelativeLayout loadingLayout;
	GridView gridView;
	TextView emptyView;
	LocalPictureAdapter pictureAdapter;
	Map<String, List<String>> groupMap = new LinkedHashMap<String, List<String>>();
	List<PictureFolder> folderList;
	private View rootView;

	public PictureView(Context context) {
		super(context);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.local_projection_picture, null);
		gridView = (GridView) rootView.findViewById(R.id.gridview_picture);
		emptyView = (TextView) rootView.findViewById(R.id.textview_empty);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout_loading);
		loadingDrawable = (ClipDrawable) ((ImageView) rootView.findViewById(R.id.imageview_img_2)).getDrawable();
		gridView.setOnItemClickListener(new PictureItemClickListener(this));
		loadPictures();
	}

	public View getView() {
		return rootView;
	}

	private void loadPictures() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			emptyView.setText(R.string.local_projection_no_picture);
			gridView.setEmptyView(emptyView);
			return;
		}
		loadingLayout.setVisibility(View.VISIBLE);
		loadingTimer = new Timer();
		loadingTimer.schedule(new PictureTimerTask(this), 0, 100);
		new Thread(new Runnable() {
			@Override
			public void run() {
				scanPictures();
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/** Groups the media store's pictures by folder, newest first. */
	private void scanPictures() {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String folder = new File(path).getParentFile().getName();
				List<String> pictures = groupMap.get(folder);
				if (pictures == null) {
					pictures = new ArrayList<String>();
					groupMap.put(folder, pictures);
				}
				pictures.add(path);
			}
		} finally {
			cursor.close();
		}
	}

	/** One folder a tile: path is the folder's name, title its first picture, type the count. */
	List<PictureFolder> buildFolderList(Map<String, List<String>> map) {
		List<PictureFolder> folders = new ArrayList<PictureFolder>();
		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			PictureFolder folder = new PictureFolder();
			folder.setPath(entry.getKey());
			folder.setTitle(entry.getValue().get(0));
			folder.setType(entry.getValue().size());
			folders.add(folder);
		}
		return folders;
	}
}
