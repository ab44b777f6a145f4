package com.nortator.tvmgr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.AnimTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门影视：标题栏与其页面。推荐页的内容尚未接入，页面显示空状态。
 */
public class FragmentHotMovie extends TvFragment implements AnimTabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    Context context;
    List<String> titles = new ArrayList<String>();
    Handler handler;
    private final List<View> pages = new ArrayList<View>();
    private AnimTabLayout animTab;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        handler = new HotMovieHandler(this);
        rootView = inflater.inflate(R.layout.fragment_local, null);
        titles.clear();
        titles.add(getString(R.string.hot_movie_recommend));
        pages.clear();
        TextView empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.hot_movie_empty);
        pages.add(empty);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(this);
        animTab = (AnimTabLayout) rootView.findViewById(R.id.animTab);
        animTab.clearTabs();
        animTab.setTabCount(titles.size());
        animTab.setAdapter(new HotMovieAdapter(this));
        animTab.setOnTabSelectedListener(this);
        return rootView;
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
    public void refresh() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    protected boolean handleTouch(View v, MotionEvent event) {
        return false;
    }
}
