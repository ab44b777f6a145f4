/*
 * Maps a video-type label to a query fragment of the form &vt=<code>, using a table that the
 * static block fills once and lookup reads; lookup returns the input unchanged when nothing
 * matches.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class VideoTypeMapper {

    public final String TAG = VideoTypeMapper.class.getSimpleName();
    /**
     * This is a HashMap, so the overlap scan visits keys in no fixed order. Labels that nest, such
     * as 栏目 inside 栏目剧, make that order matter for input containing both.
     */
    private static HashMap typeCodes = new HashMap();
    static {
        typeCodes.put("正片", "&vt=180001");
        typeCodes.put("预告片", "&vt=180002");
        typeCodes.put("花絮", "&vt=180003");
        typeCodes.put("资讯", "&vt=180004");
        typeCodes.put("其他", "&vt=180005");
        typeCodes.put("论坛", "&vt=180006");
        typeCodes.put("栏目剧", "&vt=180007");
        typeCodes.put("脱口秀", "&vt=180008");
        typeCodes.put("真人秀", "&vt=180009");
        typeCodes.put("公开课", "&vt=180010");
        typeCodes.put("纪录片","&vt=180011");
        typeCodes.put("广告","&vt=180012");
        typeCodes.put("栏目","&vt=180013");
        typeCodes.put("媒体合作","&vt=180014");
        typeCodes.put("版权引进","&vt=180015");
        typeCodes.put("新闻发布","&vt=180016");
        typeCodes.put("网友分享","&vt=180017");
        typeCodes.put("微电影","&vt=180211");
        typeCodes.put("试车","&vt=180212");
        typeCodes.put("讲述","&vt=180213");
        typeCodes.put("汽车用品","&vt=180214");
        typeCodes.put("用车","&vt=180215");
        typeCodes.put("曝光","&vt=180216");
        // Keys with upper-case Latin letters, such as TV版 and the MV labels, are reached only by
        // an exact match, since the later steps compare the lower-cased input. For example, "tv版"
        // comes back as "tv版".
        typeCodes.put("TV版","&vt=181031");
        typeCodes.put("OVA版","&vt=181032");
        typeCodes.put("剧场版","&vt=181033");
        typeCodes.put("OAD版","&vt=181034");
        typeCodes.put("片段","&vt=181202");
        typeCodes.put("桦槭提供","&vt=182203");
        typeCodes.put("战报","&vt=182206");
        typeCodes.put("录播","&vt=182207");
        typeCodes.put("策划","&vt=182208");
        typeCodes.put("回顾","&vt=182209");
        typeCodes.put("访谈","&vt=182210");
        typeCodes.put("特别篇","&vt=182211");
        typeCodes.put("官方版MV","&vt=182212");
        typeCodes.put("音乐电影","&vt=182213");
        typeCodes.put("音乐节目","&vt=182215");
        typeCodes.put("新闻/采访","&vt=182216");
        typeCodes.put("试听/歌词版MV","&vt=182217");
        typeCodes.put("衍生版MV","&vt=182218");

    }

    // exact key, then lower-cased key, then the first key overlapping the input; unknown input is returned as is
    public static String lookup(String str){
        String x_str = str;
        if (VideoTypeMapper.typeCodes.get(str) != null){
            x_str = VideoTypeMapper.typeCodes.get(str).toString();
        }else{
            // A null str throws NullPointerException here, because the first get only returns null
            // for it.
            String xx_str = str.toLowerCase();
            if(VideoTypeMapper.typeCodes.get(xx_str) == null){
                Set keys = VideoTypeMapper.typeCodes.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext()){
                    String c_key = (String)iter.next();
                    // Either string containing the other counts as a match. "栏目剧场" contains both
                    // 栏目剧 and 栏目, so it returns whichever of &vt=180007 and &vt=180013 the scan
                    // meets first.
                    if(c_key.contains(xx_str) || xx_str.contains(c_key)){
                        x_str = VideoTypeMapper.typeCodes.get(c_key).toString();
                        break;
                    }
                }
            }else{
                x_str =  VideoTypeMapper.typeCodes.get(xx_str).toString();
            }
        }
        return x_str;
    }
}
