/*
 * Opens the detail screen for a documentary tapped in a DocumentaryView grid, or posts message 1
 * to that view's handler when the network check fails. The context, handler and item list are read
 * from the view at tap time, so a list swapped in by setItems is the one indexed.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.NetworkUtils;

class DocumentaryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DocumentaryView documentaryView;

  DocumentaryItemClickListener(DocumentaryView paramDocumentaryView)
  {
    this.documentaryView = paramDocumentaryView;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!NetworkUtils.isNetworkAvailable(this.documentaryView.context))
    {
      this.documentaryView.handler.sendEmptyMessage(1);
    }
    else if ((this.documentaryView.items != null) && (this.documentaryView.items.size() > 0))
    {
      // The grid position indexes the view's current list directly, so the adapter must present
      // that list in the same order.
      VideoItem localVideoItem = (VideoItem)this.documentaryView.items.get(paramInt);
      Intent localIntent = new Intent(this.documentaryView.context, VideoDetailActivity.class);
      // Five extras are sent by key; "source" carries the sub-source from getSubSrc, while "src"
      // carries getSrc.
      localIntent.putExtra("aid", localVideoItem.getAid());
      localIntent.putExtra("name", localVideoItem.getName());
      localIntent.putExtra("episodes", localVideoItem.getEpisodes());
      localIntent.putExtra("src", localVideoItem.getSrc());
      localIntent.putExtra("source", localVideoItem.getSubSrc());
      this.documentaryView.context.startActivity(localIntent);
    }
  }
}
