/*
 * Opens VideoDetailActivity for one ChannelInfo from the suggestion adapter. It passes the item's
 * aid, name and episode count as string extras, along with fixed src and source values.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.View;

import com.nortator.tvmgr.data.ChannelInfo;

class OpenVideoDetailClickListener implements View.OnClickListener {
	final SearchResultActivity.SuggestAdapter holder;
	final ChannelInfo item;

	OpenVideoDetailClickListener(SearchResultActivity.SuggestAdapter suggestAdapter,
			ChannelInfo channelInfo) {
		holder = suggestAdapter;
		item = channelInfo;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(holder.activity.context,
				VideoDetailActivity.class);
		// Concatenating with an empty string turns aid and episodes into strings, so every extra
		// put here is a String.
		intent.putExtra("aid", "" + this.item.getAid());
		intent.putExtra("name", this.item.getName());
		intent.putExtra("episodes", "" + this.item.getEpisodes());
		intent.putExtra("src", "1");
		intent.putExtra("source", "");

		this.holder.activity.context.startActivity(intent);
	}
}
