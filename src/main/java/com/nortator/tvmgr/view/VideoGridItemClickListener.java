/*
 * Opens the detail screen for a program tapped in a VideoGridViewFragment grid, or sends message 3
 * to the fragment's handler when the network check fails. Both the check and the launch use the
 * application context rather than the fragment's own, which is why the intent needs a new-task
 * flag.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.VideoDetailActivity;
import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.utils.NetworkUtils;

class VideoGridItemClickListener
  implements AdapterView.OnItemClickListener
{
  final VideoGridViewFragment fragment;

  VideoGridItemClickListener(VideoGridViewFragment paramVideoGridViewFragment)
  {
    this.fragment = paramVideoGridViewFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!NetworkUtils.isNetworkAvailable(TvApplication.appContext))
    {
      this.fragment.handler.sendEmptyMessage(3);
    }
    else if ((this.fragment.items != null) && (this.fragment.items.size() > 0))
    {
      // The position indexes the fragment's current items directly, so the adapter must present
      // them in the same order.
      ProgramInfo2 localProgramInfo2 = (ProgramInfo2)this.fragment.items.get(paramInt);
      String str = localProgramInfo2.getEpisodes();
      // An empty or "0" episode count is sent as "1", so the detail screen always receives at
      // least one episode.
      if (str.equals("")) {
        str = "1";
      }
      if (str.equals("0")) {
        str = "1";
      }
      Intent localIntent = new Intent(TvApplication.appContext, VideoDetailActivity.class);
      // Starting an activity from the application context, which is not an Activity, requires
      // FLAG_ACTIVITY_NEW_TASK.
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localIntent.putExtra("aid", localProgramInfo2.getAid());
      localIntent.putExtra("name", localProgramInfo2.getName());
      localIntent.putExtra("episodes", str);
      localIntent.putExtra("src", localProgramInfo2.getSrc());
      localIntent.putExtra("source", localProgramInfo2.getSubSrc());
      TvApplication.appContext.startActivity(localIntent);
    }
  }
}
