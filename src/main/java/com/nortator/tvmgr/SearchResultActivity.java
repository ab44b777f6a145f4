/*
 * Runs a video search screen: it sets up views and a Volley request queue, loads search history
 * from the local database, and fetches recommendations when the network is up. A search trims the
 * typed keyword, records it in history (at most ten entries), clears the grouped results and tab
 * labels, and requests the first page of results. Results are grouped by integer key in
 * resultsByType. collectKeywords and TabPagerAdapter both walk those keys in ascending order, so
 * tab label i and page fragment i belong to the same group. Network responses and handler messages
 * go to listener classes that hold this activity. onDestroy stops the queue.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nortator.tvmgr.adapter.HistoryAdapterBase;
import com.nortator.tvmgr.adapter.TabFactory;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.data.ChannelInfo;
import com.nortator.tvmgr.data.HistoryRecord;
import com.nortator.tvmgr.data.SearchItem;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.db.DBOpenHelper;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.CategoryNames;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.view.FlowLayout;
import com.nortator.tvmgr.view.MyGridView;
import com.nortator.tvmgr.view.ResultTabFragment;
import com.nortator.tvmgr.view.ScrollingTabsView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends FragmentActivity {

    /**
     * Log tag passed to every Logger.log call in this class.
     */
    static final String TAG = SearchResultActivity.class.getSimpleName();

    /**
     * Message codes posted to handler: this one is posted by performSearch when offline, and it is
     * package-visible, unlike the other two.
     */
    static final int MSG_NO_NETWORK_SEARCH = 4;
    private static final int MSG_LOAD_ERROR = 5;
    private static final int MSG_NO_NETWORK_HOME = 6;

    /**
     * Id that onCreateDialog recognises for the clear-history confirmation dialog.
     */
    private static final int DIALOG_DELETE_HISTORY = 1001;

    private static final int MODE_NORMAL = 0x01;
    private static final int MODE_SUGGEST = 0x02;
    private static final int MODE_HISTORY = 0x03;

    /** 返回按钮 **/
    private ImageView backButton = null;
    /** 搜索按钮 **/
    private ImageView searchButton = null;
    /** 输入框 **/
    EditText searchInput = null;

    /**
     * Item clicks on this grid go to ResultItemClickListener, registered in initViews.
     */
    MyGridView hotWordGrid = null;

    /** 加载进度条 **/
    RelativeLayout loadingLayout;

    private RequestQueue requestQueue;
    LinearLayout deleteLayout;
    TextView emptyHotHint;
    private FlowLayout historyLayout;
    RelativeLayout noDataLayout;
    /**
     * One-based page index sent as the pn query parameter; resetSearchState sets it back to 1
     * before each new search.
     */
    int pageNumber = 1;
    /**
     * Sent as the ps query parameter, so each search request asks for 30 items.
     */
    private int pageSize = 30;
    private String searchUrl;
    private ImageView clearIcon;
    RelativeLayout resultLayout;
    ListView suggestList;
    private String suggestUrl;
    private ScrollingTabsView tabStrip;
    private ViewPager viewPager;
    int selectedTab = 0;
    private TabViewFactory tabViewFactory;
    private int pendingCount = 0;
    /**
     * Read by position in openVideoDetail, which ignores positions outside its current size.
     */
    ArrayList<VideoItem> episodeItems = new ArrayList<VideoItem>();
    /**
     * Filled by parseSearchResults, which only ever appends, so earlier entries stay until
     * something else clears the list.
     */
    ArrayList<SearchItem> searchResults = new ArrayList<SearchItem>();
    /**
     * Read by position in openSuggestDetail, with the same bounds check as episodeItems.
     */
    ArrayList<SearchItem> suggestResults = new ArrayList<SearchItem>();
    /**
     * A TreeMap, so keys iterate in ascending order; collectKeywords and the TabPagerAdapter
     * constructor both depend on that order to keep tab labels and pages aligned.
     */
    TreeMap<Integer, ArrayList<VideoItem>> resultsByType = new TreeMap<Integer, ArrayList<VideoItem>>();
    List<HistoryRecord> historyItems = new ArrayList<HistoryRecord>();
    /**
     * History cap enforced in saveSearchHistory: when this many records exist, one is deleted
     * before a new keyword is inserted.
     */
    private final int maxHistorySize = 10;
    SuggestAdapter suggestAdapter;
    /**
     * Backing list for SuggestAdapter, which reads this field directly; after changing its
     * contents, call refreshSuggest so the list redraws.
     */
    List<ChannelInfo> suggestItems = new ArrayList<ChannelInfo>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab labels, one per resultsByType key. TabViewFactory indexes into it, so it must be filled
     * before setupTabs builds the tabs.
     */
    List<String> keywords;
    FrameLayout frameLayout;
    VideoListAdapter recentAdapter;
    HistoryAdapterBase historyAdapter;
    DBOpenHelper dbHelper;
    Context context;

    /**
     * Renders each suggestion as a name, an optional episode-count tag and an icon; only rows
     * whose video type name matches the literal below get a clickable play icon.
     */
    class SuggestAdapter extends BaseAdapter {
        final SearchResultActivity activity = SearchResultActivity.this;

        private LayoutInflater inflater;
        private Context context;

        public SuggestAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows rather than failing.
            return (suggestItems == null) ? 0 : suggestItems.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null check: the ListView only asks for positions below getCount.
            return suggestItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestViewHolder holder;
            // Holder pattern: the row layout is inflated and its child views are looked up once,
            // then reused rows only rebind data from the holder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_suggest_item, null);
                holder = new SuggestViewHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tagView = (TextView) convertView
                        .findViewById(R.id.tv_tag);
                holder.playButton = (ImageView) convertView
                        .findViewById(R.id.iv_play);
                convertView.setTag(holder);
            } else {
                holder = (SuggestViewHolder) convertView.getTag();
            }
            ChannelInfo item = suggestItems.get(position);
            holder.titleView.setText(item.getName());
            // The reply's now_episodes; a suggestion without a count (0) hides the tag line.
            String nowepisodes = item.getNowEpisodes() > 0 ? String.valueOf(item.getNowEpisodes()) : "";
            if (nowepisodes.equals("")) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                // For a count of 12, "12" is substituted into the video_type_name format string.
                holder.tagView.setText(String.format(
                        context.getString(R.string.video_type_name),
                        nowepisodes));
                holder.tagView.setVisibility(View.VISIBLE);
            }
            // The comparison is against this exact literal; any other type name gets the search
            // icon and a non-clickable button.
            if (item.getVideoTypeName().equals("正片")) {
                holder.playButton
                        .setBackgroundResource(R.drawable.suggest_play_icon);
                holder.playButton
                        .setOnClickListener(new OpenVideoDetailClickListener(
                                SuggestAdapter.this, item));
            } else {
                holder.playButton
                        .setBackgroundResource(R.drawable.suggest_search_icon);
                // Needed because a recycled row may still carry the click listener set for an
                // earlier play row; turning clickability off stops that listener from firing.
                holder.playButton.setClickable(false);
            }
            return convertView;
        }

        class SuggestViewHolder {
            TextView titleView;
            TextView tagView;
            ImageView playButton;
        }

    }

    /**
     * Keyword rows backed by an external list. setHistory swaps the reference without notifying,
     * so the caller must call notifyDataSetChanged afterwards.
     */
    class HistoryAdapter extends BaseAdapter {

        private List<HistoryRecord> historyList = new ArrayList<HistoryRecord>();
        private Context context;

        public HistoryAdapter(Context context, List<HistoryRecord> list) {
            this.context = context;
            // The list reference itself is kept, so later changes the caller makes to it show up
            // on the next redraw.
            this.historyList = list;
        }

        public void setHistory(List<HistoryRecord> history) {
            this.historyList = history;
        }

        @Override
        public int getCount() {
            return historyList != null ? historyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                holder = new HistoryViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.search_history_item, null);
                holder.keywordView = (TextView) convertView
                        .findViewById(R.id.tv_keyword);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            HistoryRecord item = historyList.get(position);
            holder.keywordView.setText(item.getKeyword());
            return convertView;
        }

        class HistoryViewHolder {
            TextView keywordView;
        }
    }

    /**
     * Appends one category name per resultsByType key, in ascending key order; for keys {1, 2, 5}
     * it looks up "1", "2" and "5". Nothing is cleared here, so labels from an older search stay
     * unless resetSearchState ran first.
     */
    @SuppressWarnings("deprecation")
    final void collectKeywords() {
        if (resultsByType != null && resultsByType.size() > 0) {
            for (Iterator<Integer> iterator = resultsByType.keySet()
                    .iterator(); iterator.hasNext();) {
                // The integer key is concatenated into a String because CategoryNames is looked up
                // with string keys.
                String key = "" + iterator.next();
                keywords.add(CategoryNames.getCategoryName(key));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must be set before initViews, which creates the request queue and database helper from
        // this context.
        this.context = this;
        initViews();
        // When offline, the handler is told to show the home no-network state and no
        // recommendation request is sent.
        if (!NetworkUtils.isNetworkAvailable(TvApplication.appContext)) {
            handler.sendEmptyMessage(MSG_NO_NETWORK_HOME);
        } else {
            requestTopVideos();
        }
    }

    /**
     * Builds a fresh pager adapter and tab factory from the current resultsByType and keywords. It
     * must run after both are filled for the current search, because the adapter constructor and
     * the tab factory read them directly.
     */
    protected void setupTabs(int selectedIndex) {
        // Returns early once the activity is finishing, so no fragments are attached to an
        // activity that is going away.
        if (this == null || this.isFinishing()) {
            return;
        }
        // The caller's index is used as the number of pages kept alive on each side; ViewPager
        // raises values below 1 to 1.
        viewPager.setOffscreenPageLimit(selectedIndex);
        viewPager.setCurrentItem(0);
        viewPager.setPageMargin(4);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabViewFactory = new TabViewFactory(this);
        tabStrip.setTabFactory(tabViewFactory);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Order matters: dbHelper and the history and clear-icon views are found before refreshHistory
     * runs, because it reads and writes all of them.
     */
    private void initViews() {
        requestQueue = Volley.newRequestQueue(context);

        backButton = (ImageView) findViewById(R.id.iv_back);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        searchInput = (EditText) findViewById(R.id.et_search);

        loadingLayout = (RelativeLayout) findViewById(R.id.rel_loading);

        deleteLayout = (LinearLayout) findViewById(R.id.lin_del);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        noDataLayout = (RelativeLayout) findViewById(R.id.rel_no_data);

        hotWordGrid = (MyGridView) findViewById(R.id.gv_hot_search);
        emptyHotHint = (TextView) findViewById(R.id.tv_hs_empty);
        historyLayout = (FlowLayout) findViewById(R.id.flow_history);
        clearIcon = (ImageView) findViewById(R.id.iv_clean);
        resultLayout = (RelativeLayout) findViewById(R.id.rel_result);

        suggestList = (ListView) findViewById(R.id.lv_suggest);

        tabStrip = (ScrollingTabsView) findViewById(R.id.scrolling_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Created here, so collectKeywords and TabViewFactory can assume it is non-null.
        keywords = new ArrayList<String>();
        dbHelper = new DBOpenHelper(context);
        refreshHistory();
        loadingLayout.setOnTouchListener(new TouchConsumeListener(this));
        backButton.setOnClickListener(new ReloadClickListener2(this));
        deleteLayout.setOnClickListener(new ClearSearchTextClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        searchInput
                .setOnEditorActionListener(new SearchEditorActionListener2(this));
        searchButton.setOnClickListener(new SearchClickListener2(this));
        hotWordGrid
                .setOnItemClickListener(new ResultItemClickListener(this));
        suggestList.setOnItemClickListener(new HistoryItemClickListener(this));
        clearIcon.setOnClickListener(new ShowFilterDialogClickListener(this));
    }

    /**
     * Created by a field initialiser during construction, so it already exists when onCreate may
     * post MSG_NO_NETWORK_HOME.
     */
    Handler handler = new SearchResultHandler2(this);

    /**
     * Makes one Button per tab, labelled with keywords.get(index), so the tab index must be below
     * keywords.size().
     */
    private class TabViewFactory implements TabFactory {

        private Activity activity;

        public TabViewFactory(Activity context) {
            this.activity = context;
        }

        @Override
        @SuppressWarnings("deprecation")
        public View createTabView(int index) {
            Button v = (Button) activity.getLayoutInflater().inflate(
                    R.layout.tab_scrolling, null);

            // With fewer than four labels, the screen width is split evenly: on a 1080-pixel
            // screen with 3 labels each tab is 360 wide. With four or more, the button keeps the
            // width from its layout.
            if (keywords.size() < 4) {
                v.setWidth(TvUtils.getScreenWidth(activity)
                        / keywords.size());
            }

            v.setText(keywords.get(index));
            return v;
        }

    }

    /**
     * All fragments are built in the constructor, one per resultsByType key in ascending order.
     * Later changes to resultsByType add no pages until setupTabs builds a new adapter.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

            for (Iterator<Integer> iterator = resultsByType.keySet()
                    .iterator(); iterator.hasNext();) {
                Integer key = iterator.next();
                // Each page gets the item list stored under its key.
                fragments.add(ResultTabFragment
                        .newInstance(resultsByType.get(key)));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that index rather than creating a new fragment.
            return fragments.get(position);
        }

        /**
         * An IllegalStateException thrown by the superclass while removing a page is printed and
         * swallowed, so paging away does not crash the activity.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                super.destroyItem(container, position, object);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens VideoDetailActivity for the episode at position, passing aid, name, episodes, src and
     * source as extras; an empty list or an out-of-range position does nothing.
     */
    private void openVideoDetail(int position) {
        if (episodeItems != null && episodeItems.size() > 0
                && position < episodeItems.size()) {
            VideoItem item = episodeItems.get(position);
            Intent intent = new Intent(context,
                    VideoDetailActivity.class);
            intent.putExtra("aid", item.getAid());
            intent.putExtra("name", item.getName());
            intent.putExtra("episodes", item.getEpisodes());
            intent.putExtra("src", item.getSrc());
            intent.putExtra("source", item.getSubSrc());
            context.startActivity(intent);
        }
    }

    /**
     * Same bounds-checked launch as openVideoDetail, but aid is a long here (set with optLong) and
     * is sent as a String. The source extra is a fixed literal rather than a value from the item.
     */
    final void openSuggestDetail(int position) {
        if (suggestResults != null && suggestResults.size() > 0
                && position < suggestResults.size()) {
            SearchItem item = suggestResults.get(position);
            Intent intent = new Intent(context,
                    VideoDetailActivity.class);
            intent.putExtra("aid", item.getAid() + "");
            intent.putExtra("name", item.getName());
            intent.putExtra("episodes", item.getEpisodes());
            intent.putExtra("src", item.getSrc());
            intent.putExtra("source", "letv");
            context.startActivity(intent);
        }
    }

    /**
     * Puts the caret after the last character; for "abc" the selection becomes index 3. This only
     * takes effect when the text is Spannable, which an EditText's editable text is.
     */
    final void moveCursorToEnd() {
        CharSequence text = searchInput.getText();
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            Selection.setSelection(sp, text.length());
        }
    }

    /**
     * For the delete-history id, builds and shows the dialog here. The value returned comes from
     * the superclass, not the dialog built in this method.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_DELETE_HISTORY: {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(
                    R.layout.dialog_delete_search, null);
            final Dialog dialog = new Dialog(context,
                    R.style.custom_dialog);
            dialog.setContentView(dialogView);
            dialog.getWindow().setGravity(Gravity.CENTER);
            Button okButton = (Button) dialogView
                    .findViewById(R.id.btn_ok);
            Button cancelButton = (Button) dialogView
                    .findViewById(R.id.btn_cancel);
            // Each button's listener is given this activity and the dialog instance.
            okButton.setOnClickListener(new ClearHistoryConfirmListener(this, dialog));
            cancelButton.setOnClickListener(new DismissIfShowingClickListener(this, dialog));
            dialog.show();
        }
            break;
        default:
            break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Reloads history newest first. When there is history, it switches the clear icon, shows the
     * flow layout and rebuilds the tags; when there is none, it hides the layout.
     */
    final void refreshHistory() {
        historyItems = loadHistory();
        if (historyItems.size() > 0) {
            clearIcon
                    .setBackgroundResource(R.drawable.delete_pressed_icon);
            historyLayout.setVisibility(View.VISIBLE);
            // Old tags are removed before new ones are added, so repeated calls do not duplicate
            // keywords.
            clearHistoryViews();
            showHistory(historyItems);
        } else {
            clearIcon.setBackgroundResource(R.drawable.empty_dis_icon);
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void clearHistoryViews() {
        historyLayout.removeAllViews();
    }

    private void showHistory(List<HistoryRecord> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                addHistoryTag(historyLayout, list.get(i).getKeyword());
            }
        }
    }

    /**
     * Adds one clickable keyword tag sized exactly to its text, measured with a Paint set to the
     * view's pixel text size.
     */
    @SuppressWarnings("deprecation")
    private void addHistoryTag(FlowLayout parent, String text) {
        TextView tagView = new TextView(context);
        tagView.setText(text);
        tagView.setTextSize(14);
        tagView.setTextColor(Color.parseColor("#353739"));
        Paint paint = new Paint();
        paint.setTextSize(tagView.getTextSize());
        int width = (int) paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height runs from the font's top line to its descent, rounded up; for example top -40.2
        // and descent 10.5 give ceil(50.7) = 51.
        int height = (int) Math.ceil(fm.descent - fm.top);
        FlowLayout.LayoutParams layoutParam = new FlowLayout.LayoutParams(
                width, height);
        // Spacing between tags, in pixels: 50 to the right and 58 above each tag.
        layoutParam.rightMargin = 50;
        layoutParam.topMargin = 58;
        tagView.setLayoutParams(layoutParam);
        parent.addView(tagView);
        // The listener gets the tag's keyword, so each tag acts on its own text.
        tagView.setOnClickListener(new SuggestionClickListener(this, text));
    }

    /**
     * Creates and attaches the adapter on first use; after that it only notifies, because the
     * adapter already reads suggestItems directly.
     */
    final void refreshSuggest() {
        if (suggestAdapter == null) {
            suggestAdapter = new SuggestAdapter(context);
            suggestList.setAdapter(suggestAdapter);
        } else {
            suggestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the result layout and shows the frame layout together with the suggestion list;
     * hideSuggest hides only the list again.
     */
    final void showResults() {
        resultLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        suggestList.setVisibility(View.VISIBLE);
    }

    final void hideSuggest() {
        suggestList.setVisibility(View.GONE);
    }

    /**
     * Sends one GET request for the album list, with responses going to AlbumListResponseListener
     * and errors to SearchErrorLogListener.
     */
    @SuppressWarnings("unused")
    private void requestHotWords() {
        JsonObjectRequest albumRequest = new JsonObjectRequest(
                AppConfig.ALBUM_LIST_URL, null,
                new AlbumListResponseListener(this), new SearchErrorLogListener(this));
        requestQueue.add(albumRequest);
    }

    /**
     * Called from onCreate only when the network is available; the response is handled by
     * RecommendResponseListener.
     */
    private void requestTopVideos() {
        JsonObjectRequest recommentRequest = new JsonObjectRequest(
                AppConfig.RECOMMEND_URL, null,
                new RecommendResponseListener(this), new RecommendErrorLogListener(this));
        requestQueue.add(recommentRequest);
    }

    /**
     * Appends one SearchItem per object in the array under tag. Missing fields become "" from
     * optString and 0 from optLong or optInt. A non-object element yields null and throws, and the
     * catch then stops the loop, keeping the items already added.
     */
    @SuppressWarnings("unused")
    void parseSearchResults(JSONObject hotSearchResult, String tag) {
        try {

            JSONArray array = hotSearchResult.optJSONArray(tag);
            if (array != null && array.length() > 0) {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.optJSONObject(i);
                    SearchItem temp = new SearchItem();
                    // 影片名称
                    temp.setName(object.optString("name"));
                    temp.setCategoryName(object.optString("categoryName"));
                    temp.setPoster20(object.optString("poster20"));
                    temp.setPoster12(object.optString("poster12"));
                    temp.setPushFlag(object.optString("pushFlag"));
                    temp.setSrc(object.optString("src"));
                    temp.setAid(object.optLong("aid"));
                    // vid
                    temp.setVid(object.optLong("vid"));
                    // 视频播放连接
                    temp.setPlayUrl(object.optString("playurl"));
                    temp.setSubname(object.optString("subname"));
                    temp.setPlayFlag(object.optString("playFlag"));
                    temp.setIsEnd(object.optString("isend"));
                    // 总集数
                    temp.setEpisodes(object.optString("episodes"));
                    // 当前已更新集数
                    temp.setNowEpisodes(object.optString("nowepisodes"));
                    // 影片类型
                    temp.setVideoType(object.optString("videoType"));
                    // Defaults to 0 when the reply has no isPay field.
                    int isPay=object.optInt("isPay");
                    temp.setIsPay(isPay);
                    temp.setTemplet(object.optString("templet"));
                    searchResults.add(temp);
                }
                Logger.log(TAG, "listsize:" + searchResults.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A blank or whitespace-only keyword only shows a hint toast. Otherwise history is saved
     * before the network check, so a search made offline is still recorded. Loading is shown only
     * when a request is actually sent.
     */
    final void performSearch() {
        if (searchInput.getText().toString().trim().equals("")) {
            Toast.makeText(context, R.string.video_search_hint,
                    Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard(context, searchInput);
            saveSearchHistory();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                handler.sendEmptyMessage(MSG_NO_NETWORK_SEARCH);
            } else {
                resetSearchState();
                loadingLayout.setVisibility(View.VISIBLE);

                requestSearchResults();
            }
        }
    }

    /**
     * Clears grouped results and tab labels and returns to page 1. searchResults and episodeItems
     * are not touched here.
     */
    private void resetSearchState() {
        pageNumber = 1;
        resultsByType.clear();
        keywords.clear();
    }

    /**
     * An existing keyword has its record updated with the new time. A new keyword is inserted
     * directly while fewer than 10 records exist; with 10, the record at index 9 of the
     * newest-first list (the oldest) is deleted first, so the count stays at 10.
     */
    private void saveSearchHistory() {
        String keyword = searchInput.getText().toString().trim();
        HistoryRecord item = new HistoryRecord();
        item.setKeyword(keyword);
        // 以插入时间作为关键字搜索的时间
        item.setTime(System.currentTimeMillis() + "");

        List<HistoryRecord> list = dbHelper.findSearchByKeyword(keyword);
        if (list.size() == 0) {
            List<HistoryRecord> history = loadHistory();
            if (history == null
                    || (history != null && history.size() < maxHistorySize)) {
                dbHelper.insertSearch(item);
            } else {
                dbHelper.deleteSearch(history.get(maxHistorySize - 1).getKeyword());
                dbHelper.insertSearch(item);
            }
        } else {
            dbHelper.updateSearch(item);
        }
    }

    /**
     * Creates dbHelper on demand, so it works even before initViews. Records come back ordered by
     * time descending, so index 0 is the most recent.
     */
    private List<HistoryRecord> loadHistory() {
        if (dbHelper == null) {
            dbHelper = new DBOpenHelper(context);
        }
        List<HistoryRecord> list = dbHelper.querySearch("search", null, null,
                null, null, null, "time desc");
        return list;
    }

    /**
     * Builds SEARCH_URL + "&pn=1&ps=30&wd=" + encoded keyword; URLEncoder turns "a b" into "a+b".
     * UTF-8 is always supported on the Java platform, so the catch branch does not run in
     * practice.
     */
    final void requestSearchResults() {
        try {
            searchUrl = AppConfig.SEARCH_URL + "&pn=" + pageNumber + "&ps="
                    + pageSize + "&wd="
                    + URLEncoder.encode(searchInput.getText().toString().trim(), "utf-8");
            Logger.log(TAG, "searchUrl:" + searchUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JsonObjectRequest searchRequest = new JsonObjectRequest(
                searchUrl, null, new SearchResponseListener(this),
                new SearchResponseErrorLogListener(this));
        requestQueue.add(searchRequest);
    }

    /**
     * Groups an item under its key and creates the list on first use: addResult(2, a) then
     * addResult(2, b) gives {2: [a, b]}.
     */
    void addResult(int position, VideoItem item) {
        if (!resultsByType.containsKey(position)) {
            resultsByType.put(position, new ArrayList<VideoItem>());
        }
        resultsByType.get(position).add(item);
    }

    /**
     * Appends the encoded, trimmed keyword directly to SUGGEST_URL. It expects a JSON array reply,
     * which is handled by HotWordResponseListener.
     */
    final void requestSuggestions() {
        try {
            suggestUrl = AppConfig.SUGGEST_URL
                    + URLEncoder.encode(searchInput.getText().toString().trim(), "utf-8");
            Logger.log(TAG, "suggestUrl:" + suggestUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JsonArrayRequest suggestRequest = new JsonArrayRequest(
                suggestUrl, new HotWordResponseListener(this),
                new HotWordErrorLogListener(this));
        requestQueue.add(suggestRequest);
    }

    /**
     * Static so it can be used with any context. It uses the view's window token, so the view must
     * be attached to a window for the keyboard to close.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * While results are visible, Back clears the input and returns to the frame layout; otherwise
     * it closes the activity. setText("") also fires the TextWatcher added in initViews.
     */
    final void handleBack() {
        if (resultLayout.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            resultLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    // Strips the outer delimiters and returns the unquoted value after the first ':'
    static String extractName(String string) {
        // For {"name":"abc"}: the outer braces are stripped, the text is split on ':' giving
        // "name" and "abc" with quotes, and the quotes around the second part are removed, giving
        // abc. Null, empty or colon-free input returns "".
        String result = "";
        if (string != null && string.length() > 0) {
            string = string.substring(1, string.length() - 1);
            String[] temp = string.split(":");
            if (temp.length > 1) {
                result = temp[1].substring(1, temp[1].length() - 1);
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is always consumed here and routed through handleBack, so the default
        // finish happens only through that method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads started by Volley.newRequestQueue; the null check covers
        // the case where initViews never ran.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
