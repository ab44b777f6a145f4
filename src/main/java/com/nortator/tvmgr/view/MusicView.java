/*
 * Shows music results in a grid with a count label. The constructor sets up MusicViewHandler, then
 * initView inflates a detached layout, writes the count, binds a VideoListAdapter to dataList and
 * attaches MusicItemClickListener, which uses context, handler and dataList through package
 * access. setData switches to a new list by rewriting the count and setting a new adapter, and
 * getView returns the layout to display.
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

public class MusicView extends RelativeLayout {
    private static final int DEFAULT_TYPE = 1;
    private static final String TAG = MovieView.class.getSimpleName();
    /**
     * Package-private so MusicItemClickListener can read them.
     */
    Context context;
    Handler handler;
    ArrayList<VideoItem> dataList;
    private View rootView;
    private GridView gridView;
    private TextView numberText;
    private VideoListAdapter adapter;

    public MusicView(Context context, ArrayList<VideoItem> dataList) {
        super(context);
        this.context = context;
        this.dataList = new ArrayList<VideoItem>();
        // Created before initView, so it is in place before clicks can be delivered.
        handler = new MusicViewHandler(MusicView.this);
        this.dataList = dataList;
        initView();
    }

    private void initView() {
        // With a null parent the layout is not part of this view and is shown through getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_music,
                null);
        gridView = (GridView) rootView.findViewById(R.id.gv_music);
        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        // The placeholder receives the item count, e.g. 3 for three items. dataList must be
        // non-null.
        numberText.setText(String.format(context.getString(R.string.search_result_data_number),
                dataList.size()));
        adapter = new VideoListAdapter(context, dataList, false);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new MusicItemClickListener(MusicView.this));
    }

    public View getView() {
        return rootView;
    }

    public void setData(ArrayList<VideoItem> dataList) {
        this.dataList = dataList;
        numberText.setText(String.format(context.getString(R.string.search_result_data_number),
                this.dataList.size()));
        adapter = new VideoListAdapter(context, this.dataList, false);
        // Setting a new adapter makes the grid read the replacement list.
        gridView.setAdapter(adapter);
    }
}
