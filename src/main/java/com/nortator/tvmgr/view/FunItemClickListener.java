/*
 * Opens the detail screen for an item tapped in a FunView grid, or posts message 1 to that view's
 * handler when the network check fails. The list, context and handler come from the view at tap
 * time, so a list set later by setItems is the one indexed.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class FunItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FunView funView;

  FunItemClickListener(FunView paramFunView)
  {
    this.funView = paramFunView;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!NetworkUtils.isNetworkAvailable(this.funView.context))
    {
      this.funView.handler.sendEmptyMessage(1);
    }
    else if ((this.funView.items != null) && (this.funView.items.size() > 0))
    {
      // The grid position indexes the view's current list directly, so the adapter must present it
      // in the same order.
      VideoItem localVideoItem = (VideoItem)this.funView.items.get(paramInt);
      Intent localIntent = new Intent(this.funView.context, VideoDetailActivity.class);
      // Five extras are sent by key; "source" holds getSubSrc and "src" holds getSrc.
      localIntent.putExtra("aid", localVideoItem.getAid());
      localIntent.putExtra("name", localVideoItem.getName());
      localIntent.putExtra("episodes", localVideoItem.getEpisodes());
      localIntent.putExtra("src", localVideoItem.getSrc());
      localIntent.putExtra("source", localVideoItem.getSubSrc());
      this.funView.context.startActivity(localIntent);
    }
  }
}
