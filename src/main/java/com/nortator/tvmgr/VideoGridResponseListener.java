/*
 * Turns a JSON page of programs into ProgramInfo2 entries appended to the activity's videoItems,
 * storing data_count in retryCount along the way. Each element of data_list is copied field by
 * field, most fields through optString, and is added to the list only once complete. After the
 * loop ends, or after a JSONException cuts it short, message 1 goes to messageHandler, so the
 * handler sees the list in whatever state parsing left it.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.data.VideoImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoGridResponseListener implements Response.Listener<JSONObject> {
    final VideoGridViewActivity activity;

    VideoGridResponseListener(VideoGridViewActivity videogridviewactivity) {
        activity = videogridviewactivity;
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        try {
            // getInt makes data_count mandatory: if it is missing or not numeric, the
            // JSONException skips every item and jumps to the final message.
            activity.retryCount = jsonobject.getInt("data_count");
            JSONArray jsonarray = jsonobject.getJSONArray("data_list");
            // An empty data_list adds nothing but still leads to message 1 below.
            if (jsonarray != null && jsonarray.length() > 0) {
                int j = 0;
                do {
                    // A JSONException in element j keeps elements 0 to j-1, which were already
                    // added, and drops j and all later ones.
                    if (j >= jsonarray.length())
                        break;
                    JSONObject jsonobject1 = jsonarray.getJSONObject(j);
                    ProgramInfo2 programinfo2 = new ProgramInfo2();
                    // optString yields an empty string for a missing key and optInt yields 0, so
                    // absent plain fields never stop parsing.
                    programinfo2.setAlbumPic(jsonobject1.optString("albumPic"));
                    programinfo2.setContentRating(jsonobject1.optString("contentRating"));
                    programinfo2.setAid(jsonobject1.optString("aid"));
                    programinfo2.setDataType(Integer.valueOf(jsonobject1.optInt("dataType")));
                    programinfo2.setVideoType(jsonobject1.optString("videoType"));
                    programinfo2.setName(jsonobject1.optString("name"));
                    programinfo2.setHighLightName(jsonobject1.optString("highLightName"));
                    programinfo2.setEnglishName(jsonobject1.optString("englishName"));
                    programinfo2.setSubname(jsonobject1.optString("subname"));
                    programinfo2.setOtherName(jsonobject1.optString("otherName"));
                    programinfo2.setShortDesc(jsonobject1.optString("shortDesc"));
                    programinfo2.setTag(jsonobject1.optString("tag"));
                    programinfo2.setRating(jsonobject1.optString("rating"));
                    programinfo2.setCategory(jsonobject1.optString("category"));
                    programinfo2.setSubCategory(jsonobject1.optString("subCategory"));
                    programinfo2.setCategoryName(jsonobject1.optString("categoryName"));
                    programinfo2.setSubCategoryName(jsonobject1.optString("subCategoryName"));
                    programinfo2.setIsEnd(jsonobject1.optString("isEnd"));
                    programinfo2.setHasHeight(jsonobject1.optString("hasHeight"));
                    // The JSON keys allowforeign and relationid are all lower case, unlike their
                    // setter names.
                    programinfo2.setAllowForeign(jsonobject1.optString("allowforeign"));
                    programinfo2.setArea(jsonobject1.optString("area"));
                    programinfo2.setAreaName(jsonobject1.optString("areaName"));
                    programinfo2.setCopyright(jsonobject1.optString("copyright"));
                    programinfo2.setDuration(jsonobject1.optString("duration"));
                    programinfo2.setReleaseDate(jsonobject1.optString("releaseDate"));
                    programinfo2.setEpisodes(jsonobject1.optString("episodes"));
                    programinfo2.setPlayStatus(jsonobject1.optString("playStatus"));
                    // getJSONObject makes directory required: a missing or non-object value throws
                    // and ends the parse. starring and images below behave the same way.
                    JSONObject jsonobject2 = jsonobject1.getJSONObject("directory");
                    // The directory object goes to extractValue as JSON text; starring is stored
                    // as raw JSON text.
                    programinfo2.setDirectory(activity.extractValue(jsonobject2.toString()));
                    programinfo2.setStarring(jsonobject1.getJSONObject("starring").toString());
                    jsonobject2 = jsonobject1.getJSONObject("images");
                    if (jsonobject2 != null) {
                        // Only the 120*160 entry is used. When it is absent or empty, no
                        // VideoImage is set on the item.
                        String s = jsonobject2.optString("120*160", "");
                        if (!s.equals("")) {
                            VideoImage videoimage = new VideoImage();
                            videoimage.setUrl(s);
                            programinfo2.setImage(videoimage);
                        }
                    }
                    programinfo2.setSubSrc(jsonobject1.optString("subSrc"));
                    programinfo2.setIntro(jsonobject1.optString("intro"));
                    programinfo2.setIspay(jsonobject1.optString("ispay"));
                    // Unlike its neighbours, payProduct is read with getString, so an item without
                    // it ends the parse.
                    programinfo2.setPayProduct(jsonobject1.getString("payProduct"));
                    programinfo2.setRelationId(jsonobject1.optString("relationid"));
                    programinfo2.setIsHomemade(jsonobject1.optString("isHomemade"));
                    programinfo2.setCtime(jsonobject1.optString("ctime"));
                    programinfo2.setVids(jsonobject1.optString("vids"));
                    programinfo2.setNowEpisodes(jsonobject1.optString("nowEpisodes"));
                    programinfo2.setPlayStreams(jsonobject1.optString("playStreams"));
                    programinfo2.setDayCount(jsonobject1.optString("dayCount"));
                    programinfo2.setNameJianpin(jsonobject1.optString("nameJianpin"));
                    programinfo2.setNameQuanpin(jsonobject1.optString("nameQuanpin"));
                    programinfo2.setVideoTypeName(jsonobject1.optString("videoTypeName"));
                    programinfo2.setSrc(jsonobject1.optString("src"));
                    programinfo2.setLanguage(jsonobject1.optString("language"));
                    programinfo2.setVideoPlayUrls(jsonobject1.optString("videoPlayUrls"));
                    programinfo2.setUrl(jsonobject1.optString("url"));
                    programinfo2.setTvid(jsonobject1.optString("tvid"));
                    programinfo2.setPlayCount(jsonobject1.optString("playCount"));
                    // Because the item is added only after every field is set, a failure midway
                    // never leaves a partly filled entry in videoItems.
                    activity.videoItems.add(programinfo2);
                    j++;
                } while (true);
            }
        } catch (JSONException jsonexception) {
            // The error is only printed; execution continues to the message send.
            jsonexception.printStackTrace();
        }
        activity.messageHandler.sendEmptyMessage(1);
    }
}
