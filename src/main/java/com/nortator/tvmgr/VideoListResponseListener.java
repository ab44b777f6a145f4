/*
 * Flattens a JSON array of groups, each holding a videoList array, into ChannelInfo2 entries
 * appended to episodeList. playList is then pointed at that same list, episodeTotal is updated,
 * and currentEpisodeIndex falls back to 0 when out of range. Message 5 goes to eventHandler after
 * every response, whether empty or not.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ChannelInfo2;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoListResponseListener implements Response.Listener<JSONArray> {

	final VideoDetailActivity activity;

	VideoListResponseListener(VideoDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onResponse(JSONArray response) {
		if (response != null && response.length() > 0) {
			int i = response.length();
			for (int j = 0; j < i; j++) {
				// Groups without a non-empty videoList are skipped. Entries are appended to
				// whatever episodeList already holds rather than replacing it.
				JSONArray videoList = response.optJSONObject(j).optJSONArray("videoList");
				if (videoList != null && videoList.length() > 0) {
					int k = videoList.length();
					for (int l = 0; l < k; l++) {
						JSONObject localJSONObject = videoList.optJSONObject(l);
						ChannelInfo2 channelInfo = new ChannelInfo2();
						channelInfo.setNumber(localJSONObject.optString("aorder"));
						// Missing keys fall back to the "" default of optString and the 0 default
						// of optInt.
						channelInfo.setDataType(Integer.valueOf(localJSONObject.optInt("dataType")));
						channelInfo.setGlobalVid(localJSONObject.optString("global_vid"));
						channelInfo.setMmsId(localJSONObject.optString("mid"));
						channelInfo.setName(localJSONObject.optString("name"));
						channelInfo.setEpisodeName(localJSONObject.optString("subName"));
						channelInfo.setWebUrl(localJSONObject.optString("url"));
						channelInfo.setVideoPanid(localJSONObject.optString("videoPanid"));
						activity.episodeList.add(channelInfo);
					}
				}

			}

			// playList and episodeList now refer to one list object, so a later change made
			// through either name is seen through both.
			activity.playList = activity.episodeList;
			if (activity.playList != null) {
				activity.episodeTotal = activity.playList.size();
				// Example: episodeTotal 3 with currentEpisodeIndex 3 gives 4 > 3, so the index
				// resets to 0; index 2 gives 3 > 3, which is false, so it is kept.
				if (activity.currentEpisodeIndex + 1 > activity.episodeTotal) {
					activity.currentEpisodeIndex = 0;
				}
			}
		}
		activity.eventHandler.sendEmptyMessage(5);
	}
}
