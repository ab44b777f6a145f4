/*
 * Volley success callback for RelatedVideoView's album query. It turns each entry of the
 * response's album_list into a VideoItem, appends it to the list it was given, and then posts
 * messageWhat to the owner's handler. In RelatedVideoView that list is itemList and messageWhat is
 * 1, so RelatedVideoHandler then wraps the filled list in a new adapter. Director and starring
 * text are extracted with owner.parseDirectory. The handler message is sent after the try block,
 * so it goes out even when parsing stops early, and the grid shows whatever was added before the
 * failure.
 */
package com.nortator.tvmgr.view;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ShowDetail;
import com.nortator.tvmgr.data.VideoImage;
import com.nortator.tvmgr.data.VideoItem;

/*
* 请求数据成功的监听器
* */
class RelatedAlbumListener implements Response.Listener<JSONObject> {
    final RelatedVideoView owner;
    /**
     * Filled in place; this listener only appends and never clears it.
     */
    final List list;
    /**
     * Posted to the owner's handler once parsing ends. RelatedVideoView passes 1, which its
     * handler treats as show the list.
     */
    final int messageWhat;

    RelatedAlbumListener(RelatedVideoView owner, List list, int messageWhat) {
        this.owner = owner;
        this.list = list;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // A missing album_list throws straight to the catch, leaving the list unchanged, but
            // the message below is still sent.
            JSONArray jsonArray = jsonObject.getJSONArray("album_list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    VideoItem item = new VideoItem();
                    //下面为这天数据的字段。 都需要适配到item里的字段，方便后面显示
                    item.setAid(object.optString("aid"));
                    // optString gives an empty string for a missing key, so absent scalar fields
                    // never stop the loop.
                    item.setName(object.optString("name"));
                    item.setHighLightName(object.optString("highLightName"));
                    item.setEnglishName(object.optString("englishName"));
                    item.setOtherName(object.optString("otherName"));
                    item.setReleaseDate(object.optString("releaseDate"));
                    item.setDuration(object.optString("duration"));
                    item.setCategory(object.optString("category"));
                    item.setCategoryName(object.optString("categoryName"));
                    item.setSubCategory(object.optString("subCategory"));
                    item.setSubCategoryName(object.optString("subCategoryName"));
                    item.setIsEnd(object.optString("isEnd"));
                    item.setArea(object.optString("area"));
                    item.setAreaName(object.optString("areaName"));
                    item.setEpisodes(object.optString("episodes"));
                    item.setNowEpisodes(object.optString("nowEpisodes"));
                    item.setPlayCount(object.optString("playCount"));
                    item.setVideoPlayUrls(object.optString("videoPlayUrls"));
                    item.setDescription(object.optString("description"));
                    item.setSrc(object.optString("src"));
                    item.setSubSrc(object.optString("subSrc"));

                    // getJSONObject and getJSONArray for "directory", "starring" and
                    // "videoList" throw when the key is missing. That stops the loop and keeps
                    // only the items added earlier.
                    JSONObject obj = object.getJSONObject("directory");
                    // parseDirectory receives the object's JSON text, e.g. {"12":"Zhang"} has its
                    // braces stripped to "12":"Zhang", is split on the colon, and its second part
                    // loses its quotes to give Zhang.
                    item.setDirectory(owner.parseDirectory(obj.toString()));

                    StringBuilder directory = new StringBuilder();
                    // Each starring element is parsed the same way and followed by a tab, e.g. two
                    // entries give A\tB\t, with a trailing tab.
                    JSONArray starringObjs = object.getJSONArray("starring");
                    if (starringObjs != null && starringObjs.length() > 0) {
                        for (int j = 0; j < starringObjs.length(); j++) {
                            directory.append(owner.parseDirectory(starringObjs.get(j)
                                    .toString()));
                            directory.append("\t");
                        }
                        item.setStarring(directory.toString());
                    } else {
                        // An empty starring array stores an empty string.
                        item.setStarring("");
                    }

                    // optJSONObject returns null when images is missing. In that case, or when the
                    // 120*160 entry is empty, no image is set.
                    JSONObject images = object.optJSONObject("images");
                    if (images != null) {
                        String url = images.optString("120*160", "");
                        if (!url.equals("")) {
                            VideoImage image = new VideoImage();
                            image.setUrl(url);
                            item.setImage(image);
                        }
                    }

                    JSONArray videoListObjs = object.getJSONArray("videoList");
                    // An empty videoList never calls setVideoList, so the item's list stays unset.
                    if (videoListObjs != null && videoListObjs.length() > 0) {
                        ArrayList<ShowDetail> showList = new ArrayList<ShowDetail>();
                        for (int j = 0; j < videoListObjs.length(); j++) {
                            ShowDetail show = new ShowDetail();
                            JSONObject videoItem = videoListObjs
                                    .getJSONObject(j);
                            show.setRating(videoItem.optString("rating", ""));
                            show.setVid(videoItem.optString("vid", ""));
                            show.setUserId(videoItem.optString("userid", ""));
                            // Episodes fall back to "1" for each show; the other show fields fall
                            // back to empty.
                            show.setEpisodes(videoItem.optString("episodes", "1"));
                            show.setUrl(videoItem.optString("url", ""));
                            show.setDuration(videoItem.optString("duration", ""));
                            showList.add(show);
                        }
                        item.setVideoList(showList);
                    }

                    // Added only after all of its fields parsed, so an entry that throws midway is
                    // never added.
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; control continues to the handler message.
            e.printStackTrace();
        }
        //更新Handler
        owner.handler.sendEmptyMessage(messageWhat);
    }
}
