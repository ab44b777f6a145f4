package com.nortator.tvmgr.fragment;

import android.widget.BaseAdapter;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.view.LocalMusicView;
import com.nortator.tvmgr.view.PictureView;
import com.nortator.tvmgr.view.VideoView;

/**
 * 本地投影：图片、音乐、视频三个标签页。
 */
public class FragmentLocalShadow extends TabPagesFragment {
    private LocalMusicView musicView;

    @Override
    void addPages() {
        titles.add(getString(R.string.local_projection_picture));
        titles.add(getString(R.string.local_projection_music));
        titles.add(getString(R.string.local_projection_video));
        pages.add(new PictureView(context).getView());
        musicView = new LocalMusicView(context);
        pages.add(musicView.getView());
        pages.add(new VideoView(context).getContentView());
    }

    /** 摇一摇换歌：设置打开时，主界面在前台期间监听 */
    @Override
    public void onResume() {
        super.onResume();
        if (SettingUtils.getInstance(context).isShakeChangeSong()) {
            musicView.startShakeDetection();
        } else {
            musicView.stopShakeDetection();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalMusicView.shakeDetector.stopListening();
    }

    @Override
    BaseAdapter createTabAdapter() {
        return new LocalShadowAdapter(this);
    }
}
