/*
 * Applies parsed star data to the star info screen on the handler's thread. Message 1, sent after
 * the star list is parsed, shows the first star's text details and starts a 150x150 photo load
 * whose listener sets the photo view. Message 2, sent after the video data is parsed, builds tab
 * titles and views from extraInfoList when the activity's static dataState is 1. It then hands
 * each non-empty category list to its matching tab.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.data.StarEntry;
import com.nortator.tvmgr.utils.Logger;
import com.nostra13.universalimageloader.core.assist.ImageSize;

class StarInfoHandler extends Handler {
    final StarInfoActivity activity;

    StarInfoHandler(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Logger.log(StarInfoActivity.TAG, "star list size:" + activity.starList.size());
                if (activity.starList != null && activity.starList.size() > 0) {
                    // Only the first star is displayed; any further entries are left unused here.
                    StarEntry starEntry = activity.starList.get(0);
                    ImageSize imgSize = new ImageSize(150, 150);
                    // The photo loads asynchronously, so the text fields below are set without
                    // waiting for it.
                    activity.imageLoader.loadImage(starEntry.getPostS1(), imgSize, activity.displayOptions,
                            new StarInfoImageLoadListener(this));
                    activity.nameText.setText(starEntry.getName());
                    activity.englishNameText.setText(starEntry.getEnglishName());
                    activity.birthdayText.setText(starEntry.getBirthday());
                    activity.genderText.setText(starEntry.getGender());
                    activity.descriptionText.setText(starEntry.getDescription());
                }

                break;
            case 2:
                // Tabs are built only when dataState is 1; otherwise only the tab data below is
                // refreshed.
                if (StarInfoActivity.dataState == 1) {
                    if (activity.extraInfoList != null && activity.extraInfoList.size() > 0) {
                        for (int i = 0; i < activity.extraInfoList.size(); i++) {
                            // A title is added for every entry, while a view is added only in the
                            // cases below.
                            activity.tabTitles.add(activity.extraInfoList.get(i).getName());
                            switch (activity.extraInfoList.get(i).getId()) {
                                case 1:
                                    activity.tabViews.add(activity.categoryOneTab.getView());
                                    break;
                                case 2:
                                    activity.tabViews.add(activity.categoryTwoTab.getView());
                                    break;
                                case 9:
                                    activity.tabViews.add(activity.categoryNineTab.getView());
                                    break;
                                case 11:
                                    // For id 11 the view is picked by the entry's count: count 1
                                    // adds the first sublist tab, count 2 the second, and any
                                    // other count adds no view.
                                    Integer count = activity.extraInfoList.get(i).getCount();
                                    if (count == 1) {
                                        activity.tabViews.add(activity.categoryElevenOneTab.getView());
                                    }
                                    if (count == 2) {
                                        activity.tabViews.add(activity.categoryElevenTwoTab.getView());
                                    }
                                    break;
                            }
                        }
                        // The tab count equals the number of titles, so three entries give three
                        // tabs.
                        activity.setTabCount(activity.tabTitles.size());
                    }
                }

                // A tab receives its list only when that list is non-empty, so a category with no
                // items leaves its tab's data untouched.
                if (activity.categoryOneList != null && activity.categoryOneList.size() > 0) {
                    activity.categoryOneTab.setData(activity.categoryOneList);
                }
                if (activity.categoryTwoList != null && activity.categoryTwoList.size() > 0) {
                    activity.categoryTwoTab.setData(activity.categoryTwoList);
                }
                if (activity.categoryNineList != null && activity.categoryNineList.size() > 0) {
                    activity.categoryNineTab.setData(activity.categoryNineList);
                }
                if (activity.categoryElevenOneList != null && activity.categoryElevenOneList.size() > 0) {
                    activity.categoryElevenOneTab.setData(activity.categoryElevenOneList);
                }
                if (activity.categoryElevenTwoList != null && activity.categoryElevenTwoList.size() > 0) {
                    activity.categoryElevenTwoTab.setData(activity.categoryElevenTwoList);
                }
                break;
        }
    }
}
