/*
 * Shows one channel's videos in a paged grid loaded with Volley, under a collapsible panel of
 * filter rows chosen by the number in the intent's "category" extra. onCreate runs initViews,
 * which builds the views, filter rows, request queue and adapter, and then loadPage sends the
 * first request. loadPage appends the page number, page size and the filter strings to
 * AppConfig.requestBaseUrl. Results go to VideoGridResponseListener and failures to
 * VideoGridErrorListener, both given this activity. Later pages come from onReachBottom and
 * onLoadMore, which advance pageNumber, and a Timer-driven task runs while the loading view shows.
 * Many fields are package-private, so classes in the same package, including the helpers given
 * this activity, can read and change them.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nortator.tvmgr.adapter.AlbumListAdapter;
import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.view.CategoryView;
import com.nortator.tvmgr.view.CollapsableLinearLayout;
import com.nortator.tvmgr.view.CustomGridView;
import com.nortator.tvmgr.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The activity is its own listener for filter collapse, grid reach-bottom, and the pull view's
 * load-more, refresh and pull-state callbacks.
 */
public class VideoGridViewActivity extends Activity implements CollapsableLinearLayout.OnCollapseListener, CustomGridView.OnReachBottomListener, PullToRefreshView.OnLoadMoreListener, PullToRefreshView.OnRefreshListener, PullToRefreshView.OnPullStateListener {
    static final String TAG = VideoGridViewActivity.class.getSimpleName();

    private RelativeLayout comboTitleContainer;
    private TextView filterStateText;
    private LinearLayout comboInfoContainer;
    /**
     * Starts at 1 and is incremented before each next-page load, so the second request carries
     * "&pn=2".
     */
    int pageNumber = 1;
    private int pageSize = 30;
    /**
     * Static, so every instance of this activity shares it, and it holds the URL of the latest
     * loadPage call from any of them.
     */
    private static String requestUrl;
    private ImageView backButton = null;
    private TextView titleView = null;
    private ImageView searchButton = null;
    PullToRefreshView refreshView = null;
    CustomGridView videoGrid = null;
    RelativeLayout emptyView = null;
    TextView dataCountText = null;
    private RelativeLayout loadingView = null;
    private ImageView loadingImage = null;
    /**
     * Non-null only while the loading animation runs; showLoading creates it only when null, so at
     * most one timer runs per activity.
     */
    private Timer refreshTimer = null;
    Context context;
    int retryCount = 0;
    /**
     * The same list object goes to gridAdapter in initViews, so the grid shows what this list
     * holds once the adapter is refreshed.
     */
    ArrayList<ProgramInfo2> videoItems = new ArrayList<ProgramInfo2>();
    String dataCountFormat = null;
    Handler messageHandler = new VideoGridHandler(this);
    AlbumListAdapter gridAdapter;
    private String category;
    private static final int INITIAL_TYPE = 1;
    private static final int VIEW_TYPE_MOVIE_TAB_COUNT = 2;
    private static final int VIEW_TYPE_TV_TAB_COUNT = 3;
    /**
     * Delay in milliseconds for the runnables posted by onReachBottom and onRefresh.
     */
    private static final int PAGE_DELAY_MS = 200;
    private RequestQueue requestQueue;
    private TextView tipText;
    /**
     * Holds filterContainer, the single entry added in initViews.
     */
    List<CollapsableLinearLayout> filterViews = new ArrayList<CollapsableLinearLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gridview);

        // initViews must run first, because loadPage reads category and requestQueue, which it
        // sets.
        initViews();
        loadPage();
    }


    private void initViews() {
        context = this;

        // Format string for the data-count label, loaded once here.
        dataCountFormat = getString(R.string.data_count);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("channelName"));
        searchButton = (ImageView) findViewById(R.id.iv_search);

        category = getIntent().getStringExtra("category");

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setPullEnabled(false);
        videoGrid = (CustomGridView) findViewById(R.id.gv_video);
        emptyView = (RelativeLayout) findViewById(R.id.rel_empty);
        tipText = (TextView) findViewById(R.id.tv_tip);
        dataCountText = (TextView) findViewById(R.id.tv_dataCount);

        loadingView = (RelativeLayout) findViewById(R.id.relativelayout_loading);
        loadingImage = (ImageView) findViewById(R.id.imageview_img_2);
        // The layout's image must carry a ClipDrawable, or this cast throws ClassCastException.
        loadingDrawable = (ClipDrawable) loadingImage.getDrawable();

        comboTitleContainer = (RelativeLayout) findViewById(R.id.combo_title_container);
        filterStateText = (TextView) findViewById(R.id.tv_state);
        comboArrowImage = (ImageView) findViewById(R.id.combo_arrow_image);
        comboInfoContainer = (LinearLayout) findViewById(R.id.combo_info_container_linear);
        filterContainer = (CollapsableLinearLayout) findViewById(R.id.combo_products_container);
        // Two separate divider views are needed because a view can have only one parent, and rows
        // with two gaps use both. Each is a 1-pixel-high, 340-dp-wide gray line centered in the
        // panel, sharing one LayoutParams.
        View divider1 = new View(context);
        View divider2 = new View(context);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(TvUtils.dpToPx(context, 340.0F), 1);
        dividerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        divider1.setLayoutParams(dividerLayoutParams);
        divider2.setLayoutParams(dividerLayoutParams);
        divider1.setBackgroundColor(Color.parseColor("#d2d2d2"));
        divider2.setBackgroundColor(Color.parseColor("#d2d2d2"));


        // Needs a non-null category with at least five characters and an integer from index 4 on.
        // A null value throws NullPointerException, a four-character one parses an empty string
        // and throws NumberFormatException, and a shorter one throws
        // StringIndexOutOfBoundsException. For example, a tail of 4 gives categoryType 4.
        categoryType = Integer.valueOf(category.substring(4));
        // Each case sets the tip text and adds one to three CategoryView rows, with divider1 and
        // then divider2 between them; each row gets its own listener built with this activity.
        // Cases 7, 8 and 15 add nothing and leave the tip text as the layout sets it. Any unlisted
        // number, such as 18, gets one default_type row without a tip text change.
        switch (categoryType) {
            // 电影
            case 1:
                // Three rows, movie type, area and year, using both dividers.
                tipText.setText(getString(R.string.default_video_sort));
                CategoryView movieTypeView = new CategoryView(context);
                movieTypeView.setCategories(context.getResources().getStringArray(R.array.movie_type));
                movieTypeView.setOnCategoryCheckedListener(new GridTypeSelectListener(this));

                CategoryView areaView = new CategoryView(context);
                areaView.setCategories(context.getResources().getStringArray(R.array.area_list));
                areaView.setOnCategoryCheckedListener(new VideoGridAreaFilterListener2(this));

                CategoryView yearView = new CategoryView(context);
                yearView.setCategories(context.getResources().getStringArray(R.array.year_list));
                yearView.setOnCategoryCheckedListener(new VideoGridStatusFilterListener(this));

                filterContainer.addView(movieTypeView);
                filterContainer.addView(divider1);
                filterContainer.addView(areaView);
                filterContainer.addView(divider2);
                filterContainer.addView(yearView);
                break;
            // 电视剧
            case 2:
                tipText.setText(getString(R.string.default_video_sort));
                CategoryView dramaTypeView = new CategoryView(context);
                dramaTypeView.setCategories(context.getResources().getStringArray(R.array.tvdrama_type));
                dramaTypeView.setOnCategoryCheckedListener(new VideoGridGenreFilterListener3(this));

                CategoryView dramaAreaView = new CategoryView(context);
                dramaAreaView.setCategories(context.getResources().getStringArray(R.array.area_list));
                dramaAreaView.setOnCategoryCheckedListener(new VideoGridAreaFilterListener3(this));

                CategoryView dramaYearView = new CategoryView(context);
                dramaYearView.setCategories(context.getResources().getStringArray(R.array.year_list));
                dramaYearView.setOnCategoryCheckedListener(new VideoGridStatusFilterListener2(this));

                filterContainer.addView(dramaTypeView);
                filterContainer.addView(divider1);
                filterContainer.addView(dramaAreaView);
                filterContainer.addView(divider2);
                filterContainer.addView(dramaYearView);
                break;
            // Cases 3, 6, 10 and 14 each add a single default_type row with other_video_sort as
            // tip, differing only in the listener class.
            case 3:
                tipText.setText(getString(R.string.other_video_sort));
                CategoryView fashionTypeView = new CategoryView(context);
                fashionTypeView.setCategories(context.getResources().getStringArray(R.array.default_type));
                fashionTypeView.setOnCategoryCheckedListener(new VideoGridSortFilterListener2(this));

                filterContainer.addView(fashionTypeView);
                break;
            // 体育
            case 4:
                // Two rows, sports project and sports event, so only divider1 is placed between
                // them.
                tipText.setText(getString(R.string.sports_video_sort));
                CategoryView sportCategoryView = new CategoryView(context);
                sportCategoryView.setCategories(context.getResources().getStringArray(R.array.sports_project));
                sportCategoryView.setOnCategoryCheckedListener(new VideoGridGenreFilterListener4(this));

                CategoryView sportYearView = new CategoryView(context);
                sportYearView.setCategories(context.getResources().getStringArray(R.array.sports_event));
                sportYearView.setOnCategoryCheckedListener(new GridSeriesSelectListener(this));

                filterContainer.addView(sportCategoryView);
                filterContainer.addView(divider1);
                filterContainer.addView(sportYearView);
                break;
            // 动漫
            case 5:
                tipText.setText(getString(R.string.anime_video_sort));
                CategoryView cartoonTypeView = new CategoryView(context);
                cartoonTypeView.setCategories(context.getResources().getStringArray(R.array.anime_type));
                cartoonTypeView.setOnCategoryCheckedListener(new GridYearSelectListener(this));

                CategoryView cartoonAreaView = new CategoryView(context);
                cartoonAreaView.setCategories(context.getResources().getStringArray(R.array.area_list));
                cartoonAreaView.setOnCategoryCheckedListener(new GridAreaSelectListener(this));

                CategoryView cartoonYearView = new CategoryView(context);
                cartoonYearView.setCategories(context.getResources().getStringArray(R.array.anime_age));
                cartoonYearView.setOnCategoryCheckedListener(new GridLanguageSelectListener(this));

                filterContainer.addView(cartoonTypeView);
                filterContainer.addView(divider1);
                filterContainer.addView(cartoonAreaView);
                filterContainer.addView(divider2);
                filterContainer.addView(cartoonYearView);
                break;
            case 6:
                tipText.setText(getString(R.string.other_video_sort));
                CategoryView styleView = new CategoryView(context);
                styleView.setCategories(context.getResources().getStringArray(R.array.default_type));
                styleView.setOnCategoryCheckedListener(new GridSortSelectListener(this));

                filterContainer.addView(styleView);
                break;
            // 没有筛选条件
            case 7:
            // No rows are added, so the panel has no filters for these numbers.
            case 8:
            case 15:
                break;
            // Cases 9, 13, 17 and 20 each add one row with only_type_video_sort as tip, from
            // music_type, life_type, openclass_type and fashion_type respectively.
            case 9:
                tipText.setText(getString(R.string.only_type_video_sort));
                CategoryView documentaryTypeView = new CategoryView(context);
                documentaryTypeView.setCategories(context.getResources().getStringArray(R.array.music_type));
                documentaryTypeView.setOnCategoryCheckedListener(new GridGenreSelectListener(this));

                filterContainer.addView(documentaryTypeView);
                break;
            case 10:
                tipText.setText(getString(R.string.other_video_sort));
                CategoryView progressive = new CategoryView(context);
                progressive.setCategories(context.getResources().getStringArray(R.array.default_type));
                progressive.setOnCategoryCheckedListener(new GridOrderSelectListener(this));

                filterContainer.addView(progressive);
                break;
            case 11:
                tipText.setText(getString(R.string.default_video_sort));
                CategoryView typeView = new CategoryView(context);
                typeView.setCategories(context.getResources().getStringArray(R.array.variety_type));
                typeView.setOnCategoryCheckedListener(new GridRegionSelectListener(this));

                CategoryView statusView = new CategoryView(context);
                statusView.setCategories(context.getResources().getStringArray(R.array.area_list));
                statusView.setOnCategoryCheckedListener(new GridStatusSelectListener(this));

                CategoryView letterView = new CategoryView(context);
                letterView.setCategories(context.getResources().getStringArray(R.array.variety_year));
                letterView.setOnCategoryCheckedListener(new GridLetterSelectListener(this));

                filterContainer.addView(typeView);
                filterContainer.addView(divider1);
                filterContainer.addView(statusView);
                filterContainer.addView(divider2);
                filterContainer.addView(letterView);
                break;
            // 科教
            case 12:
                tipText.setText(getString(R.string.kejiao_video_sort));
                CategoryView tagView = new CategoryView(context);
                tagView.setCategories(context.getResources().getStringArray(R.array.science_education_type));
                tagView.setOnCategoryCheckedListener(new GridTagSelectListener(this));

                CategoryView directorView = new CategoryView(context);
                directorView.setCategories(context.getResources().getStringArray(R.array.science_education_age));
                directorView.setOnCategoryCheckedListener(new GridDirectorSelectListener(this));

                filterContainer.addView(tagView);
                filterContainer.addView(divider1);
                filterContainer.addView(directorView);
                break;
            // 生活
            case 13:
                tipText.setText(getString(R.string.only_type_video_sort));
                CategoryView tagsView = new CategoryView(context);
                tagsView.setCategories(context.getResources().getStringArray(R.array.life_type));
                tagsView.setOnCategoryCheckedListener(new GridActorSelectListener(this));

                filterContainer.addView(tagsView);
                break;
            case 14:
                tipText.setText(getString(R.string.other_video_sort));
                CategoryView paymentView = new CategoryView(context);
                paymentView.setCategories(context.getResources().getStringArray(R.array.default_type));
                paymentView.setOnCategoryCheckedListener(new GridPaymentSelectListener(this));

                filterContainer.addView(paymentView);
                break;
            // 纪录片
            case 16:
                tipText.setText(getString(R.string.documentary_video_sort));
                CategoryView docuTypeView = new CategoryView(context);
                docuTypeView.setCategories(context.getResources().getStringArray(R.array.documentary_type));
                docuTypeView.setOnCategoryCheckedListener(new VideoGridGenreFilterListener(this));

                CategoryView docuYearView = new CategoryView(context);
                docuYearView.setCategories(context.getResources().getStringArray(R.array.area_list));
                docuYearView.setOnCategoryCheckedListener(new VideoGridAreaFilterListener(this));

                filterContainer.addView(docuTypeView);
                filterContainer.addView(divider1);
                filterContainer.addView(docuYearView);
                break;
            // 公开课
            case 17:
                tipText.setText(getString(R.string.only_type_video_sort));
                CategoryView openTypeView = new CategoryView(context);
                openTypeView.setCategories(context.getResources().getStringArray(R.array.openclass_type));
                openTypeView.setOnCategoryCheckedListener(new VideoGridGenreFilterListener2(this));

                filterContainer.addView(openTypeView);
                break;
            case 20:
                tipText.setText(getString(R.string.only_type_video_sort));
                CategoryView dateTypeView = new CategoryView(context);
                dateTypeView.setCategories(context.getResources().getStringArray(R.array.fashion_type));
                dateTypeView.setOnCategoryCheckedListener(new VideoGridYearFilterListener(this));

                filterContainer.addView(dateTypeView);
                break;
            // Fallback for numbers without a case: one default_type row, and tipText keeps its
            // layout text.
            default:
                CategoryView sortView = new CategoryView(context);
                sortView.setCategories(context.getResources().getStringArray(R.array.default_type));
                sortView.setOnCategoryCheckedListener(new VideoGridSortFilterListener(this));

                filterContainer.addView(sortView);
                break;

        }

        // Hands the arrow image to the container; the container is then added to filterViews and
        // gets this activity as its collapse listener.
        filterContainer.setIndicator(comboArrowImage);
        filterViews.add(filterContainer);

        filterContainer.setOnCollapseListener(this);
        // The panel starts collapsed, matching filterExpanded's initial false.
        filterContainer.collapse();
        // Taps on the title row go to VideoGridFilterToggleListener, which is given this activity.
        comboTitleContainer.setOnClickListener(new VideoGridFilterToggleListener(this));


        // 设置上刷新和下载的监听器
        refreshView.setOnRefreshListener((PullToRefreshView.OnRefreshListener) this);
        refreshView.setOnLoadMoreListener((PullToRefreshView.OnLoadMoreListener) this);
        refreshView.setOnPullStateListener((PullToRefreshView.OnPullStateListener) this);


        // 创建一个RequestQueue对象
        requestQueue = Volley.newRequestQueue(context);
        // The loading view and its timer start before any data arrives and stay until hideLoading
        // is called.
        showLoading();
        // The adapter is given videoItems itself, not a copy.
        gridAdapter = new AlbumListAdapter(context, videoItems, false);
        videoGrid.setAdapter(gridAdapter);
        videoGrid.setOnItemClickListener(new VideoGridItemClickListener(this));
        // 返回
        backButton.setOnClickListener(new VideoGridBackListener(this));
        // 搜索
        searchButton.setOnClickListener(new VideoGridSearchListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to the analytics agent; onPause reports the matching end.
        MobclickAgent.onPageStart("VideoGridViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoGridViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads, so requests still waiting are not sent
        // after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * URL fragments that loadPage appends in this order. They start empty, so the first request
     * carries only the page parameters and filterQuery.
     */
    String filterArea = "";
    String filterYear = "";
    String filterType = "";
    String filterSort = "";
    String filterExtra = "";
    // 筛选条件
    String filterQuery = "&or=7&stt=1";
    private boolean filterExpanded = false;
    /**
     * Parsed from category in initViews and used to choose the filter rows.
     */
    int categoryType;


    /**
     * 拼接当前页的请求地址并发起网络请求
     */
    final void loadPage() {
        // Example: with category "xxxx1", pageNumber 2 and empty filters, the URL is
        // requestBaseUrl + "xxxx1&pn=2&ps=30&or=7&stt=1". Nothing checks for a request already in
        // flight, so each call queues another one.
        requestUrl = AppConfig.requestBaseUrl + category + "&pn=" + pageNumber + "&ps=" + pageSize + filterArea + filterYear + filterType + filterSort + filterExtra + filterQuery;
        Logger.log(TAG, "current page:" + pageNumber + "\n URL:" + requestUrl);

        // A null request body makes Volley send this as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestUrl, null,

                new VideoGridResponseListener(this), new VideoGridErrorListener(this));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Set in initViews from the loading image.
     */
    ClipDrawable loadingDrawable;

    private void showLoading() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // The timer runs VideoGridRefreshTask at once and then every 100 ms on the Timer's own
            // thread, not the main thread, so any view change from it has to be posted to the main
            // thread.
            refreshTimer.schedule(new VideoGridRefreshTask(this), 0, 100);
        }
    }

    /**
     * Cancels and drops the timer because a cancelled java.util.Timer cannot take new tasks; the
     * next showLoading then builds a fresh one. With no timer, a call only hides the view.
     */
    final void hideLoading() {

        loadingView.setVisibility(View.GONE);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Increments pageNumber and requests that page at once, then also posts
     * VideoGridLoadMoreRunnable to run 200 ms later.
     */
    @Override
    public void onReachBottom() {
        // 加载下一页数据
        System.out.println("滑动到底端");
        pageNumber++;
        loadPage();
        refreshView.postDelayed(new VideoGridLoadMoreRunnable(this),
                PAGE_DELAY_MS);

    }

    /**
     * Same page advance and request as onReachBottom, but without the delayed runnable.
     */
    @Override
    public void onLoadMore(PullToRefreshView view) {
        System.out.println("上拉加载");
        pageNumber++;
        loadPage();

    }

    /**
     * Neither changes pageNumber nor loads here; the work is left to VideoGridPullRefreshRunnable,
     * posted 200 ms later.
     */
    @Override
    public void onRefresh(PullToRefreshView view) {
        // 下拉刷新
        refreshView.postDelayed(new VideoGridPullRefreshRunnable(this),
                PAGE_DELAY_MS);

    }


    /**
     * 去掉首尾字符后按冒号分割，取第二段并去掉其两端的字符
     */
    String extractValue(String rawValue) {
        // Example: {"id":"5"} loses its outer braces to give "id":"5", which splits into "id" and
        // "5" with their quotes, and the second piece without quotes is 5. Null, empty or
        // colon-free input gives an empty string. A one-character input, or a second piece of one
        // character, throws StringIndexOutOfBoundsException, and text after a second colon is
        // dropped.
        String extractedValue;
        if (rawValue != null && rawValue.length() > 0) {
            rawValue = rawValue.substring(1, rawValue.length() - 1);
            String[] keyValues = rawValue.split(":");
            extractedValue = keyValues.length > 1 ? keyValues[1].substring(1,
                    keyValues[1].length() - 1) : "";
        } else {
            extractedValue = "";
        }
        return extractedValue;
    }

    /**
     * The label names the action the next tap would take: collapsed shows filter_expand, expanded
     * shows filter_collapse, and filterExpanded follows the state.
     */
    @Override
    public void onCollapseChanged(boolean isCollapsed) {
        if (isCollapsed) {
            filterStateText.setText(getString(R.string.filter_expand));
            filterExpanded = false;

        } else {
            filterStateText.setText(getString(R.string.filter_collapse));
            filterExpanded = true;
        }

    }

    /**
     * Does nothing unless the panel is expanded; otherwise collapses it and sets the same label
     * and flag that onCollapseChanged sets for a collapsed panel.
     */
    @Override
    public void collapseFilter() {
        Logger.log(TAG, "Scroll GridViewfilterStatus:" + filterExpanded);
        if (filterExpanded) {
            filterContainer.collapse();
            filterStateText.setText(getString(R.string.filter_expand));
            filterExpanded = false;
        }
    }


    /**
     * Both are assigned in initViews; filterContainer holds the filter rows built from
     * categoryType.
     */
    ImageView comboArrowImage;
    CollapsableLinearLayout filterContainer;
}
