/*
 * Search-result page that inflates a grid layout, shows the result count and binds a
 * VideoListAdapter over the item list. Taps go to TotalItemClickListener, which reads the
 * package-visible context, items and handler fields. setItems replaces the list and rebuilds the
 * adapter. The inflated rootView is never added to this layout; callers must place what getView
 * returns themselves.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.Logger;

import java.util.ArrayList;

public class TotalResultView extends RelativeLayout{
    private final static String TAG = TotalResultView.class.getSimpleName();

    private final static int NO_NETWORK_WHAT = 1;

    Context context;
    ArrayList<VideoItem> items = new ArrayList<VideoItem>();

    private View rootView;
    private TextView countText;
    private GridView gridView;
    private VideoListAdapter adapter;

    /**
     * Bound to the looper of the thread that builds the view. Message 1 shows the network-failure
     * toast, and other codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case NO_NETWORK_WHAT: {
                    Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }; 
    
    public TotalResultView(Context context, ArrayList<VideoItem> items) {
        super(context);
        this.context = context;
        this.items = items;
        initViews();
    }

    private void initViews(){
        rootView = LayoutInflater.from(context).inflate(R.layout.view_total, null);
        gridView = (GridView) rootView.findViewById(R.id.gv_total);
        countText = (TextView) rootView.findViewById(R.id.tv_number);
        // The string resource is a format that takes the count; for example, 12 items fill in 12.
        countText.setText(String.format(context.getString(R.string.search_result_data_number), items.size()));
        adapter = new VideoListAdapter(context,items, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new TotalItemClickListener(this));

    }

    public void setItems(ArrayList<VideoItem> items) {
        this.items = items;
        Logger.log(TAG, "list size:" + this.items.size());
        countText.setText(String.format(context.getString(R.string.search_result_data_number), this.items.size()));
        // A new adapter is created and set, since the old one was built over the previous list.
        adapter = new VideoListAdapter(context, this.items, false);
        gridView.setAdapter(adapter);
    }

    public View getView() {
        return rootView;
    }
}
