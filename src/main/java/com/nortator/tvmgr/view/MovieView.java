/*
 * Presents movie results as a grid with a count label. The constructor creates MovieViewHandler,
 * then initView inflates an unattached layout, shows the count, binds a VideoListAdapter to
 * dataList and sets MovieItemClickListener, which reads context, handler and dataList through
 * package access. setData moves the view to a new list by updating the count and installing a new
 * adapter. getView returns the inflated layout for whoever displays it.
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

public class MovieView extends RelativeLayout {
    private static final int DEFAULT_TYPE = 1;
    private static final String TAG = MovieView.class.getSimpleName();
    /**
     * Package-private fields shared with MovieItemClickListener.
     */
    Context context;
    Handler handler;
    private View rootView;
    private GridView gridView;
    private TextView numberText;
    private VideoListAdapter adapter;
    ArrayList<VideoItem> dataList;

    public MovieView(Context context, ArrayList<VideoItem> dataList) {
        super(context);
        this.context = context;
        this.handler = new MovieViewHandler(MovieView.this);
        this.dataList = new ArrayList<>();
        this.dataList = dataList;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so this RelativeLayout itself stays empty and getView
        // supplies the content.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_movie, null);
        gridView = (GridView) rootView.findViewById(R.id.gv_movie);
        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        // The count fills the string's placeholder, e.g. 8 items give 8. The constructor's list
        // must be non-null.
        numberText.setText(String.format(context.getString(R.string.search_result_data_number), dataList.size()));
        adapter = new VideoListAdapter(context, dataList, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MovieItemClickListener(MovieView.this));
    }

    public void setData(ArrayList<VideoItem> dataList) {
        this.dataList = dataList;
        numberText.setText(String.format(context.getString(R.string.search_result_data_number), this.dataList.size()));
        // A new adapter over the new list replaces the old one, so the grid, the count and the
        // click lookups agree.
        adapter = new VideoListAdapter(context, this.dataList, false);
        gridView.setAdapter(adapter);
        // Asks the grid to redraw from the adapter just set.
        adapter.notifyDataSetChanged();
    }

    public View getView() {
        return rootView;
    }
}
