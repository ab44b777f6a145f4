package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ShowDetail;
import com.nortator.tvmgr.data.VideoImage;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<JSONObject> {
	final SearchResultActivity activity;

	SearchResponseListener(SearchResultActivity searchResultActivity) {
		activity = searchResultActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			activity.selectedTab = response.optInt("data_count");
			JSONArray albumList = response.optJSONArray("album_list");
			if ((albumList != null) && (albumList.length() > 0))
				for (int i = 0; i < albumList.length(); i++) {
					JSONObject album = albumList.optJSONObject(i);
					VideoItem videoItem = new VideoItem();
					videoItem.setAid(album.optString("aid"));
					videoItem.setGlobalId(album.optString("global_id"));
					videoItem.setDataType(Integer.valueOf(album.optInt("dataType")));
					videoItem.setName(album.optString("name").trim()
							.replace("\u0001", "").replace("\u0002", ""));
					videoItem.setHighLightName(album.optString("highLightName"));
					videoItem.setEnglishName(album.optString("englishName"));
					videoItem.setOtherName(album.optString("otherName"));
					videoItem.setReleaseDate(album.optString("releaseDate"));
					videoItem.setDuration(album.optString("duration"));
					String category = album.optString("category");
					videoItem.setCategory(category);
					videoItem.setCategoryName(album.optString("categoryName"));
					videoItem.setSubCategory(album.optString("subCategory"));
					videoItem.setSubCategoryName(album.optString("subCategoryName"));
					videoItem.setIsEnd(album.optString("isEnd"));
					videoItem.setArea(album.optString("area"));
					videoItem.setAreaName(album.optString("areaName"));
					videoItem.setEpisodes(album.optString("episodes"));
					videoItem.setNowEpisodes(album.optString("nowEpisodes"));
					videoItem.setSrc(album.optString("src"));
					videoItem.setPlayCount(album.optString("playCount"));
					videoItem.setVideoPlayUrls(album.optString("videoPlayUrls"));
					videoItem.setDescription(album.optString("description"));
					videoItem.setSrc(album.optString("src"));
					videoItem.setSubSrc(album.optString("subSrc"));
					JSONObject directory = album.optJSONObject("directory");
					videoItem.setDirectory(directory != null
							? activity.extractName(directory.toString()) : "");
					JSONArray starring = album.optJSONArray("starring");
					if ((starring != null) && (starring.length() > 0)) {
						StringBuilder starringBuilder = new StringBuilder();
						for (int j = 0; j < starring.length(); j++) {
							starringBuilder.append(activity.extractName(starring
									.get(j).toString()));
							starringBuilder.append("\t");
						}
						videoItem.setStarring(starringBuilder.toString());
					} else {
						videoItem.setStarring("");
					}
					JSONObject images = album.optJSONObject("images");
					if (images != null) {
						String imageUrl = images.optString("120*160", "");
						if (!imageUrl.equals("")) {
							VideoImage videoImage = new VideoImage();
							videoImage.setUrl(imageUrl);
							videoItem.setImage(videoImage);
						}
					}
					JSONArray videoList = album.optJSONArray("videoList");
					if ((videoList != null) && (videoList.length() > 0)) {
						ArrayList<ShowDetail> showDetails = new ArrayList<ShowDetail>();
						for (int j = 0; j < videoList.length(); j++) {
							ShowDetail showDetail = new ShowDetail();
							JSONObject video = videoList.getJSONObject(j);
							showDetail.setRating(video.optString("rating", ""));
							showDetail.setVid(video.optString("vid", ""));
							showDetail.setUserId(video.optString("userid", ""));
							showDetail.setEpisodes(video.optString("episodes", "1"));
							showDetail.setUrl(video.optString("url", ""));
							showDetail.setDuration(video.optString("duration", ""));
							showDetails.add(showDetail);
						}
						videoItem.setVideoList(showDetails);
					}
					Logger.log(SearchResultActivity.TAG,
							"category:" + category);
					// every result goes to the "all" tab (0) and, when its category is numeric, to its own category tab
					activity.addResult(0, videoItem);
					try {
						activity.addResult(Integer
								.valueOf(category), videoItem);
					} catch (NumberFormatException e) {
						Logger.log(SearchResultActivity.TAG,
								"invalid category:" + category);
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(2);
	}
}
