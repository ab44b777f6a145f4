package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nortator.tvmgr.data.ExtraInfo;
import com.nortator.tvmgr.data.StarEntry;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.view.AnimTabLayout;
import com.nortator.tvmgr.view.HostVarietyView;
import com.nortator.tvmgr.view.InvolvedVarietyView;
import com.nortator.tvmgr.view.MovieView;
import com.nortator.tvmgr.view.MusicView;
import com.nortator.tvmgr.view.TvDramaView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 明星页：资料（头像、姓名、生日、性别、简介）和按类别分页的作品。
 * 附加数据 "starname" 为明星名，"type" 为 AppConfig.TYPE_STAR。
 */
public class StarInfoActivity extends Activity implements AnimTabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    static final String TAG = StarInfoActivity.class.getSimpleName();
    static int dataState;

    Context context;
    Handler handler;
    int dataCount;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    ImageView photoView;
    TextView nameText, englishNameText, birthdayText, genderText, descriptionText;

    List<StarEntry> starList = new ArrayList<StarEntry>();
    List<ExtraInfo> extraInfoList = new ArrayList<ExtraInfo>();
    List<String> tabTitles = new ArrayList<String>();
    List<View> tabViews = new ArrayList<View>();
    ArrayList<VideoItem> categoryOneList = new ArrayList<VideoItem>(), categoryTwoList = new ArrayList<VideoItem>(),
            categoryNineList = new ArrayList<VideoItem>(), categoryElevenOneList = new ArrayList<VideoItem>(),
            categoryElevenTwoList = new ArrayList<VideoItem>();
    MovieView categoryOneTab;
    TvDramaView categoryTwoTab;
    MusicView categoryNineTab;
    HostVarietyView categoryElevenOneTab;
    InvolvedVarietyView categoryElevenTwoTab;

    private AnimTabLayout animTab;
    private ViewPager viewPager;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_info);
        context = this;
        handler = new StarInfoHandler(this);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        photoView = (ImageView) findViewById(R.id.iv_photo);
        nameText = (TextView) findViewById(R.id.tv_name);
        englishNameText = (TextView) findViewById(R.id.tv_english_name);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        genderText = (TextView) findViewById(R.id.tv_gender);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        findViewById(R.id.iv_search).setOnClickListener(new StarInfoSearchClickListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new StarInfoCloseListener(this));

        categoryOneTab = new MovieView(this, categoryOneList);
        categoryTwoTab = new TvDramaView(this, categoryTwoList);
        categoryNineTab = new MusicView(this, categoryNineList);
        categoryElevenOneTab = new HostVarietyView(this, categoryElevenOneList);
        categoryElevenTwoTab = new InvolvedVarietyView(this, categoryElevenTwoList);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ManagerActivity.MyViewPagerAdapter(tabViews));
        viewPager.setOnPageChangeListener(this);
        animTab = (AnimTabLayout) findViewById(R.id.animTab);
        animTab.setOnTabSelectedListener(this);

        dataState = 1;
        String name = getIntent().getStringExtra("starname");
        String query;
        try {
            query = URLEncoder.encode(name == null ? "" : name, "utf-8") + "&type="
                    + getIntent().getIntExtra("type", AppConfig.TYPE_STAR);
        } catch (UnsupportedEncodingException e) {
            query = "";
        }
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new JsonObjectRequest(AppConfig.STAR_LIST_URL + query, null,
                new StarInfoStarListListener(this), new StarInfoStarListErrorListener(this)));
        requestQueue.add(new JsonObjectRequest(AppConfig.STAR_DATA_URL + query, null,
                new StarInfoDataListener(this), new StarInfoDataErrorListener(this)));
    }

    /**
     * 取 {"id":"名字"} 形式文本中的名字。
     */
    String formatText(String text) {
        return SearchResultActivity.extractName(text);
    }

    void setTabCount(int count) {
        viewPager.getAdapter().notifyDataSetChanged();
        animTab.clearTabs();
        animTab.setTabCount(count);
        animTab.setAdapter(new StarInfoTabAdapter(this));
    }

    @Override
    public void onTabSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageSelected(int position) {
        animTab.selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
