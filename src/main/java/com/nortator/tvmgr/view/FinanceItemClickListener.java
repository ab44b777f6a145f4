/*
 * Opens the detail screen for a finance item tapped in a FinanceView grid, or posts message 1 to
 * that view's handler when the network check fails. The list, context and handler are read from
 * the view at tap time, so a list set later by setItems is the one indexed.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class FinanceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FinanceView financeView;

  FinanceItemClickListener(FinanceView paramFinanceView)
  {
    this.financeView = paramFinanceView;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!NetworkUtils.isNetworkAvailable(this.financeView.context))
    {
      this.financeView.handler.sendEmptyMessage(1);
    }
    else if ((this.financeView.items != null) && (this.financeView.items.size() > 0) && (paramInt < this.financeView.items.size()))
    {
      VideoItem localVideoItem = (VideoItem)this.financeView.items.get(paramInt);
      Intent localIntent = new Intent(this.financeView.context, VideoDetailActivity.class);
      // Extras carry the aid, name, episode count, source and sub-source, the last under the key
      // "source".
      localIntent.putExtra("aid", localVideoItem.getAid());
      localIntent.putExtra("name", localVideoItem.getName());
      localIntent.putExtra("episodes", localVideoItem.getEpisodes());
      localIntent.putExtra("src", localVideoItem.getSrc());
      localIntent.putExtra("source", localVideoItem.getSubSrc());
      this.financeView.context.startActivity(localIntent);
    }
  }
}
