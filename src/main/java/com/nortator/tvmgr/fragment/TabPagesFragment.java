package com.nortator.tvmgr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortator.tvmgr.ManagerActivity;
import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.AnimTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏加分页的 Fragment：每个标题一页，标题栏与页面互相跟随。
 */
abstract class TabPagesFragment extends TvFragment implements AnimTabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    Context context;
    List<String> titles = new ArrayList<String>();
    final List<View> pages = new ArrayList<View>();
    private AnimTabLayout animTab;
    private ViewPager viewPager;

    /** Adds one title and one page for each tab; context is set by then. */
    abstract void addPages();

    /** The title strip's adapter over titles. */
    abstract BaseAdapter createTabAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_local, null);
        titles.clear();
        pages.clear();
        addPages();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new ManagerActivity.MyViewPagerAdapter(pages));
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setOnPageChangeListener(this);
        animTab = (AnimTabLayout) rootView.findViewById(R.id.animTab);
        animTab.clearTabs();
        animTab.setTabCount(titles.size());
        animTab.setAdapter(createTabAdapter());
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
