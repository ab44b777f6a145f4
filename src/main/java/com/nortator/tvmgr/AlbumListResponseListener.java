/*
 * Turns a JSON album list into VideoItem objects and appends them to the activity's episodeItems,
 * one per entry in "album_list". Each album's flat fields are copied as strings. Its directory and
 * starring entries are reduced through the activity's extractName, its 120*160 image becomes a
 * VideoImage, and its videoList becomes ShowDetail entries. When parsing ends, normally or through
 * a JSONException, handler message 6 is sent, which SearchResultHandler2 answers by showing
 * suggestResults in the hot-word grid.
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

class AlbumListResponseListener implements Response.Listener<JSONObject> {
	final SearchResultActivity activity;

	AlbumListResponseListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// getJSONArray throws when "album_list" is absent, so a response without it adds
			// nothing but still reaches the message at the end.
			JSONArray albumList = response.getJSONArray("album_list");
			if ((albumList != null) && (albumList.length() > 0))
				for (int i = 0; i < albumList.length(); i++) {
					JSONObject album = albumList.getJSONObject(i);
					VideoItem videoItem = new VideoItem();
					videoItem.setAid(album.optString("aid"));
					videoItem.setName(album.optString("name"));
					videoItem.setHighLightName(album.optString("highLightName"));
					videoItem.setEnglishName(album.optString("englishName"));
					videoItem.setOtherName(album.optString("otherName"));
					videoItem.setReleaseDate(album.optString("releaseDate"));
					videoItem.setDuration(album.optString("duration"));
					videoItem.setCategory(album.optString("category"));
					videoItem.setCategoryName(album.optString("categoryName"));
					videoItem.setSubCategory(album.optString("subCategory"));
					videoItem.setSubCategoryName(album.optString("subCategoryName"));
					videoItem.setIsEnd(album.optString("isEnd"));
					videoItem.setArea(album.optString("area"));
					videoItem.setAreaName(album.optString("areaName"));
					videoItem.setEpisodes(album.optString("episodes"));
					videoItem.setNowEpisodes(album.optString("nowEpisodes"));
					videoItem.setPlayCount(album.optString("playCount"));
					videoItem.setVideoPlayUrls(album.optString("videoPlayUrls"));
					videoItem.setDescription(album.optString("description"));
					videoItem.setSrc(album.optString("src"));
					videoItem.setSubSrc(album.optString("subSrc"));
					// Unlike the optString fields, "directory", "starring", "images" and
					// "videoList" are read with get methods that throw when the key is missing.
					// The exception leaves the loop, so albums already added stay in episodeItems
					// and later ones are skipped.
					JSONObject directory = album.getJSONObject("directory");
					videoItem.setDirectory(activity.extractName(directory.toString()));
					JSONArray starring = album.getJSONArray("starring");
					if ((starring != null) && (starring.length() > 0)) {
						StringBuilder starringBuilder = new StringBuilder();
						for (int j = 0; j < starring.length(); j++) {
							// A tab follows each name, so extractName results "A" and "B" give
							// "A\tB\t".
							starringBuilder.append(activity.extractName(starring
									.get(j).toString()));
							starringBuilder.append("\t");
						}
						videoItem.setStarring(starringBuilder.toString());
					} else {
						videoItem.setStarring("");
					}
					JSONObject images = album.getJSONObject("images");
					if (images != null) {
						// Only the 120*160 image is kept; an absent or empty value leaves the item
						// with no image.
						String imageUrl = images.optString("120*160", "");
						if (!imageUrl.equals("")) {
							VideoImage videoImage = new VideoImage();
							videoImage.setUrl(imageUrl);
							videoItem.setImage(videoImage);
						}
					}
					JSONArray videoList = album.getJSONArray("videoList");
					if ((videoList != null) && (videoList.length() > 0)) {
						ArrayList<ShowDetail> showDetails = new ArrayList<ShowDetail>();
						for (int j = 0; j < videoList.length(); j++) {
							ShowDetail showDetail = new ShowDetail();
							JSONObject video = videoList.getJSONObject(j);
							showDetail.setRating(video.optString("rating", ""));
							showDetail.setVid(video.optString("vid", ""));
							showDetail.setUserId(video.optString("userid", ""));
							// An episode entry without "episodes" counts as episode "1"; its other
							// missing fields become empty strings.
							showDetail.setEpisodes(video.optString("episodes", "1"));
							showDetail.setUrl(video.optString("url", ""));
							showDetail.setDuration(video.optString("duration", ""));
							showDetails.add(showDetail);
						}
						videoItem.setVideoList(showDetails);
					}
					activity.episodeItems.add(videoItem);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent in every case, including after a caught exception, so the handler always rebuilds
		// the grid.
		activity.handler.sendEmptyMessage(6);
	}
}
