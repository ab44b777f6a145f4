/*
 * Fills one of two activity models from a video-info JSON response, chosen by sourceType: "1"
 * fills programInfo and any other value fills albumInfo. Both branches copy scalars with optString
 * and optInt, so missing keys become "" or 0, and both rebuild the siteList array into SiteInfo
 * objects. Message 4 is posted afterward, even for a null response. The handler then reads the
 * site list from the model chosen by the same sourceType test, so the two tests must stay in step.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nortator.tvmgr.data.SiteInfo;

class VideoInfoResponseListener implements Response.Listener<JSONObject> {
    /**
     * Activity that owns both models and the handler that receives message 4.
     */
    final VideoDetailActivity activity;

    VideoInfoResponseListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // For a null response neither model changes, yet message 4 still goes out, and the handler
        // reads whatever site list the model already held.
        if (response != null) {
            JSONObject item;
            // sourceType is compared as a string. The program branch also copies area, images,
            // rating, starringName, starringPlay and subCategory.
            if (this.activity.sourceType.equals("1")) {
                this.activity.programInfo.setAid(response.optString("aid"));
                this.activity.programInfo.setArea(response.optString("area"));
                this.activity.programInfo.setAreaName(response.optString("areaName"));
                this.activity.programInfo.setCategory(response.optString("category"));
                this.activity.programInfo.setCategoryName(response.optString("categoryName"));
                this.activity.programInfo.setDataType(Integer.valueOf(response.optInt("dataType")));
                this.activity.programInfo.setDescription(response.optString("description"));
                this.activity.programInfo.setDirectoryName(response.optString("directoryName"));
                this.activity.programInfo.setEpisodes(response.optString("episodes"));
                this.activity.programInfo.setImages(response.optString("images"));
                this.activity.programInfo.setIsEnd(response.optString("isEnd"));
                this.activity.programInfo.setIsPay(response.optString("ispay"));
                this.activity.programInfo.setName(response.optString("name"));
                this.activity.programInfo.setNowEpisodes(response.optString("nowEpisodes"));
                this.activity.programInfo.setRating(response.optString("rating"));
                this.activity.programInfo.setReleaseDate(response.optString("releaseDate"));
                // Each site keeps its aid, dataType, the isMobile, isPc and isTv strings, the site
                // name and vrsAid. The handler's case 4 uses the site name to pick the default
                // source.
                JSONArray siteArray = response.optJSONArray("siteList");
                ArrayList sites = new ArrayList();
                int length;
                int i;
                // A missing or empty siteList gives an empty list. The handler's get(0) then
                // throws unless a source name is already set.
                if (siteArray != null && siteArray.length() > 0) {
                    length = siteArray.length();

                    for (i = 0; i < length; ++i) {
                        item = siteArray.optJSONObject(i);
                        SiteInfo site = new SiteInfo();
                        site.setAid(item.optString("aid"));
                        // A site's dataType is 0 when the key is absent.
                        site.setDataType(Integer.valueOf(item.optInt("dataType")));
                        site.setIsMobile(item.optString("isMobile"));
                        site.setIsPc(item.optString("isPc"));
                        site.setIsTv(item.optString("isTv"));
                        site.setSite(item.optString("site"));
                        site.setVrsAid(item.optString("vrsAid"));
                        sites.add(site);
                    }
                }

                this.activity.programInfo.setSiteList(sites);
                this.activity.programInfo.setSrc(response.optString("src"));
                this.activity.programInfo.setStarring(response.optString("starring"));
                this.activity.programInfo.setStarringName(response.optString("starringName"));
                this.activity.programInfo.setStarringPlay(response.optString("starringPlay"));
                this.activity.programInfo.setSubCategory(response.optString("subCategory"));
                this.activity.programInfo.setSubCategoryName(response.optString("subCategoryName"));
            } else {
                this.activity.albumInfo.setAid(response.optString("aid"));
                this.activity.albumInfo.setAreaName(response.optString("areaName"));
                this.activity.albumInfo.setCategory(response.optString("category"));
                this.activity.albumInfo.setCategoryName(response.optString("categoryName"));
                this.activity.albumInfo.setDataType(Integer.valueOf(response.optInt("dataType")));
                this.activity.albumInfo.setDescription(response.optString("description"));
                this.activity.albumInfo.setDirectoryName(response.optString("directoryName"));
                this.activity.albumInfo.setEpisodes(response.optString("episodes"));
                this.activity.albumInfo.setIsEnd(response.optString("isEnd"));
                this.activity.albumInfo.setIsPay(response.optString("ispay"));
                this.activity.albumInfo.setName(response.optString("name"));
                this.activity.albumInfo.setNowEpisodes(response.optString("nowEpisodes"));
                this.activity.albumInfo.setPostS1(response.optString("postS1"));
                this.activity.albumInfo.setPostS2(response.optString("postS2"));
                this.activity.albumInfo.setPostS3(response.optString("postS3"));
                this.activity.albumInfo.setReleaseDate(response.optString("releaseDate"));
                // Site parsing here repeats the program branch line for line, so a change to one
                // loop belongs in both.
                JSONArray siteArray = response.optJSONArray("siteList");
                ArrayList sites = new ArrayList();
                int length;
                int i;
                if (siteArray != null && siteArray.length() > 0) {
                    length = siteArray.length();

                    for (i = 0; i < length; ++i) {
                        item = siteArray.optJSONObject(i);
                        SiteInfo site = new SiteInfo();
                        site.setAid(item.optString("aid"));
                        site.setDataType(Integer.valueOf(item.optInt("dataType")));
                        site.setIsMobile(item.optString("isMobile"));
                        site.setIsPc(item.optString("isPc"));
                        site.setIsTv(item.optString("isTv"));
                        site.setSite(item.optString("site"));
                        site.setVrsAid(item.optString("vrsAid"));
                        sites.add(site);
                    }
                }

                this.activity.albumInfo.setSiteList(sites);
                this.activity.albumInfo.setSrc(response.optString("src"));
                this.activity.albumInfo.setStarring(response.optString("starring"));
                this.activity.albumInfo.setSubCategoryName(response.optString("subCategoryName"));
                this.activity.albumInfo.setSubSrc(response.optString("subSrc"));
            }

        }

        // Posted outside the null check, so the handler always builds the source popup after an
        // info response.
        this.activity.eventHandler.sendEmptyMessage(4);
    }
}
