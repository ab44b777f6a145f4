/*
 * Volley success callback for VideoGridViewFragment. It maps each entry of the response's
 * data_list onto a ProgramInfo2, appends it to the fragment's items list, and then posts 1 to the
 * fragment's handler. Most fields are read with opt getters and fall back to empty or zero.
 * directory, starring, images and payProduct use get getters, which throw when the key is missing
 * and end the loop at that entry. The message is sent after the try block, so it fires whether
 * parsing finished, stopped early or found no data_list.
 */
package com.nortator.tvmgr.view;

import com.android.volley.Response;
import com.nortator.tvmgr.data.ProgramInfo2;
import com.nortator.tvmgr.data.VideoImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 请求数据的监听器
* */
class VideoGridDataListener implements Response.Listener<JSONObject> {
    final VideoGridViewFragment fragment;

    VideoGridDataListener(VideoGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            //先获取视频数据集合
            JSONArray jsonArray = jsonObject.getJSONArray("data_list");
            // An empty array adds nothing but still reaches the handler message.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    //解析对象
                    JSONObject object = jsonArray.getJSONObject(i);
                    ProgramInfo2 item = new ProgramInfo2();
                    //根据下面这些字段解析出来需要的数据
                    item.setAlbumPic(object.optString("albumPic"));
                    item.setContentRating(object.optString("contentRating"));
                    item.setAid(object.optString("aid"));
                    // Read as an int; a missing or non-numeric value gives 0.
                    item.setDataType(object.optInt("dataType"));
                    item.setVideoType(object.optString("videoType"));
                    item.setName(object.optString("name"));
                    item.setHighLightName(object.optString("highLightName"));
                    item.setEnglishName(object.optString("englishName"));
                    item.setSubname(object.optString("subname"));
                    item.setOtherName(object.optString("otherName"));
                    item.setShortDesc(object.optString("shortDesc"));
                    item.setTag(object.optString("tag"));
                    item.setRating(object.optString("rating"));
                    item.setCategory(object.optString("category"));
                    item.setSubCategory(object.optString("subCategory"));
                    item.setCategoryName(object.optString("categoryName"));
                    item.setSubCategoryName(object.optString("subCategoryName"));
                    item.setIsEnd(object.optString("isEnd"));
                    item.setHasHeight(object.optString("hasHeight"));
                    // The JSON key is lower case allowforeign, as relationid is below.
                    item.setAllowForeign(object.optString("allowforeign"));
                    item.setArea(object.optString("area"));
                    item.setAreaName(object.optString("areaName"));
                    item.setCopyright(object.optString("copyright"));
                    item.setDuration(object.optString("duration"));
                    item.setReleaseDate(object.optString("releaseDate"));
                    item.setEpisodes(object.optString("episodes"));
                    item.setPlayStatus(object.optString("playStatus"));
                    JSONObject obj = object.getJSONObject("directory");
                    // directory is converted through the fragment's parseValue, while starring on
                    // the next line keeps the raw JSON text of its object.
                    item.setDirectory(fragment.parseValue(obj.toString()));
                    item.setStarring(object.getJSONObject("starring").toString());

                    // getJSONObject throws when images is absent, so such an entry ends parsing
                    // and is not added.
                    JSONObject images = object.getJSONObject("images");
                    if (images != null) {
                        // Only the 120*160 entry is used; an empty value leaves the image unset.
                        String url = images.optString("120*160", "");
                        if (!url.equals("")) {
                            VideoImage image = new VideoImage();
                            image.setUrl(url);
                            item.setImage(image);
                        }
                    }

                    item.setSubSrc(object.optString("subSrc"));
                    item.setIntro(object.optString("intro"));
                    item.setIspay(object.optString("ispay"));
                    // getString makes payProduct required: a missing key throws and drops this and
                    // every later entry.
                    item.setPayProduct(object.getString("payProduct"));
                    item.setRelationId(object.optString("relationid"));
                    item.setIsHomemade(object.optString("isHomemade"));
                    item.setCtime(object.optString("ctime"));
                    item.setVids(object.optString("vids"));
                    item.setNowEpisodes(object.optString("nowEpisodes"));
                    item.setPlayStreams(object.optString("playStreams"));
                    item.setDayCount(object.optString("dayCount"));
                    item.setNameJianpin(object.optString("nameJianpin"));
                    item.setNameQuanpin(object.optString("nameQuanpin"));
                    item.setVideoTypeName(object.optString("videoTypeName"));
                    item.setSrc(object.optString("src"));
                    item.setLanguage(object.optString("language"));
                    item.setVideoPlayUrls(object.optString("videoPlayUrls"));
                    item.setUrl(object.optString("url"));
                    item.setTvid(object.optString("tvid"));
                    item.setPlayCount(object.optString("playCount"));
                    // Added only after every field read succeeded. This listener only appends, so
                    // results from successive responses accumulate.
                    fragment.items.add(item);
                }
            }
        } catch (JSONException e) {
            // Only printed; items parsed before the failure remain in the fragment's list.
            e.printStackTrace();
        }
        // Posted for every response so the fragment's handler can redraw from items.
        fragment.handler.sendEmptyMessage(1);
    }
}
