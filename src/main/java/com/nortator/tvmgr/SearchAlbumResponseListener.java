/*
 * Parses an album list response into VideoItem objects, appends them to the activity's videos list
 * and then sends handler message 1, which rebuilds the result grid over that list. Flat fields are
 * copied with optString, so absent keys become empty strings. Directory, starring, images and
 * videoList are read with strict getters. Entries already in videos are kept, and new albums are
 * added after them.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ShowDetail;
import com.nortator.tvmgr.data.VideoImage;
import com.nortator.tvmgr.data.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchAlbumResponseListener implements Response.Listener<JSONObject> {
	final VideoSearchActivity activity;

    SearchAlbumResponseListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(JSONObject response) {
		try {
			// getJSONArray throws if album_list is absent, which jumps straight to the catch;
			// message 1 is still sent.
			JSONArray albumList = response.getJSONArray("album_list");

			if (albumList != null && albumList.length() > 0) {
				for (int i = 0; i < albumList.length(); i++) {
					JSONObject album = (JSONObject) albumList.getJSONObject(i);
					VideoItem video = new VideoItem();
					video.setAid(album.optString("aid"));
					video.setName(album.optString("name"));
					video.setHighLightName(album.optString("highLightName"));
					video.setEnglishName(album.optString("englishName"));
					video.setOtherName(album.optString("otherName"));
					video.setReleaseDate(album.optString("releaseDate"));
					video.setDuration(album.optString("duration"));
					video.setCategory(album.optString("category"));
					video.setCategoryName(album.optString("categoryName"));
					video.setSubCategory(album.optString("subCategory"));
					video.setSubCategoryName(album
							.optString("subCategoryName"));
					video.setIsEnd(album.optString("isEnd"));
					video.setArea(album.optString("area"));
					video.setAreaName(album.optString("areaName"));
					video.setEpisodes(album.optString("episodes"));
					video.setNowEpisodes(album.optString("nowEpisodes"));
					video.setPlayCount(album.optString("playCount"));
					video.setVideoPlayUrls(album.optString("videoPlayUrls"));

					video.setDescription(album.optString("description"));
					video.setSrc(album.optString("src"));
					video.setSubSrc(album.optString("subSrc"));

					// A missing directory, starring, images or videoList key throws JSONException
					// and ends the whole loop. Albums added before it stay in videos, and the
					// current one is dropped.
					JSONObject directory = album.getJSONObject("directory");
					video.setDirectory(VideoSearchActivity.cleanText(activity,
							directory.toString()));

					JSONArray starring = album.getJSONArray("starring");
					if (starring != null && starring.length() > 0) {
						StringBuilder sb = new StringBuilder();
						// Each cleaned star name is followed by a tab, so names A and B give
						// "A\tB\t" if cleanText leaves them unchanged.
						for (int j = 0; j < starring.length(); j++) {
							sb.append(VideoSearchActivity.cleanText(
									activity, starring.get(j).toString()));
							sb.append("\t");
						}
						video.setStarring(sb.toString());
					} else {
						video.setStarring("");
					}

					JSONObject imgJson = album.getJSONObject("images");
					if (imgJson != null) {
						// setImage is called only when a non-empty URL is found under this key.
						String url = imgJson.optString("120*160",
								"");
						if (!url.equals("")) {
							VideoImage imgObj = new VideoImage();
							imgObj.setUrl(url);
							video.setImage(imgObj);
						}
					}

					JSONArray videoList = album.getJSONArray("videoList");

					if (videoList != null && videoList.length() > 0) {
						ArrayList<ShowDetail> videoList2 = new ArrayList<ShowDetail>();

						for (int k = 0; k < videoList.length(); k++) {
							ShowDetail video2 = new ShowDetail();
							JSONObject videoObj = (JSONObject) videoList
									.getJSONObject(k);
							video2.setRating(videoObj.optString("rating",
									""));
							video2.setVid(videoObj.optString("vid",
									""));
							video2.setUserId(videoObj.optString("userid", ""));
							// A missing episode value defaults to "1", while the other entry
							// fields default to empty strings.
							video2.setEpisodes(videoObj.optString("episodes",
									"1"));
							video2.setUrl(videoObj.optString("url", ""));
							video2.setDuration(videoObj.optString("duration", ""));
							videoList2.add(video2);
						}
						video.setVideoList(videoList2);
					}
					activity.videos.add(video);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent after the try, so the grid refreshes even when parsing fails part way.
		activity.handler.sendEmptyMessage(1);
	}

}
