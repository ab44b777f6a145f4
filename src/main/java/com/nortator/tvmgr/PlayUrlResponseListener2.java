/*
 * Handles a JSON reply carrying m3u8_play_url and mp4_play_url. A non-empty URL, with m3u8
 * preferred, becomes playSessionId and triggers reportPlayState. With neither present,
 * playSessionId is cleared and the activity either moves to the next episode or exits, with a
 * toast in each case. A null response is ignored.
 */
package com.nortator.tvmgr;

import android.widget.Toast;

import com.android.volley.Response;
import com.nortator.tvmgr.utils.Logger;

import org.json.JSONObject;

class PlayUrlResponseListener2 implements Response.Listener<JSONObject> {

	final VideoDetailActivity activity;

	PlayUrlResponseListener2(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response != null) {
			activity.m3u8PlayUrl = response.optString("m3u8_play_url", "");
			activity.mp4PlayUrl = response.optString("mp4_play_url", "");
			Logger.log(VideoDetailActivity.TAG, "m3u8:" + activity.m3u8PlayUrl + "\nmp4:" + activity.mp4PlayUrl);
			// The "" defaults from optString keep both fields non-null for the equals calls; mp4
			// is chosen only when m3u8 is empty.
			String playUrl = activity.m3u8PlayUrl.equals("") ? activity.mp4PlayUrl : activity.m3u8PlayUrl;
			if (!playUrl.equals("")) {
				activity.playSessionId = playUrl;

				activity.reportPlayState();

				return;
			}

			activity.playSessionId = "";
			// Example: episodeCursor 3 with episodeTotal 5 gives 4 < 5, so the next episode is
			// tried; cursor 4 gives 5 < 5, which is false, so reportExit runs.
			if (activity.episodeCursor + 1 < activity.episodeTotal) {
				Toast.makeText(activity.context, activity.getString(R.string.url_empty_get_next), Toast.LENGTH_SHORT).show();
				activity.reportFullScreen();

				activity.playNextEpisode();
				return;
			} else {
				Toast.makeText(activity.context, activity.getString(R.string.url_empty_close), Toast.LENGTH_SHORT).show();

				activity.reportExit();
				return;
			}
		}
	}
}
