/*
 * On click, opens StarInfoActivity for the name this listener was built with, or posts message 1
 * to the DetailView's handler when the network check fails. Each instance is bound to a single
 * name, so each clickable name needs its own listener.
 */
package com.nortator.tvmgr.view;

import android.content.Intent;
import android.view.View;

import com.nortator.tvmgr.StarInfoActivity;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class StarInfoClickListener
  implements View.OnClickListener
{
  final DetailView detailView;
  final String starName;

  StarInfoClickListener(DetailView paramDetailView, String paramString)
  {
    this.detailView = paramDetailView;
    this.starName = paramString;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!NetworkUtils.isNetworkAvailable(this.detailView.context))
    {
      this.detailView.handler.sendEmptyMessage(1);
    }
    else
    {
      Intent localIntent = new Intent(this.detailView.context, StarInfoActivity.class);
      // The name goes under "starname" and AppConfig.TYPE_STAR under "type".
      localIntent.putExtra("starname", this.starName);
      localIntent.putExtra("type", AppConfig.TYPE_STAR);
      this.detailView.context.startActivity(localIntent);
    }
  }
}
