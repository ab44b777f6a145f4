package com.nortator.tvmgr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.AnimTabLayout;
import com.nortator.tvmgr.view.LocalMusicView;
import com.nortator.tvmgr.view.PictureView;
import com.nortator.tvmgr.view.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地投影：图片、音乐、视频三个标签页。
 */
public class FragmentLocalShadow extends TvFragment implements AnimTabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener {
    Context context;
    List<String> titles = new ArrayList<String>();
    private final List<View> pages = new ArrayList<View>();
    private AnimTabLayout animTab;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_local, null);
        titles.clear();
        titles.add(getString(R.string.local_projection_picture));
        titles.add(getString(R.string.local_projection_music));
        titles.add(getString(R.string.local_projection_video));
        pages.clear();
        pages.add(new PictureView(context).getView());
        pages.add(new LocalMusicView(context).getView());
        pages.add(new VideoView(context).getContentView());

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
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setOnPageChangeListener(this);
        animTab = (AnimTabLayout) rootView.findViewById(R.id.animTab);
        animTab.clearTabs();
        animTab.setTabCount(titles.size());
        animTab.setAdapter(new LocalShadowAdapter(this));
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
