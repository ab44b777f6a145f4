/*
 * Handles a tap in the EpisodesView list. Position 0 is reported as episode 1, and that row is
 * marked selected in the adapter and redrawn, with no network check first.
 */
package com.nortator.tvmgr.view;

import android.view.View;
import android.widget.AdapterView;

class EpisodeListClickListener
  implements AdapterView.OnItemClickListener
{
  final EpisodesView episodesView;

  EpisodeListClickListener(EpisodesView paramEpisodesView)
  {
    this.episodesView = paramEpisodesView;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.episodesView.episodeListener.onEpisodeSelected(1 + paramInt);
    this.episodesView.listAdapter.setSelected(paramInt);
    this.episodesView.listAdapter.notifyDataSetChanged();
  }
}
