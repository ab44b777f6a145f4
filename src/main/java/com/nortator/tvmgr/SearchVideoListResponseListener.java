package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ChannelInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills activity.suggestions from a JSON array and posts message 3 to show them. A null or empty
 * array still posts it.
 */
class SearchVideoListResponseListener implements Response.Listener<JSONArray> {
	final VideoSearchActivity activity;

    SearchVideoListResponseListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(JSONArray videoList) {
		if (videoList != null && videoList.length() > 0) {
			int num = videoList.length();
			for (int i = 0; i < num; i++) {
				JSONObject obj = videoList.optJSONObject(i);
				ChannelInfo video = new ChannelInfo();
				// Missing keys become 0 or "" through optInt and optString.
				video.setId(obj.optInt("aid"));
				video.setName(obj.optString("category"));
				video.setSortOrder(obj.optInt("category_id"));
				video.setType(obj.optInt("data_type"));
				video.setLogoUrl(obj.optString("director"));
				video.setStatus(obj.optInt("episodes"));
				video.setGroupId(obj.optInt("is_end"));
				video.setEpgUrl(obj.optString("name"));
				video.setCount(obj.optInt("now_episodes"));
				video.setStreamUrl(obj.optString("postor_st"));
				video.setLanguage(obj.optString("starring"));
				video.setRegion(obj.optString("sub_category_name"));
				video.setCategory(obj.optString("vid"));
				video.setDescription(obj.optString("video_list"));
				video.setRemark(obj.optString("video_type_name"));
				activity.suggestions.add(video);
			}
		}
		activity.handler.sendEmptyMessage(3);
	}

}
