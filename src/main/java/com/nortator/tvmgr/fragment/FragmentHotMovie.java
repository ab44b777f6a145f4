package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.LastestRecommendView;

/**
 * 热门影视：标题栏与其页面，页面是推荐页（LastestRecommendView）。
 */
public class FragmentHotMovie extends TabPagesFragment {
    Handler handler;
    private LastestRecommendView recommendView;

    @Override
    void addPages() {
        handler = new HotMovieHandler(this);
        titles.add(getString(R.string.hot_movie_recommend));
        recommendView = new LastestRecommendView(context);
        pages.add(recommendView.getView());
    }

    /** The recommendations load again while the page has none. */
    @Override
    public void refresh() {
        super.refresh();
        if (recommendView != null) {
            recommendView.reloadIfEmpty();
        }
    }

    @Override
    BaseAdapter createTabAdapter() {
        return new HotMovieAdapter(this);
    }
}
