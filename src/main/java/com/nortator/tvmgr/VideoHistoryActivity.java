/*
 * Shows the play-history records stored in the database in a swipeable list, and reads them again
 * each time the screen resumes. loadHistory copies the result of dbHelper.listHistory() into the
 * shared historyItems list, which HistoryAdapter reads. Each row's HistoryItemHolder fills in a
 * thumbnail, a title and a progress text, picking the progress format from the item's type and
 * turning the position into minutes and seconds with formatDuration. onCreate attaches the adapter
 * before loading and registers the button, swipe, menu and item listeners afterwards. A guide
 * image is decoded when records exist, and its bitmap is released in onDestroy.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.data.HistoryItem;
import com.nortator.tvmgr.db.DBOpenHelper;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.view.RoundedImageView;
import com.nortator.tvmgr.view.SwipeMenuListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：VideoHistoryActivity
 * 类描述： 播放记录界面功能
 */
public class VideoHistoryActivity extends Activity {
	private final static String TAG = VideoHistoryActivity.class
			.getSimpleName();
	Context context;
	HistoryAdapter adapter;
	DBOpenHelper dbHelper;

	private SwipeMenuListView historyList;// 观看记录表

	private RelativeLayout emptyView;

	private ImageView backButton = null;// 返回按钮

	private ImageView searchButton = null;// 搜索按钮

	private ImageView deleteButton = null;// 删除按钮

	ImageView studyImage = null;// 引导页

	private Bitmap bitmap = null;

	/**
	 * The only list the adapter reads; loadHistory refills it in place, so the adapter keeps
	 * pointing at the same object.
	 */
	List<HistoryItem> historyItems = new ArrayList<HistoryItem>();

	/**
	 * Holds the latest database result only until it has been copied into historyItems.
	 */
	private ArrayList<HistoryItem> queryResult = null;// 查找结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		context = this;
		backButton = (ImageView) findViewById(R.id.iv_back);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		studyImage = (ImageView) findViewById(R.id.iv_study);
		historyList = (SwipeMenuListView) findViewById(R.id.lv_play_history);
		emptyView = (RelativeLayout) findViewById(R.id.rel_empty);
		// The list shows emptyView by itself whenever the adapter count is 0, so no explicit empty
		// check is needed.
		historyList.setEmptyView(emptyView);
		dbHelper = new DBOpenHelper(context);
		adapter = new HistoryAdapter(context);
		historyList.setAdapter(adapter);
		// Runs after setAdapter because loadHistory calls adapter.notifyDataSetChanged and fills
		// studyImage.
		loadHistory();
		// 返回按钮实现单击监听事件
		backButton.setOnClickListener(new VideoHistoryBackListener(
				VideoHistoryActivity.this));
		// 搜索按钮实现单击监听事件
		searchButton.setOnClickListener(new VideoHistorySearchListener(
				VideoHistoryActivity.this));
		// 删除按钮实现单击监听事件
		deleteButton.setOnClickListener(new VideoHistoryDeleteListener(
				VideoHistoryActivity.this));
		// step 1. create a MenuCreator
		VideoHistorySwipeMenuCreator creator = new VideoHistorySwipeMenuCreator(
				VideoHistoryActivity.this);
		historyList.setScrollListener(creator);
		// step 2. listen for menu item click events
		historyList.setMenuItemClickListener(new VideoHistoryMenuListener(VideoHistoryActivity.this));
		// set SwipeListener
		historyList.setOnSwipeListener(new VideoHistorySwipeListener(VideoHistoryActivity.this));
		// 列表项的点击事件监听实现类
		historyList.setOnItemClickListener(new VideoHistoryItemClickListener(
				VideoHistoryActivity.this));
	}

	/**
	 * 功能描述：加载。 访问数据库中的播放记录，并显示到listView上面；
	 * 在onCreate和onResume中均执行该方法
	 */
	private void loadHistory() {
		queryResult = (ArrayList<HistoryItem>) dbHelper.listHistory();
		// When the query returns null, the earlier contents of historyItems stay and are only
		// re-notified.
		if (queryResult != null) {
			historyItems.clear();
			historyItems.addAll(queryResult);
			// historyItems already holds its own references to the items, so clearing the query
			// list does not empty the displayed data.
			queryResult.clear();
		}
		adapter.notifyDataSetChanged();
		// The guide image is shown only when at least one record exists and the setting flag is
		// true; nothing here hides it again.
		if (historyItems != null && historyItems.size() > 0
				&& SettingUtils.getInstance(context).isVideoPlayhistoryStudy()) {
			bitmap = TvUtils.decodeRaw(context, R.drawable.study_page_history);
			studyImage.setImageBitmap(bitmap);
			studyImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 进入当前界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoHistoryActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		loadHistory();
	}

	/**
	 * 离开当前界面
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoHistoryActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the bitmap from the view before recycling it keeps the view from drawing a
		// recycled bitmap.
		studyImage.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
		}
		System.gc();
	}
	/**
	 * 功能描述：时间的格式化，将毫秒时长转为"分秒"形式。
	 */
	private String formatDuration(int duration) {
		// Milliseconds are cut down to whole seconds, then split into minutes and seconds. For
		// example, 125000 ms gives remain 125, which becomes minutes 2 and remain 5, so the result
		// is "02分05秒". For 45000 ms the result is "45秒". Minutes have no upper cap, so 6000000 ms
		// gives "100分00秒".
		int minutes = 0;
		int remain = duration / 1000;
		if (remain >= 60) {
			minutes = remain / 60;
			remain = remain % 60;
		}
		String reString = null;
		String s = "";
		String m = "";
		if (remain < 10) {
			s = "0" + remain;
		} else {
			s = "" + remain;
		}
		if (minutes < 10) {
			m = "0" + minutes;
		} else {
			m = "" + minutes;
		}
		// m is "00" only when minutes is 0, so any duration under 60 s drops the minute part.
		if (m.equals("00")) {
			reString = s + "秒";
		} else {
			reString = m + "分" + s + "秒";
		}
		return reString;
	}
	/**
	 * Scales dp by the screen density and cuts off the fraction; at density 2.0, 10 dp becomes 20
	 * px.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/*---------------------------------------------------------------------------------------------------------------------------------
	 *                                       ListAdapter及其相关内部类																	|
	 *-------------------------------------------------------------------------------------------------------------------------------
	 */

	class HistoryAdapter extends BaseAdapter {

		private Context context;

		public HistoryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// With an empty list the count is 0, which makes the list show emptyView.
			return historyItems != null ? historyItems.size() : 0;
		}

		@Override
		public Object getItem(int postion) {
			return historyItems.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			// The row position itself serves as the id; no stable ids come from the records.
			return postion;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			HistoryItem item = historyItems.get(position);
			HistoryItemHolder holder = null;

			// A new row gets its views found before refresh runs, because refresh writes into
			// those views. A recycled row reuses its tagged holder and is re-bound to the item at
			// the current position.
			if (contentView == null) {
				holder = new HistoryItemHolder(item);
				LayoutInflater inflater = LayoutInflater.from(context);

				contentView = inflater.inflate(R.layout.play_history_item, null);
				holder.stillsView = (RoundedImageView) contentView
						.findViewById(R.id.iv_stills);
				holder.nameView = (TextView) contentView
						.findViewById(R.id.tv_name);
				holder.progressView = (TextView) contentView
						.findViewById(R.id.tv_progress);
				contentView.setTag(holder);
				holder.refresh();
			} else {
				holder = (HistoryItemHolder) contentView.getTag();
				holder.bind(item);
			}
			return contentView;
		}
	}

	/**
	 * Caches one row's views together with the item currently shown in them; bind swaps the item
	 * and refresh redraws all three views.
	 */
	public class HistoryItemHolder {
		private ImageLoader imageLoader = ImageLoader.getInstance();
		RoundedImageView stillsView;
		TextView nameView;
		TextView progressView;

		private String label;
		/**
		 * Overrides only the load-complete callback, and does nothing in it.
		 */
		private ImageLoadingListener loadingListener = new EmptyImageListener();
		private HistoryItem item;
		/**
		 * Uses no_pic_bg while loading, for an empty URI and on failure. It caches in memory and
		 * on disk and decodes as RGB_565.
		 */
		DisplayImageOptions displayOptions;

		public HistoryItemHolder(HistoryItem item) {
			this.item = item;
			/*
			 * 初始化显示图片的设置
			 */
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_pic_bg)
					.showImageForEmptyUri(R.drawable.no_pic_bg).showImageOnFail(R.drawable.no_pic_bg).cacheInMemory(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public void bind(HistoryItem item) {
			this.item = item;
			refresh();
		}

		public void refresh() {
			// Clears the image first so a recycled row does not show the previous item's still
			// while the new one loads.
			stillsView.setImageBitmap(null);
			ImageSize mImageSize = new ImageSize(40, 60);
			String s_image = item.getStills();
			imageLoader.displayImage(s_image, stillsView, displayOptions,
					loadingListener);
			nameView.setText(item.getTitle());

			// 根据播放类型显示观看进度
			int playType = 0;
			// An empty type leaves playType at 0, which falls to the default branch.
			if (!TextUtils.isEmpty(item.getType()))
				playType = Integer.valueOf(item.getType());
			// Types 1 and default show only the formatted position. Type 2 shows the episode and
			// the position using the episode template, and types 11 and 16 use the period template
			// with the same two arguments.
			switch (playType) {
			case 1:
				label = context.getString(R.string.watch_progress_time);
				progressView.setText(String.format(label,
						formatDuration(item.getPosition())));
				break;
			case 2:
				label = context.getString(R.string.watch_progress_episode_time);
				progressView.setText(String.format(label, item.getCurrentEpisode(),
						formatDuration(item.getPosition())));
				break;
			case 11:
				label = context.getString(R.string.watch_progress_period_time);
				progressView.setText(String.format(label, item.getCurrentEpisode(),
						formatDuration(item.getPosition())));
				break;
			case 16:
				label = context.getString(R.string.watch_progress_period_time);
				progressView.setText(String.format(label, item.getCurrentEpisode(),
						formatDuration(item.getPosition())));
				break;
			default:
				label = context.getString(R.string.watch_progress_time);
				progressView.setText(String.format(label,
						formatDuration(item.getPosition())));
				break;
			}
		}
	}

	/**
	 * Leaves every other loading callback with the behaviour it inherits from
	 * SimpleImageLoadingListener.
	 */
	private static class EmptyImageListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}
	}
}
