/*
 * Takes the first info entry of the first data item in a play-URL response as the main URL, stores
 * three backup URLs, and opens the main URL in the activity's player. Playback starts locally only
 * when not projecting. While projecting, the video is opened but not started, and reportPlayState
 * is called instead. An empty main URL or a parse failure clears playSessionId and playerReady and
 * shows the empty-URL message.
 */
package com.nortator.tvmgr;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PlayUrlResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailActivity activity;

    PlayUrlResponseListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response leaves all state unchanged and shows nothing.
        if (response != null) {
            // getJSONArray and getString throw on a missing data, infos or mainUrl, or an empty array.
            // The catch then shows the empty-URL message. A missing backUrl field is stored as "".
            try {
                this.activity.mainUrl = response.getJSONArray("data")
                        .getJSONObject(0).getJSONArray("infos").getJSONObject(0)
                        .getString("mainUrl");
                // The backup URLs are only stored here; this listener never opens them.
                this.activity.backUrl0 = response.getJSONArray("data").getJSONObject(0).getJSONArray("infos")
                        .getJSONObject(0).optString("backUrl0");
                this.activity.backUrl1 = response.getJSONArray("data").getJSONObject(0).getJSONArray("infos")
                        .getJSONObject(0).optString("backUrl1");
                this.activity.backUrl2 = response.getJSONArray("data").getJSONObject(0).getJSONArray("infos")
                        .getJSONObject(0).optString("backUrl2");
                if (!this.activity.mainUrl.equals("")) {
                    // An invalid main URL only shows a message and a toast, and playerReady and
                    // playSessionId keep their old values.
                    if (this.activity.isUrlInvalid(this.activity.mainUrl)) {
                        this.activity.loadingMessage.setText(this.activity.getString(R.string.url_invalid));
                        Toast.makeText(this.activity.context, this.activity.getString(R.string.url_invalid), Toast.LENGTH_SHORT).show();
                    } else {
                        this.activity.playerController.openVideo(this.activity.mainUrl, this.activity.playPosition);
                        if (!this.activity.isProjecting) {
                            this.activity.playerController.start();
                        }

                        // playSessionId keeps the opened URL so that the handler can reopen it
                        // when projection ends.
                        this.activity.playSessionId = this.activity.mainUrl;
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
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.playSessionId = "";
                this.activity.playerReady = false;
                this.activity.showPlayUrlEmpty();
            }

        }
    }
}
