package com.nortator.tvmgr.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.tvmgr.data.VideoItem;

import java.util.ArrayList;

/**
 * 搜索结果的一个分类页，内容是该分类的 TotalResultView。
 */
public class ResultTabFragment extends Fragment {
    private ArrayList<VideoItem> items = new ArrayList<VideoItem>();

    public static ResultTabFragment newInstance(ArrayList<VideoItem> items) {
        ResultTabFragment fragment = new ResultTabFragment();
        fragment.items = items;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TotalResultView(getActivity(), items).getView();
    }
}
