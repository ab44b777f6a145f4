/*
 * Parses the star_list array of a Volley JSON response into StarEntry objects appended to the star
 * info activity's starList. It then posts message 1 to the activity's handler, which displays the
 * first entry. Most fields are copied with optString and become empty strings when absent, while
 * professional is required and passed through the activity's formatText. Parsing stops at the
 * first JSONException and keeps earlier entries, and the handler message is sent in either case.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;

import com.nortator.tvmgr.data.StarEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StarInfoStarListListener implements Response.Listener<JSONObject> {
    final StarInfoActivity activity;

    StarInfoStarListListener(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing or non-array star_list throws, so no entries are added, but message 1 is
            // still sent below.
            JSONArray starList = response.getJSONArray("star_list");
            if (starList != null && starList.length() > 0) {
                for (int i = 0; i < starList.length(); i++) {
                    JSONObject star = starList.getJSONObject(i);
                    StarEntry entry = new StarEntry();
                    entry.setName(star.optString("name"));
                    entry.setEnglishName(star.optString("englishName"));
                    entry.setOtherName(star.optString("otherName"));
                    // dataType is the only numeric field; optInt gives 0 when it is absent.
                    entry.setDataType(star.optInt("dataType"));
                    entry.setSid(star.optString("sid"));
                    entry.setGlobalId(star.optString("global_id"));
                    entry.setHighLightName(star.optString("highLightName"));
                    entry.setTrueName(star.optString("trueName"));
                    entry.setBirthday(star.optString("birthday"));
                    entry.setGender(star.optString("gender"));
                    entry.setArea(star.optString("area"));
                    entry.setAreaName(star.optString("areaName"));
                    entry.setDescription(star.optString("description"));
                    // professional must be a JSON object: if it is missing, this entry is dropped
                    // and later entries are not parsed.
                    JSONObject proObj = star.getJSONObject("professional");
                    entry.setProfessional(activity.formatText(proObj.toString()));
                    entry.setPostS1(star.optString("postS1"));
                    entry.setPostS2(star.optString("postS2"));
                    entry.setPostS3(star.optString("postS3"));
                    entry.setPostH1(star.optString("postH1"));
                    entry.setPostH2(star.optString("postH2"));
                    entry.setEnd(star.optString("isEnd"));
                    entry.setPostOrigin(star.optString("postOrgin"));
                    entry.setFirstWord(star.optString("firstWord"));
                    entry.setCtime(star.optString("ctime"));
                    entry.setNameQuanpin(star.optString("nameQuanpin"));
                    entry.setNameJianpin(star.optString("nameJianpin"));
                    entry.setStarSrc(star.optString("starSrc"));
                    entry.setPosition(star.optString("position"));
                    entry.setCountry(star.optString("country"));
                    entry.setHeight(star.optString("height"));
                    entry.setWeight(star.optString("weight"));
                    entry.setPlayerNum(star.optString("playerNum"));
                    entry.setTeamName(star.optString("teamName"));
                    entry.setStatus(star.optString("status"));
                    entry.setDeleted(star.optString("isdeleted"));
                    entry.setMtime(star.optString("mtime"));
                    entry.setUserId(star.optString("userid"));
                    entry.setUpdateUid(star.optString("updateuid"));
                    // Entries are appended, not replaced, so repeated responses accumulate and the
                    // handler still shows index 0.
                    activity.starList.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent after the try, so the handler runs even when parsing stopped partway.
        activity.handler.sendEmptyMessage(1);
    }

}
