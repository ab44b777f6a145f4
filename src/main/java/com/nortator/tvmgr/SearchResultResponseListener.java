/*
 * Turns one page of search results into VideoItem objects and sorts each into a per-category list
 * by its numeric category. Every item is also appended to allResults, and handler message 2 is
 * then sent to build any new tabs. totalCount comes from data_count, or 0 when that key is absent.
 * Most nested fields are optional here, but images is still read with getJSONObject. Lists are
 * appended to, not cleared, so successive pages accumulate.
 */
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

class SearchResultResponseListener implements Response.Listener<JSONObject> {
	final VideoSearchActivity activity;

    SearchResultResponseListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResponse(JSONObject response) {
		try {
			activity.totalCount = response.optInt("data_count");
			// optJSONArray gives null for an absent or non-array value, so such a response adds
			// nothing but still triggers message 2.
			JSONArray albums = response.optJSONArray("album_list");
			if (albums != null && albums.length() > 0) {
				for (int i = 0; i < albums.length(); i++) {
					JSONObject albumObj = albums.optJSONObject(i);
					VideoItem video = new VideoItem();
					video.setAid(albumObj.optString("aid"));
					video.setGlobalId(albumObj.optString("global_id"));
					video.setDataType(albumObj.optInt("dataType"));
					// The name is trimmed, and every \01 and \02 control character is removed
					// before it is stored.
					video.setName(albumObj.optString("name").trim()
							.replace("\01", "").replace("\02", ""));
					video.setHighLightName(albumObj.optString("highLightName"));
					video.setEnglishName(albumObj.optString("englishName"));
					video.setOtherName(albumObj.optString("otherName"));
					video.setReleaseDate(albumObj.optString("releaseDate"));
					video.setDuration(albumObj.optString("duration"));
					String category = albumObj.optString("category");
					video.setCategory(category);
					video.setCategoryName(albumObj.optString("categoryName"));
					video.setSubCategory(albumObj.optString("subCategory"));
					video.setSubCategoryName(albumObj
							.optString("subCategoryName"));
					video.setIsEnd(albumObj.optString("isEnd"));
					video.setArea(albumObj.optString("area"));
					video.setAreaName(albumObj.optString("areaName"));
					video.setEpisodes(albumObj.optString("episodes"));
					video.setNowEpisodes(albumObj.optString("nowEpisodes"));
					video.setSrc(albumObj.optString("src"));
					video.setPlayCount(albumObj.optString("playCount"));
					video.setVideoPlayUrls(albumObj.optString("videoPlayUrls"));
					video.setDescription(albumObj.optString("description"));
					video.setSrc(albumObj.optString("src"));
					video.setSubSrc(albumObj.optString("subSrc"));

					// directory is optional here; when it is absent, setDirectory is not called.
					JSONObject directory = albumObj.optJSONObject("directory");
					if (directory != null) {
						video.setDirectory(VideoSearchActivity.cleanText(activity,
								directory.toString()));
					}

					JSONArray starring = albumObj.optJSONArray("starring");
					if (starring != null && starring.length() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int j = 0; j < starring.length(); j++) {
							sb.append(VideoSearchActivity.cleanText(
									activity, starring.get(j).toString()));
							// A tab follows each cleaned name, including the last one.
							sb.append("\t");
						}
						video.setStarring(sb.toString());
					} else {
						video.setStarring("");
					}

					// getJSONObject throws when images is missing, which ends the loop at this
					// album. Earlier albums stay in the lists, and message 2 is still sent.
					JSONObject imgJson = albumObj.getJSONObject("images");
					if (imgJson != null) {
						String url = imgJson.optString("120*160",
								"");
						if (!url.equals("")) {
							VideoImage imgObj = new VideoImage();
							imgObj.setUrl(url);
							video.setImage(imgObj);
						}
					}

					JSONArray videoList = albumObj.optJSONArray("videoList");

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
							// Episodes default to "1" when the entry lacks them.
							video2.setEpisodes(videoObj.optString("episodes",
									"1"));
							video2.setUrl(videoObj.optString("url", ""));
							video2.setDuration(videoObj.optString("duration", ""));
							videoList2.add(video2);
						}
						video.setVideoList(videoList2);
					}

					// A missing or non-numeric category reads as 0 and falls to the default case.
					Logger.d(VideoSearchActivity.VideoSearchHolder,
							"category:" + category);
					// sort the result into its category list by server category id
					switch (albumObj.optInt("category")) {
					// For example, an album with category 2 lands in tvResults and also, below, in
					// allResults. One with category 4 lands only in allResults.
					case 1:
						activity.movieResults.add(video);
						break;

					case 2:
						activity.tvResults.add(video);
						break;

					case 3:
						activity.funResults.add(video);
						break;

					case 5:
						activity.animeResults.add(video);
						break;

					case 9:
						activity.musicResults.add(video);
						break;

					case 11:
						activity.varietyResults.add(video);
						break;

					case 16:
						activity.documentaryResults.add(video);
						break;

					case 22:
						activity.financialResults.add(video);
						break;

					default:
						break;
					}
					// Every parsed album goes here whatever its category, so allResults decides
					// between the results view and the empty view.
					activity.allResults.add(video);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent outside the try, so the handler updates the view even after a parse failure or an
		// empty page.
		activity.handler.sendEmptyMessage(2);
	}

}
