/*
 * Shows a grid of items with a line giving their count, and sends taps to FunItemClickListener.
 * The constructor stores the context and list before initView, because inflation, the count text
 * and the adapter all read them. setItems swaps in a new list, updates the count and installs a
 * fresh adapter over it. The tree is inflated without a parent; the host displays what getView
 * returns.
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

public class FunView extends RelativeLayout
{
  private static final int FIRST_PAGE = 1;
  private static final String TAG = FunView.class.getSimpleName();
  private View contentView;
  Context context;
  private GridView gridView;
  /**
   * Package-visible so the click listener can post its no-network message here.
   */
  Handler handler = new FunHandler(this);
  /**
   * Package-visible because the click listener indexes it by grid position, so it must match what
   * the adapter shows.
   */
  ArrayList<VideoItem> items = new ArrayList();
  private TextView numberText;
  private VideoListAdapter adapter;

  public FunView(Context paramContext, ArrayList<VideoItem> paramArrayList)
  {
    super(paramContext);
    this.context = paramContext;
    this.items = paramArrayList;
    initView();
  }

  private void initView()
  {
    this.contentView = LayoutInflater.from(this.context).inflate(R.layout.view_fun, null);
    this.gridView = ((GridView)this.contentView.findViewById(R.id.gv_fun));
    this.numberText = ((TextView)this.contentView.findViewById(R.id.tv_number));
    // The format resource takes one integer, the list size; an empty list shows 0.
    this.numberText.setText(String.format(this.context.getString(R.string.search_result_data_number), new Object[] { Integer.valueOf(this.items.size()) }));
    this.adapter = new VideoListAdapter(this.context, this.items, false);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new FunItemClickListener(this));
  }

  public View getView()
  {
    return this.contentView;
  }

  public void setItems(ArrayList<VideoItem> paramArrayList)
  {
    // The listener reads this field on each tap, so it sees the new list as soon as it is
    // assigned.
    this.items = paramArrayList;
    this.numberText.setText(String.format(this.context.getString(R.string.search_result_data_number), new Object[] { Integer.valueOf(this.items.size()) }));
    // A fresh adapter wraps the new list instead of reusing the old one.
    this.adapter = new VideoListAdapter(this.context, this.items, false);
    this.gridView.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
  }
}
