/*
 * Shows a grid of VideoItem results with a count label above it. The layout is inflated detached
 * from this RelativeLayout, and getView hands it out for display. The constructor creates the
 * handler, then initView fills the label, binds a VideoListAdapter over dataList and installs
 * HostVarietyItemClickListener, which reaches context, handler and dataList through package
 * access. setData swaps the list and rebuilds the adapter, so the label, the grid and the click
 * lookups all move to the new list together.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.data.VideoItem;

import java.util.ArrayList;

public class HostVarietyView extends RelativeLayout {
    private static final int DEFAULT_TYPE = 1;
    private static final String TAG = MovieView.class.getSimpleName();
    /**
     * Package-private so the click listener can read context, handler and dataList.
     */
    Context context;
    Handler handler;
    ArrayList<VideoItem> dataList;
    private View rootView;
    private GridView gridView;
    private TextView numberText;
    private VideoListAdapter adapter;

    public HostVarietyView(Context context, ArrayList<VideoItem> dataList) {
        super(context);
        this.context = context;
        this.dataList = new ArrayList<VideoItem>();
        // Created before initView, so the handler exists by the time any click can arrive.
        handler = new HostVarietyHandler(HostVarietyView.this);
        this.dataList = dataList;
        initView();
    }

    private void initView() {
        // The null parent leaves rootView outside this RelativeLayout, so it is only visible where
        // getView's result is placed.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_host_variety,
                null);
        gridView = (GridView) rootView.findViewById(R.id.gv_host_variety);
        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        // The item count fills the format string's placeholder, e.g. a list of 12 items shows 12.
        // dataList must be non-null here.
        numberText.setText(String.format(context.getString(R.string.search_result_data_number),
                dataList.size()));
        adapter = new VideoListAdapter(context, dataList, false);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new HostVarietyItemClickListener(HostVarietyView.this));
    }

    public View getView() {
        return rootView;
    }

    public void setData(ArrayList<VideoItem> dataList) {
        this.dataList = dataList;
        numberText.setText(String.format(context.getString(R.string.search_result_data_number),
                this.dataList.size()));
        // A fresh adapter is set rather than the old one updated, so the grid rebinds to the new
        // list.
        adapter = new VideoListAdapter(context, this.dataList, false);
        gridView.setAdapter(adapter);
    }
}
