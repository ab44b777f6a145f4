/*
 * TV drama grid page that inflates its own layout, shows a count line and binds a VideoListAdapter
 * over the items. Taps go to TvDramaItemClickListener, which reads the package-visible context,
 * items and handler fields. setData swaps in a new list and adapter. The inflated view is not
 * attached to this RelativeLayout; getView hands it to the caller.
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

import java.util.ArrayList;

public class TvDramaView extends RelativeLayout {
    private final static String TAG = MovieView.class.getSimpleName();

    private final static int NO_NETWORK_WHAT = 1;

    Context context;
    ArrayList<VideoItem> items = new ArrayList<VideoItem>();

    private View rootView;
    private TextView countText;
    private GridView gridView;
    private VideoListAdapter adapter;

    /**
     * Bound to the looper of the thread that builds the view. Only code 1 is handled, and it shows
     * the no-network toast.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case NO_NETWORK_WHAT: {
                    Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    public TvDramaView(Context context, ArrayList<VideoItem> list) {
        super(context);
        this.context = context;
        // items must be set before initViews, which reads its size for the count line.
        this.items = list;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tvdrama, null);
        gridView = (GridView) rootView.findViewById(R.id.gv_tvdrama);
        countText = (TextView) rootView.findViewById(R.id.tv_number);
        countText.setText(String.format(context.getString(R.string.search_result_data_number), items.size()));
        adapter = new VideoListAdapter(context, items, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new TvDramaItemClickListener(this));

    }

    public View getView() {
        return rootView;
    }

    public void setData(ArrayList<VideoItem> items) {
        this.items = items;
        countText.setText(String.format(context.getString(R.string.search_result_data_number), this.items.size()));
        // Replacing the adapter keeps the grid in step with the new list, which the click listener
        // also indexes.
        adapter = new VideoListAdapter(context, this.items, false);
        gridView.setAdapter(adapter);
    }


}
