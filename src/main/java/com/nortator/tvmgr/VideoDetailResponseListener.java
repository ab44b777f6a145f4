/*
 * Copies a video-detail JSON response into the activity's videoInfo field by field, then posts
 * message 3 so the handler hides loading and starts playback setup. Message 3 is posted even when
 * the response is null. Scalar fields use optString and optInt, so a missing key becomes "" or 0
 * instead of throwing. The three arrays (directory posters, star posters and the video list) are
 * each rebuilt into a new list. A list stays empty, not null, when its key is missing or its array
 * is empty.
 */
package com.nortator.tvmgr;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nortator.tvmgr.data.PlayInfo;
import com.nortator.tvmgr.data.ChannelInfo2;
import com.nortator.tvmgr.data.StarPoster;

class VideoDetailResponseListener implements Response.Listener<JSONObject> {

    /**
     * Activity whose videoInfo is filled and whose eventHandler receives the completion message.
     */
    final VideoDetailActivity activity;

    VideoDetailResponseListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response skips all copying, so videoInfo keeps any values it already had, and
        // execution still reaches message 3.
        if (response != null) {
            this.activity.videoInfo.setAid(response.optString("aid"));
            this.activity.videoInfo.setAreaName(response.optString("areaName"));
            this.activity.videoInfo.setCategory(response.optString("category"));
            this.activity.videoInfo.setCategoryName(response.optString("categoryName"));
            // optInt returns 0 for a missing or non-numeric dataType, and the value is boxed for
            // the setter.
            this.activity.videoInfo.setDataType(Integer.valueOf(response.optInt("dataType")));
            this.activity.videoInfo.setDayCount(response.optString("dayCount"));
            this.activity.videoInfo.setDescription(response.optString("description"));
            this.activity.videoInfo.setDetailUrl(response.optString("detailUrl"));
            // Each directory entry becomes a PlayInfo with its id, name and poster, and entries
            // keep the order of the JSON array.
            ArrayList directoryPosters = new ArrayList();
            JSONArray directoryArray = response.optJSONArray("diresctoriesPoster");
            // Locals shared by the three array loops; n is later reused as the video count.
            int length;
            JSONObject item;
            PlayInfo poster;
            int n;
            // A missing key and an empty array both leave directoryPosters empty; the check only
            // decides whether the loop runs.
            if (directoryArray != null && directoryArray.length() > 0) {
                length = directoryArray.length();

                for (n = 0; n < length; ++n) {
                    item = directoryArray.optJSONObject(n);
                    poster = new PlayInfo();
                    poster.setId(item.optString("id"));
                    poster.setName(item.optString("name"));
                    poster.setPoster(item.optString("poster"));
                    directoryPosters.add(poster);
                }
            }

            this.activity.videoInfo.setDirectoriesPoster(directoryPosters);
            this.activity.videoInfo.setDirectory(response.optString("directory"));
            this.activity.videoInfo.setDirectoryName(response.optString("directoryName"));
            this.activity.videoInfo.setDuration(response.optString("duration"));
            this.activity.videoInfo.setEnglishName(response.optString("englishName"));
            this.activity.videoInfo.setEpisodes(response.optString("episodes"));
            this.activity.videoInfo.setGlobalVids(response.optString("globalVids"));
            this.activity.videoInfo.setIntro(response.optString("intro"));
            this.activity.videoInfo.setIsEnd(response.optString("isEnd"));
            this.activity.videoInfo.setIsPay(response.optString("ispay"));
            this.activity.videoInfo.setLanguage(response.optString("language"));
            this.activity.videoInfo.setMonthCount(response.optString("monthCount"));
            this.activity.videoInfo.setName(response.optString("name"));
            this.activity.videoInfo.setNameJianpin(response.optString("nameJianpin"));
            this.activity.videoInfo.setNameQuanpin(response.optString("nameQuanpin"));
            this.activity.videoInfo.setNowEpisodes(response.optString("nowEpisodes"));
            this.activity.videoInfo.setOtherName(response.optString("otherName"));
            this.activity.videoInfo.setPanid(response.optString("panid"));
            this.activity.videoInfo.setPlayCount(response.optString("playCount"));
            this.activity.videoInfo.setPlayStreams(response.optString("playStreams"));
            this.activity.videoInfo.setImages(response.optString("images"));
            this.activity.videoInfo.setPostS1(response.optString("postS1"));
            this.activity.videoInfo.setPostS2(response.optString("postS2"));
            this.activity.videoInfo.setPostS3(response.optString("postS3"));
            this.activity.videoInfo.setPushFlag(response.optString("pushFlag"));
            this.activity.videoInfo.setQname(response.optString("qname"));
            this.activity.videoInfo.setReleaseDate(response.optString("releaseDate"));
            this.activity.videoInfo.setShortDesc(response.optString("shortDesc"));
            this.activity.videoInfo.setSrc(response.optString("src"));
            this.activity.videoInfo.setStarring(response.optString("starring"));
            this.activity.videoInfo.setStarringName(response.optString("starringName"));
            // Star posters are built the same way as directory posters, as StarPoster objects with
            // id, name and poster.
            ArrayList starPosters = new ArrayList();
            JSONArray starArray = response.optJSONArray("starsPoster");
            if (starArray != null && starArray.length() > 0) {
                length = starArray.length();

                for (int i = 0; i < length; ++i) {
                    item = starArray.optJSONObject(i);
                    StarPoster starPoster = new StarPoster();
                    starPoster.setId(item.optString("id"));
                    starPoster.setName(item.optString("name"));
                    starPoster.setPoster(item.optString("poster"));
                    starPosters.add(starPoster);
                }
            }

            this.activity.videoInfo.setStarsPoster(starPosters);
            this.activity.videoInfo.setSubCategoryName(response.optString("subCategoryName"));
            this.activity.videoInfo.setSubSrc(response.optString("subSrc"));
            this.activity.videoInfo.setSubname(response.optString("subname"));
            this.activity.videoInfo.setTag(response.optString("tag"));
            this.activity.videoInfo.setTaglist(response.optString("taglist"));
            this.activity.videoInfo.setUrl(response.optString("url"));
            // Each videoList entry maps to a ChannelInfo2: aorder to number, mid to mms id and url
            // to web URL. The mms id and web URL are the two fields that the handler's episode
            // case reads from episode entries.
            ArrayList videos = new ArrayList();
            JSONArray videoArray = response.optJSONArray("videoList");
            if (videoArray != null && videoArray.length() > 0) {
                n = videoArray.length();

                for (int j = 0; j < n; ++j) {
                    JSONObject videoItem = videoArray.optJSONObject(j);
                    ChannelInfo2 video = new ChannelInfo2();
                    video.setNumber(videoItem.optString("aorder"));
                    // Each entry's dataType is 0 when the key is absent.
                    video.setDataType(Integer.valueOf(videoItem.optInt("dataType")));
                    video.setGlobalVid(videoItem.optString("global_vid"));
                    video.setMmsId(videoItem.optString("mid"));
                    video.setName(videoItem.optString("name"));
                    video.setEpisodeName(videoItem.optString("subName"));
                    video.setWebUrl(videoItem.optString("url"));
                    video.setVideoPanid(videoItem.optString("videoPanid"));
                    videos.add(video);
                }
            }

            this.activity.videoInfo.setVideoList(videos);
            this.activity.videoInfo.setViewPics(response.optString("viewPics"));
            this.activity.videoInfo.setWeekCount(response.optString("weekCount"));
        }

        // Posted outside the null check, so loading always ends once any detail response arrives.
        this.activity.eventHandler.sendEmptyMessage(3);
    }
}
