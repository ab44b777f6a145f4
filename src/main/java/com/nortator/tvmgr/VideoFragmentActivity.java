/*
 * Shows a channel as swipeable pages, one VideoGridViewFragment per entry of a type-name array,
 * with a ScrollingTabsView strip bound to the ViewPager. The intent's "channelName" becomes the
 * title. Its "category" picks the array and is passed to each fragment together with that page's
 * index. initViews sets typeNames before building the pager adapter and the tab factory, since
 * both read it.
 */
package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.adapter.TabFactory;
import com.nortator.tvmgr.utils.TvUtils;
import com.nortator.tvmgr.view.ScrollingTabsView;
import com.nortator.tvmgr.view.VideoGridViewFragment;

import java.util.ArrayList;

public class VideoFragmentActivity extends FragmentActivity {
    private static final String TAG = VideoFragmentActivity.class.getSimpleName();

    private ViewPager viewPager;
    Context context;
    private String[] typeNames;

    private ImageView backButton = null;
    private TextView titleView = null;
    private ImageView searchButton = null;
    private ScrollingTabsView scrollingTabs;
    private CategoryPagerAdapter pagerAdapter;
    private ScrollTabAdapter tabAdapter;
    private String channelName;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_video_gridview);
        context = this;
        initViews();
    }

    private void initViews() {
        channelName = getIntent().getStringExtra("channelName");
        category = getIntent().getStringExtra("category");

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        scrollingTabs = (ScrollingTabsView) findViewById(R.id.scrolling_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton.setOnClickListener(new VideoFragmentCloseClickListener(this));
        titleView.setText(channelName);
        searchButton.setOnClickListener(new SearchClickListener3(this));

        // A null, empty or at most four-character value falls back to default_type. For longer
        // values the text from index 4 on is parsed as an integer, so a non-numeric tail throws
        // NumberFormatException. A tail of 13 selects life_type; every other number selects
        // default_type.
        if (TextUtils.isEmpty(category) || category.length() <= 4) {
            typeNames = context.getResources().getStringArray(R.array.default_type);
        } else {
            switch (Integer.valueOf(category.substring(4))) {
                case 3:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
                case 6:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
                case 10:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
                case 12:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
                case 13:
                    typeNames = context.getResources().getStringArray(R.array.life_type);
                    break;
                case 14:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
                case 22:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
                default:
                    typeNames = context.getResources().getStringArray(R.array.default_type);
                    break;
            }
        }
        // The offscreen limit equals the page count, so with five names up to five pages on each
        // side of the current one are kept. Every page therefore stays alive once created.
        viewPager.setOffscreenPageLimit(typeNames.length);
        viewPager.setCurrentItem(0);
        // ViewPager takes this margin in pixels, not dp.
        viewPager.setPageMargin(4);
        // The adapter's constructor reads typeNames, so it must run after the array is chosen
        // above.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabAdapter = new ScrollTabAdapter(this);
        scrollingTabs.setTabFactory(tabAdapter);
        scrollingTabs.setViewPager(viewPager);
    }

    /**
     * Builds one Button per tab from tab_scrolling. With fewer than four names each tab is a third
     * of the screen width, e.g. 1080 px gives 360 px; with four or more the layout's width stands.
     */
    private class ScrollTabAdapter implements TabFactory {
        private Activity activity;

        public ScrollTabAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View createTabView(int position) {
            Button tabView = (Button) activity.getLayoutInflater().inflate(
                    R.layout.tab_scrolling, null);
            if (typeNames.length < 4) {
                tabView.setWidth(TvUtils.getScreenWidth((Context) activity) / 3);
            }
            tabView.setText(typeNames[position]);
            return tabView;
        }
    }

    /**
     * Creates every fragment up front in its constructor and keeps them in a list. getItem returns
     * the same instance for a position each time, and getCount equals the number of type names.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < typeNames.length; i++) {
                fragments.add(VideoGridViewFragment.newInstance(category, i));
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
