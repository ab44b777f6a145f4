package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortator.tvmgr.R;

/**
 * 热门影视：标题栏与其页面。推荐页的内容尚未接入，页面显示空状态。
 */
public class FragmentHotMovie extends TabPagesFragment {
    Handler handler;

    @Override
    void addPages() {
        handler = new HotMovieHandler(this);
        titles.add(getString(R.string.hot_movie_recommend));
        TextView empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.hot_movie_empty);
        pages.add(empty);
    }

    @Override
    BaseAdapter createTabAdapter() {
        return new HotMovieAdapter(this);
    }
}
