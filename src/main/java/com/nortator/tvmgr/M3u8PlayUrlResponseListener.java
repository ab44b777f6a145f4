/*
 * Handles a response that carries both an m3u8 and an mp4 play URL. Both are stored on the
 * activity, and then one of them is opened in the player. The m3u8 URL is used when present; a
 * missing key gives "", which falls back to the mp4 URL, and when both are empty the empty-URL
 * message is shown. Example: an m3u8 of "" and an mp4 of "a.mp4" opens a.mp4.
 */
package com.nortator.tvmgr;

import android.widget.Toast;

import com.android.volley.Response;
import com.nortator.tvmgr.utils.Logger;

import org.json.JSONObject;

class M3u8PlayUrlResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailActivity activity;

    M3u8PlayUrlResponseListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response changes nothing.
        if (response != null) {
            this.activity.m3u8PlayUrl = response.optString("m3u8_play_url", "");
            this.activity.mp4PlayUrl = response.optString("mp4_play_url", "");
            Logger.log(VideoDetailActivity.TAG, "m3u8:" + this.activity.m3u8PlayUrl + "\nmp4:" + this.activity.mp4PlayUrl);
            // From here on, handling matches PlayUrlResponseListener.
            String playUrl = this.activity.m3u8PlayUrl.equals("") ? this.activity.mp4PlayUrl : this.activity.m3u8PlayUrl;
            if (!playUrl.equals("")) {
                // An invalid URL only shows a message and a toast, and playerReady and
                // playSessionId keep their old values.
                if (this.activity.isUrlInvalid(playUrl)) {
                    this.activity.loadingMessage.setText(this.activity.getString(R.string.url_invalid));
                    Toast.makeText(this.activity.context, this.activity.getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    this.activity.playerController.openVideo(playUrl, this.activity.playPosition);
                    if (!this.activity.isProjecting) {
                        this.activity.playerController.start();
                    }

                    // This URL is what the handler reopens when projection ends.
                    this.activity.playSessionId = playUrl;
                    this.activity.playerReady = true;
                    if (this.activity.isProjecting) {
                        this.activity.reportPlayState();
                    }
                }

            } else {
                this.activity.playSessionId = "";
                this.activity.playerReady = false;
                this.activity.showPlayUrlEmpty();
            }
        }
    }
}
