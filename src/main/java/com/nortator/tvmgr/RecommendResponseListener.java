/*
 * Fills the activity's recommendations. The four list keys under "data" are parsed into
 * searchResults, six distinct random items from them are copied into suggestResults, and message 6
 * asks the handler to show suggestResults in the grid.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.SearchItem;

import java.util.Random;

import org.json.JSONObject;

class RecommendResponseListener implements Response.Listener<JSONObject> {
	final SearchResultActivity activity;

	RecommendResponseListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject data = response
				.optJSONObject("data");
		activity.parseSearchResults(data, "tv_list");
		activity.parseSearchResults(data, "cartoon_list");
		activity.parseSearchResults(data, "zongyi_list");
		activity.parseSearchResults(data, "movie_list");
		// pick six distinct random items as recommendations
		if ((activity.searchResults != null)
				&& (activity.searchResults.size() >= 6)) {
			// Indices are drawn with replacement and repeats are skipped by contains, so with ten
			// results the loop may draw more than six times before it holds six distinct items.
			int size = activity.searchResults.size();
			Random random = new Random();
			do {
				int index = random.nextInt(size);
				SearchItem searchItem = (SearchItem) activity.searchResults
						.get(index);
				if (!activity.suggestResults.contains(searchItem))
					activity.suggestResults.add(searchItem);
			} while (activity.suggestResults.size() < 6);
		}
		// Sent even when fewer than six results exist, in which case suggestResults is left as it
		// was.
		activity.handler.sendEmptyMessage(6);
	}
}
