package com.nortator.tvmgr.view;

import android.content.Context;

import com.nortator.tvmgr.data.VideoItem;

import java.util.ArrayList;

/**
 * The anime results of a search: the same grid with a count as the movie results.
 */
public class AnimeView extends MovieView {
    public AnimeView(Context context, ArrayList<VideoItem> dataList) {
        super(context, dataList);
    }
}
