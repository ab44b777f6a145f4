/*
 * Handles a tap on an episode number in the EpisodesView grid. It stores the tapped number as the
 * selection, reports it to the view's listener, then redraws the grid so the highlight moves to
 * that cell.
 */
package com.nortator.tvmgr.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.Logger;
import com.nortator.tvmgr.utils.NetworkUtils;

class EpisodeGridClickListener
  implements AdapterView.OnItemClickListener
{
  final EpisodesView episodesView;

  EpisodeGridClickListener(EpisodesView paramEpisodesView)
  {
    this.episodesView = paramEpisodesView;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Logger.log(EpisodesView.TAG, "episodes gridview click position:" + paramInt);
    if (!NetworkUtils.isNetworkAvailable(this.episodesView.context))
    {
      // Without network, only message 1 is posted and the selection stays as it was.
      this.episodesView.handler.sendEmptyMessage(1);
    }
    else
    {
      // The number comes from the cell's own text rather than its position, so it is right for
      // both orders; in a descending range "50-1", position 0 reads "50".
      TextView localTextView = (TextView)paramView.findViewById(R.id.tv_episodes);
      this.episodesView.selectedEpisode =  localTextView.getText().toString();
      // setListener must have been called before any tap, and the cell text must parse as an
      // integer.
      this.episodesView.episodeListener.onEpisodeSelected(Integer.valueOf(this.episodesView.selectedEpisode));
      this.episodesView.gridAdapter.notifyDataSetChanged();
    }
  }
}
