/*
 * Maps short site identifiers to a two-element array holding a display name and an icon URL.
 * getSiteInfo tries the exact key, then the lower-cased key, then substring containment in either
 * direction. If none match, it returns a one-element array holding only the identifier, so callers
 * must check the length before reading the icon. Some identifiers share a display name, and one
 * pair shares both name and icon.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Set;

/**
 * @类说明： 视频网站信息工具类，根据网站标识提供网站名称和图标地址
 */

public class VideoSiteInfo {
    private static final String TAG = VideoSiteInfo.class.getSimpleName();

    /**
     * Raw map filled once by the static block; each value is a String[] of {name, iconUrl}.
     */
    private static HashMap siteInfoMap = new HashMap();

    static {
        siteInfoMap.put("letv", new String[]{"乐视网", "http://i3.letvimg.com/phone/201311/05/201311051651129386.png"});
        siteInfoMap.put("iqiyi", new String[]{"爱奇艺", "http://i3.letvimg.com/phone/201311/05/201311051651121182.png"});
        // Same name and icon as the previous key. Since "qiyi" is a substring of "iqiyi",
        // containment matching reaches the same data either way.
        siteInfoMap.put("qiyi", new String[]{"爱奇艺", "http://i3.letvimg.com/phone/201311/05/201311051651121182.png"});
        siteInfoMap.put("youku", new String[]{"优酷", "http://i2.letvimg.com/phone/201311/05/201311051651123951.png"});
        siteInfoMap.put("tudou", new String[]{"土豆", "http://i1.letvimg.com/phone/201311/05/201311051651126590.png"});
        siteInfoMap.put("xunlei", new String[]{"迅雷", "http://i3.letvimg.com/phone/201311/05/201311051651126839.png"});
        siteInfoMap.put("ku6", new String[]{"酷六", "http://i0.letvimg.com/phone/201311/05/201311051655546058.png"});
        siteInfoMap.put("m1905", new String[]{"电影网", "http://i3.letvimg.com/phone/201311/05/201311051655541056.png"});
        siteInfoMap.put("pptv", new String[]{"PPTV", "http://i3.letvimg.com/phone/201311/05/201311051655546956.png"});
        siteInfoMap.put("pps", new String[]{"PPS", "http://i1.letvimg.com/phone/201311/05/201311051655548390.png"});
        siteInfoMap.put("sohu", new String[]{"搜狐", "http://i3.letvimg.com/phone/201311/05/201311051655555908.png"});
        siteInfoMap.put("qq", new String[]{"腾讯", "http://i2.letvimg.com/phone/201311/05/201311051702007247.png"});
        siteInfoMap.put("sina", new String[]{"新浪", "http://i2.letvimg.com/phone/201311/05/201311051702009398.png"});
        // Numeric identifiers are plain strings; lower-casing leaves them unchanged.
        siteInfoMap.put("56", new String[]{"56", "http://i3.letvimg.com/phone/201311/05/201311051702002654.png"});
        siteInfoMap.put("funshion", new String[]{"风行", "http://i2.letvimg.com/phone/201311/05/201311051702007937.png"});
        siteInfoMap.put("ifeng", new String[]{"凤凰", "http://i2.letvimg.com/phone/201311/05/201311051702006415.png"});
        siteInfoMap.put("kumi", new String[]{"酷米", "http://i3.letvimg.com/phone/201311/05/201311051705194094.png"});
        siteInfoMap.put("beva", new String[]{"贝瓦", "http://i2.letvimg.com/phone/201311/05/201311051705195926.png"});
        siteInfoMap.put("61", new String[]{"淘米", "http://i2.letvimg.com/phone/201311/05/201311051705197559.png"});
        siteInfoMap.put("yinyuetai", new String[]{"音悦台", "http://i1.letvimg.com/phone/201311/05/201311051705198553.png"});
        siteInfoMap.put("cntv", new String[]{"CNTV", "http://i0.letvimg.com/phone/201311/05/201311051705198814.png"});
        siteInfoMap.put("wasu", new String[]{"华数", "http://i0.letvimg.com/phone/201311/05/201311051706282188.png"});
        siteInfoMap.put("baomihua", new String[]{"爆米花", "http://i2.letvimg.com/phone/201405/07/201405072050172848.png"});
        siteInfoMap.put("163", new String[]{"网易", "http://i2.letvimg.com/phone/201405/07/201405072050176316.png"});
        // Shares its display name with the xunlei entry but has a different icon.
        siteInfoMap.put("kankan", new String[]{"迅雷", "http://i2.letvimg.com/phone/201405/07/201405072050179963.png"});
        siteInfoMap.put("imgo", new String[]{"芒果TV", "http://i2.letvimg.com/phone/201405/07/201405072050187655.png"});
        siteInfoMap.put("baofeng", new String[]{"暴风影音", "http://i2.letvimg.com/phone/201405/07/201405072050185912.png"});
        siteInfoMap.put("ktxp", new String[]{"极影动漫", "http://i1.letvimg.com/phone/201405/07/201405072053245364.png"});
        siteInfoMap.put("tangdou", new String[]{"糖豆", "http://i0.letvimg.com/phone/201405/07/201405072053249871.png"});
        siteInfoMap.put("joy", new String[]{"激动", "http://i1.letvimg.com/phone/201405/07/201405072053245039.png"});
        siteInfoMap.put("370kan", new String[]{"370看看", "http://i2.letvimg.com/phone/201405/07/201405072053247192.png"});
        siteInfoMap.put("aipai", new String[]{"爱拍", "http://i2.letvimg.com/phone/201405/07/201405072053246208.png"});
        siteInfoMap.put("people", new String[]{"人民网", "http://i2.letvimg.com/phone/201407/22/201407222041455047.png"});
        siteInfoMap.put("zjstv", new String[]{"浙江卫视", "http://i0.letvimg.com/phone/201407/22/201407222034206115.png"});
        siteInfoMap.put("nets", new String[]{"网络", "http://i2.letvimg.com/img/201407/23/LESO/wl200.png"});
        siteInfoMap.put("100pd", new String[]{"100看看", "http://i1.letvimg.com/img/201407/23/LESO/1pd200.png"});
    }

    public  static String[] getSiteInfo(String siteName) {
        // The stored array itself is returned, so a caller that modifies it changes what later
        // lookups return.
        if (siteInfoMap.get(siteName) != null) {
            return (String[]) siteInfoMap.get(siteName);
        }

        // e.g. "YOUKU" misses the exact lookup, becomes "youku" and hits here.
        String searchSite = siteName.toLowerCase();
        if (siteInfoMap.get(searchSite) != null) {
            return (String[]) siteInfoMap.get(searchSite);
        }

        Set<String> keys = siteInfoMap.keySet();
        for (String site : keys) {
            // Iteration order is unspecified, so input containing several keys, such as "sina56",
            // may resolve to either site. An empty input is contained in every key and returns an
            // arbitrary entry.
            if (site.contains(searchSite) || searchSite.contains(site)) {
                return (String[]) siteInfoMap.get(site);
            }
        }
        // Fallback has no index 1, so reading the icon from it throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{siteName};
    }



}
