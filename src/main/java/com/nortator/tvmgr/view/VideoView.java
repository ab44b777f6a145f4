/*
 * Custom view that inflates the local-video grid layout without attaching it to itself, so callers
 * must place the view returned by getContentView. Construction checks for mounted external
 * storage. If it is mounted, a blocking progress dialog appears and a background thread runs
 * LoadLocalVideosRunnable, which receives this view and its handler. Otherwise only a toast is
 * shown.
 */
package com.nortator.tvmgr.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.adapter.LocalVideoAdapter;
import com.nortator.tvmgr.data.DownloadTask;

import java.util.List;

public class VideoView extends RelativeLayout {

	private View rootView;
	GridView videoGrid;
	ProgressDialog progressDialog;
	TextView emptyText;
	LocalVideoAdapter videoAdapter;
	List<DownloadTask> videos = null;
	Context context;
	private static final int LOCAL_VIDEO_TYPE = 1;

	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * view.
	 */
	Handler handler = new VideoViewHandler(this);

	public VideoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {

		rootView = LayoutInflater.from(context).inflate(
				R.layout.local_projection_video, null);
		videoGrid = (GridView) rootView.findViewById(R.id.gridview_video);
		emptyText = (TextView) rootView.findViewById(R.id.textview_empty);

		loadLocalVideos();
		videoGrid.setOnItemClickListener(new LocalVideoItemClickListener(this));
	}
	
	public View getContentView(){
		
		return rootView;
	}


	private void loadLocalVideos() {
		String status = Environment.getExternalStorageState();
		// Without mounted storage, no dialog or thread is started and videos stays null.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = ProgressDialog.show(context, null,
					"正在加载...");
			new Thread(new LoadLocalVideosRunnable(this)).start();
		}
	}
}
