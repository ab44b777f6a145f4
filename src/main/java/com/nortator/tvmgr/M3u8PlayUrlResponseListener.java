package com.nortator.tvmgr;

import android.widget.Toast;

import com.android.volley.Response;
import com.nortator.tvmgr.utils.Logger;

import org.json.JSONObject;

/**
 * Plays the m3u8 URL, falling back to the mp4 URL when m3u8 is empty or missing. Both values are
 * stored on the activity.
 */
class M3u8PlayUrlResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailActivity activity;

    M3u8PlayUrlResponseListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            this.activity.unusedTextA = response.optString("m3u8_play_url", "");
            this.activity.unusedTextB = response.optString("mp4_play_url", "");
            Logger.log(VideoDetailActivity.TAG, "m3u8:" + this.activity.unusedTextA + "\nmp4:" + this.activity.unusedTextB);
            // This local unusedTextB holds the chosen URL, not the activity field of that name.
            // From here on, handling matches PlayUrlResponseListener.
            String unusedTextB = this.activity.unusedTextA.equals("") ? this.activity.unusedTextB : this.activity.unusedTextA;
            if (!unusedTextB.equals("")) {
                if (this.activity.isUrlInvalid(unusedTextB)) {
                    this.activity.loadingMessage.setText(this.activity.getString(R.string.url_invalid));
                    Toast.makeText(this.activity.context, this.activity.getString(R.string.url_invalid), 0).show();
                } else {
                    this.activity.playerController.openVideo(unusedTextB, this.activity.playPosition);
                    if (!this.activity.isProjecting) {
                        this.activity.playerController.start();
                    }

                    this.activity.playSessionId = unusedTextB;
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
