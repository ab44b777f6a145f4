/*
 * Builds the recommendation screen: a five-page auto-scrolling carousel above five six-item grids,
 * with shortcut buttons and "more" links that open category, detail or history screens. The
 * constructor inflates and wires the views, then starts RecommendLoadTask. Once carouselItems is
 * filled, refreshCards splits the categories into the grid lists and builds the carousel pages. It
 * then calls showContent, which shows either the empty view or the pager and stops the loading
 * animation. The lists, pageViews and carouselItems are shared with the helper task, listener and
 * handler classes, which get this view passed in.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.VideoGridViewActivity;
import com.nortator.tvmgr.VideoHistoryActivity;
import com.nortator.tvmgr.adapter.AlbumListAdapter2;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LastestRecommendView extends RelativeLayout implements
		View.OnClickListener {
	private static final int TWO = 2, THREE = 3, FOUR = 4, ONE = 1;

	static final String TAG = LastestRecommendView.class.getSimpleName();
	
	private View rootView;
	private RelativeLayout tvLayout, filmLayout, varietyLayout, historyLayout;
	private TextView tvDramaTitle, tvDramaMore, movieTitle, movieMore,
			varietyTitle, varietyMore, animeTitle, animeMore,
			documentaryTitle, documentaryMore;
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;
	ClipDrawable loadingDrawable;
	private Timer refreshTimer;
	private RelativeLayout emptyLayout;

	private AutoScrollViewPager viewPager;
	private PageIndicator pageIndicator;
	/**
	 * One slot per carousel page, filled by refreshCards. A slot stays null when its category has
	 * three or fewer items.
	 */
	private View[] pageViews = new View[5];

	private RecommendPagerAdapter pagerAdapter;

	private Context context;

	private RequestQueue requestQueue;

	/**
	 * Categories from the last load; an empty list drives both the empty view in showContent and
	 * the retry in reloadIfEmpty.
	 */
	List<com.nortator.tvmgr.data.CategoryInfo> carouselItems = new ArrayList<com.nortator.tvmgr.data.CategoryInfo>();

	private MyGridView tvDramaGrid, movieGrid, varietyGrid, animeGrid,
			documentaryGrid;
	private AlbumListAdapter2 tvDramaAdapter, movieAdapter, varietyAdapter,
			animeAdapter, documentaryAdapter;

	/**
	 * These start empty so the adapters in initViews have a list. distributeLists later replaces
	 * them with sub-list views of the loaded category items.
	 */
	List<com.nortator.tvmgr.data.TaskDetail> movieList = new ArrayList<com.nortator.tvmgr.data.TaskDetail>(),
			tvDramaList = new ArrayList<com.nortator.tvmgr.data.TaskDetail>(),
			varietyList = new ArrayList<com.nortator.tvmgr.data.TaskDetail>(),
			animeList = new ArrayList<com.nortator.tvmgr.data.TaskDetail>(),
			documentaryList = new ArrayList<com.nortator.tvmgr.data.TaskDetail>();

	Handler handler = new RecommendHandler(this);

	/**
	 * bindListeners runs after initViews because it registers listeners on the views that
	 * initViews looks up.
	 */
	public LastestRecommendView(Context context) {
		super(context);
		this.context = context;
		initViews();
		requestData();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so the caller must add getView() to its own layout.
		rootView = mInflater.inflate(R.layout.view_lastest_recommend, null);
		viewPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.view_pager);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rel_empty);
		requestQueue = TvApplication.requestQueue(context);

		tvLayout = (RelativeLayout) rootView.findViewById(R.id.rel_tv);
		filmLayout = (RelativeLayout) rootView.findViewById(R.id.rel_film);
		varietyLayout = (RelativeLayout) rootView
				.findViewById(R.id.rel_btn_variety);
		historyLayout = (RelativeLayout) rootView
				.findViewById(R.id.rel_history);

		tvDramaGrid = (MyGridView) rootView.findViewById(R.id.gv_tvdrama);
		movieGrid = (MyGridView) rootView.findViewById(R.id.gv_movie);
		varietyGrid = (MyGridView) rootView.findViewById(R.id.gv_variety);
		animeGrid = (MyGridView) rootView.findViewById(R.id.gv_anime);
		documentaryGrid = (MyGridView) rootView
				.findViewById(R.id.gv_documentary);

		tvDramaTitle = (TextView) rootView.findViewById(R.id.tv_tvdrama);
		tvDramaMore = (TextView) rootView.findViewById(R.id.tv_tvdrama_more);
		movieTitle = (TextView) rootView.findViewById(R.id.tv_movie);
		movieMore = (TextView) rootView.findViewById(R.id.tv_movie_more);
		varietyTitle = (TextView) rootView.findViewById(R.id.tv_variety);
		varietyMore = (TextView) rootView.findViewById(R.id.tv_variety_more);
		animeTitle = (TextView) rootView.findViewById(R.id.tv_anime);
		animeMore = (TextView) rootView.findViewById(R.id.tv_anime_more);
		documentaryTitle = (TextView) rootView
				.findViewById(R.id.tv_documentary);
		documentaryMore = (TextView) rootView
				.findViewById(R.id.tv_documentary_more);
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativelayout_loading);
		loadingImage = (ImageView) rootView.findViewById(R.id.imageview_img_2);
		// The loading image's drawable must be a ClipDrawable, or this cast throws; the timer task
		// started by showLoading is given this view.
		loadingDrawable = (ClipDrawable) loadingImage.getDrawable();

		tvDramaAdapter = new AlbumListAdapter2(context, tvDramaList, false);
		tvDramaGrid.setAdapter(tvDramaAdapter);
		movieAdapter = new AlbumListAdapter2(context, movieList, false);
		movieGrid.setAdapter(movieAdapter);
		varietyAdapter = new AlbumListAdapter2(context, varietyList, false);
		varietyGrid.setAdapter(varietyAdapter);
		animeAdapter = new AlbumListAdapter2(context, animeList, false);
		animeGrid.setAdapter(animeAdapter);
		documentaryAdapter = new AlbumListAdapter2(context, documentaryList,
				false);
		documentaryGrid.setAdapter(documentaryAdapter);
	}

	private void bindListeners() {
		emptyLayout.setOnClickListener(this);
		tvLayout.setOnClickListener(this);
		filmLayout.setOnClickListener(this);
		varietyLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);

		tvDramaMore.setOnClickListener(this);
		movieMore.setOnClickListener(this);
		varietyMore.setOnClickListener(this);
		animeMore.setOnClickListener(this);
		documentaryMore.setOnClickListener(this);

		tvDramaGrid.setOnItemClickListener(new RecommendFirstListClick(this));
		movieGrid.setOnItemClickListener(new RecommendSecondListClick(this));
		varietyGrid.setOnItemClickListener(new RecommendThirdListClick(this));
		animeGrid.setOnItemClickListener(new RecommendFourthListClick(this));
		documentaryGrid
				.setOnItemClickListener(new RecommendFifthListClick(this));
	}

	/**
	 * When the network is down, this posts message 3 to the handler and still starts the load
	 * task.
	 */
	private void requestData() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(3);
		}
		new RecommendLoadTask(this).execute();
	}

	public void reloadIfEmpty() {
		if (carouselItems.size() == 0) {
			requestData();
		}
	}

	/**
	 * Runs RecommendScrollTimerTask at once and then every 100 ms until hideLoading cancels it.
	 */
	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		refreshTimer.schedule(new RecommendScrollTimerTask(this), 0, 100L);
	}

	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		if (refreshTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so the field is cleared and the
			// next showLoading makes a new one.
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * A Volley JsonObjectRequest with a null body is a GET; the response or error goes to the
	 * listener classes, which hold this view.
	 */
	void requestUrl(String url) {
		com.nortator.tvmgr.utils.Logger.log(TAG, "url:" + url);
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new RecommendResponseListener(this),
				new RecommendErrorListener(this));
		requestQueue.add(request);
	}

	public View getView() {
		return rootView;
	}

	final void showContent() {
		if (carouselItems.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			pagerAdapter = new RecommendPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			// The limit equals the page count (5), so the pager keeps every page attached and
			// destroyItem is not reached while scrolling.
			viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
			viewPager.setInterval(3000L);
			viewPager.setDirection(1);
			viewPager.setSpeedFactor(1.2D);
			viewPager.setSmoothScroll(true);
			viewPager.startAutoScroll();
			pageIndicator.setViewPager(viewPager);
		}
		hideLoading();
	}

	/**
	 * position must be a valid index into infos. Nothing opens if the list is null or empty, and
	 * with no network message 3 is posted instead.
	 */
	final void openVideoDetail(List<com.nortator.tvmgr.data.TaskDetail> infos,
			int position) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(3);
		} else if (infos != null && infos.size() > 0) {
			com.nortator.tvmgr.data.TaskDetail item = infos.get(position);
			Intent intent = new Intent(context, VideoDetailActivity.class);
			intent.putExtra("aid", item.getAid());
			intent.putExtra("name", item.getName());
			intent.putExtra("episodes", "");
			// Concatenating with "" turns src into a String extra, whatever type getSrc returns.
			intent.putExtra("src", item.getSrc() + "");
			intent.putExtra("source", "");
			context.startActivity(intent);
		}
	}

	/**
	 * Pages are the prebuilt views in pageViews, so each page object is the view itself.
	 */
	class RecommendPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Always 5, the array length, even when fewer slots were filled.
			return pageViews.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (pageViews[position] != null) {
				container.removeView(pageViews[position]);
			}
		}

		/**
		 * 此方法用来显示ViewPager中的item
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// An empty slot adds nothing and returns null for that page.
			if (pageViews[position] != null) {
				container.addView(pageViews[position]);
				view = pageViews[position];
			}
			return view;
		}
	}

	/**
	 * Takes the value out of a one-pair JSON text by trimming characters rather than parsing. For
	 * {"k":"v"}, it drops the braces to get "k":"v", splits on ':', and strips the quotes from the
	 * second part, giving v. Null, empty text or no ':' gives "". A value that itself contains ':'
	 * is cut at that colon.
	 */
	private String extractValue(String jsonContent) {
		String resultVal = "";
		if (jsonContent != null && jsonContent.length() > 0) {
			String csonStr = jsonContent.substring(1, jsonContent.length() - 1);
			String[] csonInfo = csonStr.split(":");
			if (csonInfo.length > 1)
				resultVal = csonInfo[1].substring(1,
						csonInfo[1].length() - 1);
		}
		return resultVal;
	}

	/**
	 * Assigns grid lists by category id. A category with at least 9 items yields items 3 through
	 * 8, six in all, as a subList view backed by the original list. Fewer items leave that list as
	 * it was, and unknown ids are ignored. Integer.valueOf throws if the id is not numeric.
	 */
	private void distributeLists(
			List<com.nortator.tvmgr.data.CategoryInfo> categories) {
		if (categories != null && categories.size() > 0) {
			int categoryCount = categories.size();
			List<com.nortator.tvmgr.data.TaskDetail> items;
			com.nortator.tvmgr.data.CategoryInfo c;
			for (int i = 0; i < categoryCount; i++) {
				c = categories.get(i);
				items = c.getItems();
				switch (Integer.valueOf(c.getCategoryId())) {
				case 105:
					// 动漫
					if (items != null && items.size() >= 9) {
						animeList = items.subList(3, 9);
					}
					break;
				case 106:
					// 综艺
					if (items != null && items.size() >= 9) {
						varietyList = items.subList(3, 9);
					}
					break;
				case 301:
					// 电影
					if (items != null && items.size() >= 9) {
						movieList = items.subList(3, 9);
					}
					break;
				case 302:
					// 电视剧
					if (items != null && items.size() >= 9) {
						tvDramaList = items.subList(3, 9);
					}
					break;
				case 305:
					// 纪录片
					if (items != null && items.size() >= 9) {
						documentaryList = items.subList(3, 9);
					}
					break;
				}
			}
		}
	}

	/**
	 * Carousel page i shows the first three items of carouselItems[i]. The grid refreshed with it
	 * is picked by position, not by category id. For example, index 0 refreshes the TV drama grid
	 * with whatever distributeLists put in tvDramaList. A page and its grid are only updated when
	 * that category has more than three items.
	 */
	protected void refreshCards() {
		distributeLists(carouselItems);
		if (carouselItems != null && carouselItems.size() > 0) {
			FocusMapView focusMapView;
			if (carouselItems.size() >= 1) {
				if (carouselItems.get(0).getItems().size() > 3) {
					focusMapView = new FocusMapView(context, carouselItems
							.get(0).getItems().subList(0, 3));
					pageViews[0] = focusMapView.getContentView();
					tvDramaAdapter.setItems(tvDramaList);
					tvDramaAdapter.notifyDataSetChanged();
				}
			}
			if (carouselItems.size() >= 2) {
				if (carouselItems.get(1).getItems().size() > 3) {
					focusMapView = new FocusMapView(context, carouselItems
							.get(1).getItems().subList(0, 3));
					pageViews[1] = focusMapView.getContentView();
					movieAdapter.setItems(movieList);
					movieAdapter.notifyDataSetChanged();
				}
			}
			if (carouselItems.size() >= 3) {
				if (carouselItems.get(2).getItems().size() > 3) {
					focusMapView = new FocusMapView(context, carouselItems
							.get(2).getItems().subList(0, 3));
					pageViews[2] = focusMapView.getContentView();
					varietyAdapter.setItems(varietyList);
					varietyAdapter.notifyDataSetChanged();
				}
			}
			if (carouselItems.size() >= 4) {
				if (carouselItems.get(3).getItems().size() > 3) {
					focusMapView = new FocusMapView(context, carouselItems
							.get(3).getItems().subList(0, 3));
					pageViews[3] = focusMapView.getContentView();
					animeAdapter.setItems(animeList);
					animeAdapter.notifyDataSetChanged();
				}
			}
			if (carouselItems.size() >= 5) {
				if (carouselItems.get(4).getItems().size() > 3) {
					focusMapView = new FocusMapView(context, carouselItems
							.get(4).getItems().subList(0, 3));
					pageViews[4] = focusMapView.getContentView();
					documentaryAdapter.setItems(documentaryList);
					documentaryAdapter.notifyDataSetChanged();
				}
			}
		}
		// Runs even when nothing was loaded, so the empty view appears and the loading animation
		// stops.
		showContent();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.rel_empty:
			requestData();
			break;
		case R.id.rel_tv:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickTVBtn");
			// The three top buttons take their category name from string resources.
			openCategory(context.getString(R.string.category_tv_drama));
			break;
		case R.id.rel_film:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickMovieBtn");
			openCategory(context.getString(R.string.category_movie));
			break;
		case R.id.rel_btn_variety:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickVarietyBtn");
			openCategory(context.getString(R.string.category_variety));
			break;
		case R.id.rel_history:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickHistoryBtn");
			Intent intent = new Intent(context, VideoHistoryActivity.class);
			context.startActivity(intent);
			break;
		case R.id.tv_tvdrama_more:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickTVMore");
			// The "more" links pass the section title as it is shown on screen, so the category
			// opened follows that displayed text.
			openCategory(tvDramaTitle.getText().toString());
			break;
		case R.id.tv_movie_more:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickMovieMore");
			openCategory(movieTitle.getText().toString());
			break;
		case R.id.tv_variety_more:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickVarietyMore");
			openCategory(varietyTitle.getText().toString());
			break;
		case R.id.tv_anime_more:
			MobclickAgent.onEvent(TvApplication.appContext, "Recommend_ClickAnimeMore");
			openCategory(animeTitle.getText().toString());
			break;
		case R.id.tv_documentary_more:
			MobclickAgent.onEvent(TvApplication.appContext,
					"Recommend_ClickDocumentaryMore");
			openCategory(documentaryTitle.getText().toString());
			break;
		}
	}

	/**
	 * Both the display name and the parameter from CategoryParams come from the same title.
	 * Without a network, only message 3 is posted.
	 */
	private void openCategory(String title) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(3);
		} else {
			Intent intent = new Intent(context, VideoGridViewActivity.class);
			intent.putExtra("channelName", title);
			intent.putExtra("category", com.nortator.tvmgr.utils.CategoryParams.getCategoryParam(title));
			context.startActivity(intent);
		}
	}
}
