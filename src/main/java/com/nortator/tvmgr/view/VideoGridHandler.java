/*
 * Applies a VideoGridViewFragment's UI updates by message code: 1 shows newly loaded items, 2
 * advances the loading drawable's level, 3 shows a network-failure toast. It writes the fragment's
 * adapter and reads its page number, items, grid, empty view and pull-refresh view, so those must
 * exist before a message arrives. VideoGridItemClickListener sends code 3.
 */
package com.nortator.tvmgr.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adapter.AlbumListAdapter;
import com.nortator.tvmgr.utils.NetworkUtils;

class VideoGridHandler extends Handler
{
  final VideoGridViewFragment fragment;

  VideoGridHandler(VideoGridViewFragment paramVideoGridViewFragment)
  {
    this.fragment = paramVideoGridViewFragment;
  }

  @Override
  @SuppressLint({"NewApi"})
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // Page 1, or a grid without an adapter, gets a fresh adapter, passing true only for categoryId 1, plus the empty view.
      // Later pages only refresh the adapter, scroll and finish the pull refresh.
      if (this.fragment.pageNo == 1 || this.fragment.gridView.getAdapter() == null)
      {
        if (this.fragment.categoryId == 1)
          this.fragment.adapter = new AlbumListAdapter(TvApplication.appContext, this.fragment.items, true);
        else
          this.fragment.adapter = new AlbumListAdapter(TvApplication.appContext, this.fragment.items, false);
        this.fragment.gridView.setAdapter(this.fragment.adapter);
        this.fragment.gridView.setEmptyView(this.fragment.emptyView);
        this.fragment.hideLoading();
        break;
      }
      this.fragment.adapter.notifyDataSetChanged();
      // The last visible item is placed at grid height minus the video_gridview_offset dimension
      // from the top, over 300 ms, which moves the rows below it up into view.
      this.fragment.gridView.smoothScrollToPositionFromTop(this.fragment.gridView.getLastVisiblePosition(), this.fragment.gridView.getHeight() - this.fragment.getResources().getDimensionPixelOffset(R.dimen.video_gridview_offset), 
        300);
      this.fragment.pullRefreshView.finishRefresh();
      break;
    case 2:
      // Each message adds 200 to the level; once past 10000, the drawable level ceiling, it
      // resets, e.g. 10000 + 200 = 10200 goes to 0, so the level returns to 0 every 51 messages.
      this.fragment.loadingDrawable.setLevel(200 + this.fragment.loadingDrawable.getLevel());
      if (this.fragment.loadingDrawable.getLevel() > 10000)
        this.fragment.loadingDrawable.setLevel(0);
      break;
    case 3:
      NetworkUtils.showToast(TvApplication.appContext, R.string.network_failure);
      break;
    default:
      break;
    }
  }
}
