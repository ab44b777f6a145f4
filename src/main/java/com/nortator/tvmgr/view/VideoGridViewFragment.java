/*
 * Fragment that shows one category's programs in a paged grid loaded over HTTP with Volley.
 * newInstance stores the category and sort index as arguments. onCreateView reads them through
 * setCategory, which picks the sort parameter and creates the request queue, then builds the
 * views, starts the loading animation and requests page 1. Reaching the bottom or pulling up bumps
 * pageNo and requests the next page. The separate listener, handler and runnable classes receive
 * this fragment and work on its package-visible fields. onDestroyView cancels the loading timer,
 * and onDestroy stops the queue.
 */
package com.nortator.tvmgr.view;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adapter.AlbumListAdapter;
import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;

import java.util.ArrayList;
import java.util.Timer;

public class VideoGridViewFragment extends Fragment implements CustomGridView.OnReachBottomListener,PullToRefreshView.OnLoadMoreListener, PullToRefreshView.OnRefreshListener,PullToRefreshView.OnPullStateListener{
	private static final String TAG = VideoGridViewFragment.class.getSimpleName();
	/**
	 * Static, so every instance shares it and each loadData call overwrites the previous URL.
	 */
	private static String requestUrl;
	private static final int DELAY_MS = 200;
	private static final int GRID_COLUMNS = 3;

	PullToRefreshView pullRefreshView = null;
	CustomGridView gridView = null;
	AlbumListAdapter adapter;
	RelativeLayout emptyView = null;
	private RelativeLayout loadingLayout = null;
	private ImageView loadingImage = null;
	ClipDrawable loadingDrawable;
	private Timer loadingTimer = null;
	
	/**
	 * Pages are 1-based, and each bottom-reach or load-more adds one before the request is built.
	 */
	int pageNo = 1;
	private int pageSize = 30;
	ArrayList <ProgramInfo2 >items = new ArrayList <ProgramInfo2>();
	/**
	 * Created at construction, with this fragment passed in, on the looper of the thread that
	 * builds the fragment.
	 */
	Handler handler = new VideoGridHandler(this);
	private com.android.volley.RequestQueue requestQueue;
	private String category;
	int categoryId;
	private String queryParam = "";
	private String extraParam = "";
	/**
	 * Default sort, used until setCategory maps an index. An index other than 0, 1 or 2 keeps
	 * whatever value is already here.
	 */
	private String orderParam = "&or=7&stt=1";
	private String filterParam = "";
	private String[] filterKeys;
	
	private static final int INDEX_ONE = 1;
	private static final int INDEX_TWO = 2;
	private int index;
	
	public static VideoGridViewFragment newInstance(String category,int index){
		VideoGridViewFragment fragment = new VideoGridViewFragment();
		Bundle args = new Bundle();
		args.putString("category", category);
		args.putInt("index",index);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Must run before loadData, since it creates the queue that loadData adds to. The queue is
	 * built only when absent, so repeated calls reuse it until onDestroy clears it.
	 */
	public void setCategory(String category ,int index){
		this.category = category;
		this.index = index;
		Logger.log("MyFragment", "category:"+category+"\tindex:"+index);
		if (requestQueue == null) {
			requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(TvApplication.appContext);
		}
		// Parses everything after the first four characters; for example "abcd22" gives 22. A
		// shorter string or a non-digit remainder throws.
		categoryId = Integer.valueOf(category.substring(4));
		// The listed ids and the default branch map each index the same way: 0 to or=7, 1 to or=2,
		// 2 to or=1.
		switch (categoryId) {
		case 3:
		case 6:
		case 9:
		case 10:
		case 14:
		case 20:
		case 22:
			if (index == 0) {
				
				orderParam = "&or=7&stt=1";
			} else if (index == INDEX_ONE) {
				
				orderParam = "&or=2&stt=1";
			} else if (index == INDEX_TWO) {
				
				orderParam = "&or=1&stt=1";
			}
			break;

		default:
			if (index == 0) {
				
				orderParam = "&or=7&stt=1";
			} else if (index == INDEX_ONE) {
				
				orderParam = "&or=2&stt=1";
			} else if (index == INDEX_TWO) {
				
				orderParam = "&or=1&stt=1";
			}
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		// The arguments bundle is read unchecked, so the fragment must be created through
		// newInstance.
		setCategory(getArguments().getString("category") ,getArguments().getInt("index"));
		View root = inflater.inflate(R.layout.video_gridview_fragment, container , false);
		
		pullRefreshView = (PullToRefreshView) root.findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setRefreshEnabled(false);
		gridView = (CustomGridView) root.findViewById(R.id.gv_video);
		emptyView = (RelativeLayout)root.findViewById(R.id.rel_empty);
		
		loadingLayout = (RelativeLayout)root.findViewById(R.id.relativelayout_loading);
		loadingImage = (ImageView)root.findViewById(R.id.imageview_img_2);
		// The cast requires the layout's image drawable to be a ClipDrawable.
		loadingDrawable = (ClipDrawable)loadingImage.getDrawable();
		// Shown before the first request, so the overlay covers the empty grid until hideLoading
		// is called.
		showLoading();
		
		pullRefreshView.setOnRefreshListener((PullToRefreshView.OnRefreshListener)this);
		pullRefreshView.setOnLoadMoreListener((PullToRefreshView.OnLoadMoreListener)this);
		pullRefreshView.setOnPullStateListener((PullToRefreshView.OnPullStateListener)this);
		gridView.setOnReachBottomListener(this);
		
		// The response goes to the VideoGridDataListener or VideoGridErrorListener built inside
		// loadData.
		loadData();
		gridView.setOnItemClickListener(new VideoGridItemClickListener(this));
		return root;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and nulling the queue lets a later setCategory build a fresh one.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		Logger.log(TAG, "--MyFragment->>onDestroy()");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling here keeps the refresh task from running after the fragment's views are torn
		// down.
		if (loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;
		}
		Logger.log(TAG, "--MyFragment->>onDestroyView()");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(TAG, "--MyFragment->>onPause()");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log(TAG, "--MyFragment->>onResume()");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.log(TAG, "--MyFragment->>onStart()");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.log(TAG, "--MyFragment->>onStop()");
	}

	private void loadData(){
		// For pageNo 2 and empty query, extra and filter parts, this yields CATEGORY_LIST_URL +
		// category + "&pn=2&ps=30&or=7&stt=1".
		requestUrl = AppConfig.CATEGORY_LIST_URL + category + "&pn="+ pageNo +"&ps="+ pageSize +queryParam+extraParam+filterParam+orderParam;
		Logger.log("MyFragment", "requestUrl:"+requestUrl);

		com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(requestUrl,
				null, new VideoGridDataListener(this),
				new VideoGridErrorListener(this));
				
		// Needs a live queue, so loadData can only run after setCategory and before onDestroy.
		requestQueue.add(jsonRequest);
	}
	private void showLoading() {
		
		// Only switches visibility when the overlay is GONE; an INVISIBLE overlay is left as it
		// is.
		if (loadingLayout.getVisibility() == View.GONE) {
			
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// The null check keeps a single timer. The task runs at once and then every 100 ms until
		// hideLoading or onDestroyView cancels it.
		if (loadingTimer == null) {
			
			loadingTimer = new Timer();
			loadingTimer.schedule(new VideoGridRefreshTask(this), 0 , 100);
		}
	}
	/**
	 * A second call finds the timer already null and only hides the layout again.
	 */
	final void hideLoading() {
		
		loadingLayout.setVisibility(View.GONE);
		if (loadingTimer != null) {
			
			loadingTimer.cancel();
			loadingTimer = null;
		}
	}
	// Extracts the quoted value from a single key/value pair such as {"key":"value"}
	String parseValue(String  param) {
		// Trace for {"k":"v:1"}: removing the outer braces gives "k":"v:1". Splitting at the first
		// colon only (limit 2) keeps v:1 whole, and stripping the quotes returns v:1. Null, empty
		// or colon-free input returns an empty string.
		String value = "";
		if (param!= null && param.length() > 0) {
			String temp[] = param.substring(1,param.length()-1).split(":", 2);
			if (temp.length > 1) {
				value = temp[1].substring(1,temp[1].length()-1);
			}
		}
		return value;
	}
	
	//滑动到底部
	@Override
	public void onReachBottom() {
		System.out.println("滑动到底端");
		
		// The counter is bumped before loadData so the URL asks for the following page.
		pageNo++;
		loadData();

		// VideoGridLoadMoreRunnable runs DELAY_MS (200 ms) later on the UI thread through the pull
		// view's message queue.
		pullRefreshView.postDelayed(new VideoGridLoadMoreRunnable(this), DELAY_MS);
	}
	
	@Override
	public void onBottomIdle() {
	}
	
	//上拉加载
	@Override
	public void onLoadMore(PullToRefreshView view) {
		System.out.println("上拉加载");
		// Same paging step as onReachBottom, but without the delayed runnable.
		pageNo++;
		loadData();
	}
	//下拉刷新
	@Override
	public void onRefresh(PullToRefreshView view) {
		// Hands the refresh work to VideoGridPullRefreshRunnable after DELAY_MS; pageNo is not
		// touched here.
		pullRefreshView.postDelayed(new VideoGridPullRefreshRunnable(this), DELAY_MS);
		
	}
}
