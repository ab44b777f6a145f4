/*
 * Parses a JSON array of hot-word entries into ChannelInfo objects appended to the activity's
 * suggestItems. It then sends handler message 3 so the activity refreshes its suggestion view.
 * Message 3 goes out whether the array is null, empty or fully parsed.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ChannelInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class HotWordResponseListener implements Response.Listener<JSONArray> {
	final SearchResultActivity activity;

	HotWordResponseListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onResponse(JSONArray response) {
		if ((response != null)
				&& (response.length() > 0)) {
			int length = response.length();
			// The loop has no condition of its own. It ends only through the j >= length branch,
			// which sends message 3 and returns, so the send after the if is reached only for a
			// null or empty array.
			for (int j = 0;; j++) {
				if (j >= length) {
					activity.handler.sendEmptyMessage(3);
					return;
				}
				JSONObject item = response
						.optJSONObject(j);
				ChannelInfo channelInfo = new ChannelInfo();
				// optInt yields 0 for a missing or non-numeric field, so an entry without "aid"
				// gets aid 0 rather than failing.
				channelInfo.setAid(Integer.valueOf(item
						.optInt("aid")));
				channelInfo.setCategory(item
						.optString("category"));
				channelInfo
						.setCategoryId(Integer.valueOf(item
								.optInt("category_id")));
				channelInfo.setDataType(Integer.valueOf(item
						.optInt("data_type")));
				channelInfo.setDirector(item
						.optString("director"));
				channelInfo.setEpisodes(Integer.valueOf(item
						.optInt("episodes")));
				channelInfo.setIsEnd(Integer.valueOf(item
						.optInt("is_end")));
				channelInfo.setName(item
						.optString("name"));
				channelInfo
						.setNowEpisodes(Integer.valueOf(item
								.optInt("now_episodes")));
				channelInfo.setPostorSt(item
						.optString("postor_st"));
				channelInfo
						.setStarring(item.optString("starring"));
				channelInfo.setSubCategoryName(item
						.optString("sub_category_name"));
				channelInfo.setVid(item
						.optString("vid"));
				channelInfo.setVideoList(item
						.optString("video_list"));
				channelInfo.setVideoTypeName(item
						.optString("video_type_name"));
				// Entries are appended and never replace earlier ones; SearchTextWatcher2 clears
				// suggestItems before each new request.
				activity.suggestItems.add(channelInfo);
			}
		}
		activity.handler.sendEmptyMessage(3);
	}
}
