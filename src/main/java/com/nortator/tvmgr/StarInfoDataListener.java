/*
 * Parses a Volley JSON response of video entries into the star info activity's shared lists, then
 * signals the activity's handler to build the tabs. Category counts become ExtraInfo entries in
 * extraInfoList. Each element of data_list becomes a VideoItem filled field by field, with its
 * nested videoList turned into ShowDetail objects. Each VideoItem is routed into a per-category
 * list by its numeric category, and category 11 is split further by dataType. Message 2 is sent
 * after parsing finishes or stops on a JSONException, so the handler works with whatever was added
 * before the stop.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ExtraInfo;
import com.nortator.tvmgr.data.ShowDetail;
import com.nortator.tvmgr.data.VideoImage;
import com.nortator.tvmgr.data.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StarInfoDataListener implements Response.Listener<JSONObject> {
    final StarInfoActivity activity;

    StarInfoDataListener(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // optInt gives 0 when data_count is missing or not numeric, so no exception comes from
            // this field.
            activity.dataCount = response.optInt("data_count");
            // getJSONArray throws a JSONException when category_count_list is missing or not an
            // array, so such a response adds nothing to any list.
            JSONArray countList = response.getJSONArray("category_count_list");
            if (countList != null && countList.length() > 0) {
                for (int i = 0; i < countList.length(); i++) {
                    JSONObject countObj = countList.getJSONObject(i);
                    ExtraInfo extraInfo = new ExtraInfo();
                    extraInfo.setId(countObj.optInt("category"));
                    extraInfo.setName(countObj.optString("category_name"));
                    extraInfo.setDataType(countObj.optInt("dataType"));
                    extraInfo.setCount(countObj.optInt("count"));
                    // Entries are appended, not replaced, so a second response adds to what the
                    // list already holds.
                    activity.extraInfoList.add(extraInfo);
                }
            }
            // A missing data_list throws here after the category counts were already added,
            // leaving tab info but no video items.
            JSONArray dataList = response.getJSONArray("data_list");
            if (dataList != null && dataList.length() > 0) {
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject dataObj = dataList.getJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.setAid(dataObj.optString("aid"));
                    videoItem.setGlobalId(dataObj.optString("global_id"));
                    // optInt gives 0 for a missing dataType; this value is used again below to
                    // choose the category 11 sublist.
                    Integer dataType = dataObj.optInt("dataType");
                    videoItem.setDataType(dataType);
                    videoItem.setName(dataObj.optString("name"));
                    videoItem.setHighLightName(dataObj.optString("highLightName"));
                    videoItem.setEnglishName(dataObj.optString("englishName"));
                    videoItem.setOtherName(dataObj.optString("otherName"));
                    videoItem.setReleaseDate(dataObj.optString("releaseDate"));
                    videoItem.setDuration(dataObj.optString("duration"));
                    String category = dataObj.optString("category");
                    videoItem.setCategory(category);
                    videoItem.setCategoryName(dataObj.optString("categoryName"));
                    videoItem.setSubCategory(dataObj.optString("subCategory"));
                    videoItem.setSubCategoryName(dataObj.optString("subCategoryName"));
                    videoItem.setIsEnd(dataObj.optString("isEnd"));
                    videoItem.setArea(dataObj.optString("area"));
                    videoItem.setAreaName(dataObj.optString("areaName"));
                    videoItem.setEpisodes(dataObj.optString("episodes"));
                    videoItem.setNowEpisodes(dataObj.optString("nowEpisodes"));
                    videoItem.setPlayCount(dataObj.optString("playCount"));
                    videoItem.setVideoPlayUrls(dataObj.optString("videoPlayUrls"));
                    videoItem.setDescription(dataObj.optString("description"));
                    // Unlike the optString fields, directory, starring, images and videoList are
                    // read with throwing getters. If any of them is missing, this item is never
                    // added to a list and later items are not parsed.
                    JSONObject directorObj = dataObj.getJSONObject("directory");
                    videoItem.setDirectory(activity.formatText(directorObj.toString()));
                    JSONArray starringList = dataObj.getJSONArray("starring");
                    if (starringList != null && starringList.length() > 0) {
                        // Each starring element's JSON text goes through formatText and is
                        // followed by a tab, so two elements give first, tab, second, tab.
                        StringBuilder sbStarring = new StringBuilder();
                        for (int j = 0; j < starringList.length(); j++) {
                            sbStarring.append(activity.formatText(starringList.get(j).toString()));
                            sbStarring.append("\t");
                        }
                        videoItem.setStarring(sbStarring.toString());
                    } else {
                        videoItem.setStarring("");
                    }
                    JSONObject videoImages = dataObj.getJSONObject("images");
                    if (videoImages != null) {
                        // Only the 120*160 image is used; a missing or empty URL leaves the item
                        // without an image.
                        String url120 = videoImages.optString("120*160", "");
                        if (!url120.equals("")) {
                            VideoImage videoImage = new VideoImage();
                            videoImage.setUrl(url120);
                            videoItem.setImage(videoImage);
                        }
                    }
                    videoItem.setSrc(dataObj.optString("src"));
                    videoItem.setSubSrc(dataObj.optString("subSrc"));
                    JSONArray videoList = dataObj.getJSONArray("videoList");
                    // An empty videoList leaves the item's video list unset instead of setting an
                    // empty list.
                    if (videoList != null && videoList.length() > 0) {
                        ArrayList<ShowDetail> showDetailList = new ArrayList<ShowDetail>();
                        for (int j = 0; j < videoList.length(); j++) {
                            ShowDetail showDetail = new ShowDetail();
                            JSONObject videoObj = videoList.getJSONObject(j);
                            showDetail.setRating(videoObj.optString("rating", ""));
                            showDetail.setVid(videoObj.optString("vid", ""));
                            showDetail.setUserId(videoObj.optString("userid", ""));
                            // episodes defaults to "1" when absent, while the other detail fields
                            // default to an empty string.
                            showDetail.setEpisodes(videoObj.optString("episodes", "1"));
                            showDetail.setUrl(videoObj.optString("url", ""));
                            showDetail.setDuration(videoObj.optString("duration", ""));
                            showDetailList.add(showDetail);
                        }
                        videoItem.setVideoList(showDetailList);
                    }
                    // Routing reads category again as an int, separately from the string stored
                    // above. An item whose category is not 1, 2, 9 or 11 is parsed but kept in no
                    // list.
                    switch (dataObj.optInt("category")) {
                        case 1:
                            activity.categoryOneList.add(videoItem);
                            break;
                        case 2:
                            activity.categoryTwoList.add(videoItem);
                            break;
                        case 9:
                            activity.categoryNineList.add(videoItem);
                            break;
                        case 11:
                            // Category 11 is split by dataType: for example category 11 with
                            // dataType 2 lands in categoryElevenTwoList, and dataType 3 is kept
                            // nowhere.
                            if (dataType == 1) {
                                activity.categoryElevenOneList.add(videoItem);
                            }
                            if (dataType == 2) {
                                activity.categoryElevenTwoList.add(videoItem);
                            }
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed; items completed before it stay in the lists.
            e.printStackTrace();
        }

        // Sent outside the try, so it follows a JSONException as well as a full parse; the
        // handler's case 2 then builds the tabs and fills them from the lists.
        activity.handler.sendEmptyMessage(2);
    }

}
