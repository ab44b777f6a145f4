package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.data.ChannelInfo;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.view.AnimeView;
import com.nortator.tvmgr.view.DocumentaryView;
import com.nortator.tvmgr.view.FinanceView;
import com.nortator.tvmgr.view.FlowLayout;
import com.nortator.tvmgr.view.FunView;
import com.nortator.tvmgr.view.HostVarietyView;
import com.nortator.tvmgr.view.MovieView;
import com.nortator.tvmgr.view.MusicView;
import com.nortator.tvmgr.view.TotalResultView;
import com.nortator.tvmgr.view.TvDramaView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频搜索（明星页的搜索按钮打开）：输入时请求联想词和相关专辑，搜索后按分类分页显示结果
 * （全部、电影、电视剧、搞笑、动漫、音乐、综艺、纪录片、财经），本次的搜索词显示为可点的标签。
 */
public class VideoSearchActivity extends Activity {
	static final String VideoSearchHolder = VideoSearchActivity.class.getSimpleName();
	private static final int DIALOG_CLEAR_HISTORY = 1001;
	private static final int PAGE_SIZE = 30;

	Context context;
	EditText searchInput;
	View clearButton;
	GridView resultGrid;
	VideoListAdapter videoAdapter;
	RelativeLayout loadingView, emptyView, errorView;
	LinearLayout resultContainer;
	ProgressBar progressBar;
	private ListView suggestList;
	private LinearLayout tabStrip;
	private ViewPager viewPager;
	private FlowLayout historyLayout;
	private RequestQueue requestQueue;
	Handler handler = new VideoSearchHandler(this);

	ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	List<ChannelInfo> suggestions = new ArrayList<ChannelInfo>();
	List<ChannelInfo> results = new ArrayList<ChannelInfo>();
	List<String> searchHistory = new ArrayList<String>();
	List<String> historyKeywords = new ArrayList<String>();
	int pageIndex = 1;
	int totalCount;
	/** The keyword last searched; suggestions that come back for it are not shown. */
	private String searchedText = "";

	ArrayList<VideoItem> allResults = new ArrayList<VideoItem>(), movieResults = new ArrayList<VideoItem>(),
			tvResults = new ArrayList<VideoItem>(), funResults = new ArrayList<VideoItem>(),
			animeResults = new ArrayList<VideoItem>(), musicResults = new ArrayList<VideoItem>(),
			varietyResults = new ArrayList<VideoItem>(), documentaryResults = new ArrayList<VideoItem>(),
			financialResults = new ArrayList<VideoItem>();
	boolean totalPending, moviePending, tvPending, funPending, animePending, musicPending, varietyPending,
			documentaryPending, financialPending;
	TotalResultView totalCategory;
	MovieView movieCategory;
	TvDramaView tvCategory;
	FunView funCategory;
	AnimeView animeCategory;
	MusicView musicCategory;
	HostVarietyView varietyCategory;
	DocumentaryView documentaryCategory;
	FinanceView financialCategory;

	List<String> tabTitles = new ArrayList<String>();
	List<View> pageViews = new ArrayList<View>();
	CategoryTabAdapter tabAdapter;
	ResultPagerAdapter pagerAdapter;
	private final SuggestionAdapter suggestionAdapter = new SuggestionAdapter();

	/** The result pages, one a category tab. */
	class ResultPagerAdapter extends PagerAdapter {
		void notifyDataChanged() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/** A suggestion row: its name, and for a feature ("正片") a mark that opens its detail. */
	class VideoSearchHolder {
		final VideoSearchActivity activity = VideoSearchActivity.this;
		TextView nameView;
		ImageView playView;
	}

	class SuggestionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoSearchHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.view_suggest_item, null);
				holder = new VideoSearchHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.playView = (ImageView) convertView.findViewById(R.id.iv_play);
				convertView.setTag(holder);
			} else {
				holder = (VideoSearchHolder) convertView.getTag();
			}
			ChannelInfo suggestion = results.get(position);
			holder.nameView.setText(suggestion.getName());
			if ("正片".equals(suggestion.getVideoTypeName())) {
				VideoItem item = new VideoItem();
				item.setAid(String.valueOf(suggestion.getAid()));
				item.setName(suggestion.getName());
				item.setEpisodes(String.valueOf(suggestion.getEpisodes()));
				holder.playView.setBackgroundResource(R.drawable.suggest_play_icon);
				holder.playView.setOnClickListener(new SearchResultDetailListener(holder, item));
			} else {
				holder.playView.setBackgroundResource(R.drawable.suggest_search_icon);
				holder.playView.setOnClickListener(null);
			}
			return convertView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_search);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		searchInput = (EditText) findViewById(R.id.et_search);
		clearButton = findViewById(R.id.lin_del);
		resultGrid = (GridView) findViewById(R.id.gv_albums);
		suggestList = (ListView) findViewById(R.id.lv_suggest);
		historyLayout = (FlowLayout) findViewById(R.id.flow_history);
		loadingView = (RelativeLayout) findViewById(R.id.rel_loading);
		emptyView = (RelativeLayout) findViewById(R.id.rel_no_data);
		errorView = (RelativeLayout) findViewById(R.id.rel_error);
		resultContainer = (LinearLayout) findViewById(R.id.lin_result);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		tabStrip = (LinearLayout) findViewById(R.id.lin_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tabAdapter = new CategoryTabAdapter(this);
		pagerAdapter = new ResultPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		suggestList.setAdapter(suggestionAdapter);
		suggestList.setOnItemClickListener(new VideoSearchItemClickListener(this));
		resultGrid.setOnItemClickListener(new SearchAlbumItemClickListener(this));
		loadingView.setOnTouchListener(new TouchBlockListener(this));
		errorView.setOnClickListener(new SearchRefreshClickListener2(this));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		findViewById(R.id.iv_search).setOnClickListener(new SearchButtonClickListener(this));
		findViewById(R.id.iv_clean).setOnClickListener(new VideoSearchFilterClickListener(this));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchInput.addTextChangedListener(new SearchTextWatcher3(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener3(this));
		resetResults();
		refreshView();
	}

	/** The quoted value of a one-entry JSON object such as {"1":"name"}. */
	static String cleanText(VideoSearchActivity activity, String json) {
		return SearchResultActivity.extractName(json);
	}

	static void hideKeyboard(Context context, View view) {
		SearchResultActivity.hideKeyboard(context, view);
	}

	private String keyword() {
		return encoded(searchInput.getText().toString().trim());
	}

	private static String encoded(String text) {
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	final void performSearch() {
		String text = searchInput.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(context, R.string.video_search_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!searchHistory.contains(text)) {
			searchHistory.add(0, text);
			historyKeywords.add(0, text);
		}
		resetResults();
		closeSearchPanel();
		startSearch();
	}

	/** Page pageIndex of the results for the keyword. */
	final void startSearch() {
		searchedText = searchInput.getText().toString().trim();
		progressBar.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		loadNextPage();
	}

	final void loadNextPage() {
		String url = AppConfig.SEARCH_URL + "&pn=" + pageIndex + "&ps=" + PAGE_SIZE + "&wd=" + encoded(searchedText);
		requestQueue.add(new JsonObjectRequest(url, null, new SearchResultResponseListener(this),
				new SearchResultErrorListener(this)));
	}

	final void retrySearch() {
		resetResults();
		startSearch();
	}

	final void resetResults() {
		pageIndex = 1;
		for (List<VideoItem> list : new List[] {allResults, movieResults, tvResults, funResults, animeResults,
				musicResults, varietyResults, documentaryResults, financialResults}) {
			list.clear();
		}
		totalPending = moviePending = tvPending = funPending = animePending = musicPending = varietyPending = documentaryPending = financialPending = true;
		totalCategory = new TotalResultView(context, allResults);
		movieCategory = new MovieView(context, movieResults);
		tvCategory = new TvDramaView(context, tvResults);
		funCategory = new FunView(context, funResults);
		animeCategory = new AnimeView(context, animeResults);
		musicCategory = new MusicView(context, musicResults);
		varietyCategory = new HostVarietyView(context, varietyResults);
		documentaryCategory = new DocumentaryView(context, documentaryResults);
		financialCategory = new FinanceView(context, financialResults);
		tabTitles.clear();
		pageViews.clear();
		pagerAdapter.notifyDataChanged();
		showTabs(0);
	}

	/** Albums related to what is typed, in the grid. */
	final void requestSearch() {
		videos.clear();
		requestQueue.add(new JsonObjectRequest(AppConfig.ALBUM_LIST_URL + "?wd=" + keyword(), null,
				new SearchAlbumResponseListener(this), new SearchAlbumErrorListener(this)));
	}

	final void requestSuggestions() {
		requestQueue.add(new JsonArrayRequest(AppConfig.SUGGEST_URL + keyword(),
				new SearchVideoListResponseListener(this), new SearchVideoListErrorListener(this)));
	}

	final void showSuggestions() {
		results = new ArrayList<ChannelInfo>(suggestions);
		suggestionAdapter.notifyDataSetChanged();
		boolean searched = searchInput.getText().toString().trim().equals(searchedText);
		suggestList.setVisibility(results.size() > 0 && !searched ? View.VISIBLE : View.GONE);
	}

	final void hideSuggestions() {
		suggestList.setVisibility(View.GONE);
	}

	final void closeSearchPanel() {
		hideSuggestions();
		hideKeyboard(context, searchInput);
	}

	/** One tab a result page; a tap on a tab shows its page. */
	final void showTabs(int count) {
		tabStrip.removeAllViews();
		for (int i = 0; i < count; i++) {
			View tab = tabAdapter.getView(i, null, tabStrip);
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			tabStrip.addView(tab);
		}
		viewPager.setOffscreenPageLimit(Math.max(1, count));
	}

	/** The keyword chips of this visit. */
	final void refreshView() {
		historyLayout.removeAllViews();
		for (String word : historyKeywords) {
			TextView chip = new TextView(context);
			chip.setText(word);
			chip.setPadding(16, 8, 16, 8);
			chip.setOnClickListener(new SearchKeywordClickListener(this, word));
			historyLayout.addView(chip);
		}
		historyLayout.setVisibility(historyKeywords.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_CLEAR_HISTORY) {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_search, null);
			Dialog dialog = new Dialog(context, R.style.custom_dialog);
			dialog.setContentView(view);
			dialog.getWindow().setGravity(Gravity.CENTER);
			((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new ClearSearchHistoryConfirmListener(this, dialog));
			((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new DismissDialogListener(this, dialog));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
}
