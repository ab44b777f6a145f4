package com.nortator.tvmgr.fragment;

import android.widget.BaseAdapter;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.view.LocalMusicView;
import com.nortator.tvmgr.view.PictureView;
import com.nortator.tvmgr.view.VideoView;

/**
 * 本地投影：图片、音乐、视频三个标签页。
 */
public class FragmentLocalShadow extends TabPagesFragment {

    @Override
    void addPages() {
        titles.add(getString(R.string.local_projection_picture));
        titles.add(getString(R.string.local_projection_music));
        titles.add(getString(R.string.local_projection_video));
        pages.add(new PictureView(context).getView());
        pages.add(new LocalMusicView(context).getView());
        pages.add(new VideoView(context).getContentView());
    }

    @Override
    BaseAdapter createTabAdapter() {
        return new LocalShadowAdapter(this);
    }
}
