/*
 * Displays a counted grid of VideoItem entries for an involved-variety list. initView inflates a
 * layout that is not attached to this RelativeLayout, so callers show it through getView. It sets
 * the count text, binds a VideoListAdapter to dataList and hooks up
 * InvolvedVarietyItemClickListener, which uses this view's context, handler and dataList through
 * package access. setData replaces the list, updates the count and sets a new adapter, keeping
 * grid and click lookups on the same list.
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

public class InvolvedVarietyView extends RelativeLayout {
    private static final int DEFAULT_TYPE = 1;
    private static final String TAG = MovieView.class.getSimpleName();
    /**
     * Package-private so InvolvedVarietyItemClickListener can reach context, handler and dataList.
     */
    Context context;
    Handler handler;
    ArrayList<VideoItem> dataList;
    private View rootView;
    private GridView gridView;
    private TextView numberText;
    private VideoListAdapter adapter;

    public InvolvedVarietyView(Context context, ArrayList<VideoItem> dataList) {
        super(context);
        this.context = context;
        this.dataList = new ArrayList<VideoItem>();
        // The handler is ready before initView wires the click listener that posts to it.
        handler = new InvolvedVarietyHandler(InvolvedVarietyView.this);
        this.dataList = dataList;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the grid only appears where getView's result is added.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_involved_variety,
                null);
        gridView = (GridView) rootView.findViewById(R.id.gv_involved_variety);
        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        // The count placeholder gets dataList.size(), e.g. 5 results show 5. The list passed to
        // the constructor must be non-null.
        numberText.setText(String.format(context.getString(R.string.search_result_data_number),
                dataList.size()));
        adapter = new VideoListAdapter(context, dataList, false);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new InvolvedVarietyItemClickListener(InvolvedVarietyView.this));
    }

    public View getView() {
        return rootView;
    }

    public void setData(ArrayList<VideoItem> dataList) {
        this.dataList = dataList;
        numberText.setText(String.format(context.getString(R.string.search_result_data_number),
                this.dataList.size()));
        // Replacing the adapter, not mutating it, makes the grid read the new list from the start.
        adapter = new VideoListAdapter(context, this.dataList, false);
        gridView.setAdapter(adapter);
    }
}
