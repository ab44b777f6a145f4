/*
 * Maps category labels to query-string fragments that each add an st parameter, with one label
 * mapping to an empty fragment. Lookup tries an exact match, then the lower-cased label, then
 * substring containment in either direction. It finally returns the input unchanged when nothing
 * matches.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Set;

/**
 * @类说明： 视频分类工具类，根据分类名称提供参数值
 */

public class VideoCategoryCodes {
    private static final String TAG = VideoCategoryCodes.class.getSimpleName();

    /**
     * Raw map filled once by the static block and only read afterwards; every value is a String.
     */
    private static HashMap categoryCodeMap = new HashMap();

    static {
        // An empty fragment adds no parameter when concatenated onto a request.
        categoryCodeMap.put("全部", "");
        categoryCodeMap.put("篮球", "&st=330026");
        categoryCodeMap.put("综合", "&st=330028");
        categoryCodeMap.put("国际足球", "&st=330029");
        categoryCodeMap.put("国内足球", "&st=330030");
        categoryCodeMap.put("高尔夫", "&st=330031");
        categoryCodeMap.put("网球", "&st=330032");
        categoryCodeMap.put("体彩", "&st=330033");

        categoryCodeMap.put("风尚in坐标", "&st=350038");
        categoryCodeMap.put("天使爱美丽", "&st=350039");
        categoryCodeMap.put("ElleTV", "&st=350040");
        categoryCodeMap.put("乐视独家", "&st=350044");
        categoryCodeMap.put("搭配", "&st=350045");
        categoryCodeMap.put("流行", "&st=350046");
        categoryCodeMap.put("服饰", "&st=350047");
        categoryCodeMap.put("饰品", "&st=350048");
        categoryCodeMap.put("鞋包", "&st=350049");
        categoryCodeMap.put("护肤", "&st=350050");
        categoryCodeMap.put("美妆", "&st=350051");
        categoryCodeMap.put("瘦身", "&st=350052");
        categoryCodeMap.put("美发", "&st=350053");
        categoryCodeMap.put("家居", "&st=350054");
        categoryCodeMap.put("星尚", "&st=350055");
        categoryCodeMap.put("情感", "&st=350056");
        categoryCodeMap.put("健康", "&st=350057");
        categoryCodeMap.put("八卦", "&st=350058");
        categoryCodeMap.put("婚嫁", "&st=350059");
        categoryCodeMap.put("公益", "&st=350060");

        categoryCodeMap.put("电影", "&st=561001");
        categoryCodeMap.put("微电影", "&st=561002");
    }

    public static String getCategoryCode(String category) {
        if (categoryCodeMap.get(category) != null) {
            return categoryCodeMap.get(category).toString();
        }

        // Lower-casing changes only Latin letters; Chinese labels are unaffected.
        String searchCategory = category.toLowerCase();
        if (categoryCodeMap.get(searchCategory) != null) {
            return categoryCodeMap.get(searchCategory).toString();
        }

        Set<String> keys = categoryCodeMap.keySet();
        for (String categoryName : keys) {
            // HashMap iteration order is unspecified, so when several keys match, which one wins
            // is arbitrary; e.g. the two football labels share a common substring. An empty input
            // is contained in every key and so matches whichever comes first.
            if (categoryName.contains(searchCategory) || searchCategory.contains(categoryName)) {
                return categoryCodeMap.get(categoryName).toString();
            }
        }

        // The caller receives the label itself instead of a fragment, so it must not assume the
        // result begins with "&st=".
        return category;
    }

}
