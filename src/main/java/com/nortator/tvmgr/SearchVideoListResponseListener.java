/*
 * Converts a JSON array of channel entries into ChannelInfo objects, appends them to the
 * activity's suggestions list, then sends handler message 3 so the handler calls showSuggestions.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ChannelInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchVideoListResponseListener implements Response.Listener<JSONArray> {
	final VideoSearchActivity activity;

    SearchVideoListResponseListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(JSONArray videoList) {
		// A null or empty array adds nothing, but message 3 is still sent.
		if (videoList != null && videoList.length() > 0) {
			int num = videoList.length();
			for (int i = 0; i < num; i++) {
				JSONObject obj = videoList.optJSONObject(i);
				ChannelInfo video = new ChannelInfo();
				// Numeric fields use optInt, so a missing or non-numeric value becomes 0. Text
				// fields use optString and become empty strings.
				video.setAid(obj.optInt("aid"));
				video.setCategory(obj.optString("category"));
				video.setCategoryId(obj.optInt("category_id"));
				video.setDataType(obj.optInt("data_type"));
				video.setDirector(obj.optString("director"));
				video.setEpisodes(obj.optInt("episodes"));
				video.setIsEnd(obj.optInt("is_end"));
				video.setName(obj.optString("name"));
				video.setNowEpisodes(obj.optInt("now_episodes"));
				video.setPostorSt(obj.optString("postor_st"));
				video.setStarring(obj.optString("starring"));
				video.setSubCategoryName(obj.optString("sub_category_name"));
				video.setVid(obj.optString("vid"));
				video.setVideoList(obj.optString("video_list"));
				video.setVideoTypeName(obj.optString("video_type_name"));
				// Entries are appended rather than replaced; the text watcher clears this list
				// before each new request.
				activity.suggestions.add(video);
			}
		}
		activity.handler.sendEmptyMessage(3);
	}

}
