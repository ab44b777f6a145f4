/*
 * Resolves a numeric format code to a two-element array of a format name and a short number, using
 * a table that the static block fills once. lookup returns the stored array when it finds a key,
 * and otherwise a new one-element array holding the input. Callers must therefore check the length
 * before reading index 1.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class VideoFormatMapper {
    private static final String TAG = VideoFormatMapper.class.getSimpleName();
    /**
     * Values are String[] pairs. A HashMap gives no fixed key order, so when the input overlaps
     * several keys the match is arbitrary: "25201" lies inside 252010, 252013 and the other keys
     * that start with 25201.
     */
    private static HashMap formatTable = new HashMap();
    static {
        formatTable.put("252001", new String[]{"flv_350", "1"});
        formatTable.put("252002", new String[]{"3gp_320x240", "2"});

        formatTable.put("252003", new String[]{"flv_enp", "3"});
        formatTable.put("252004", new String[]{"chinafilm_350", "4"});
        formatTable.put("252008", new String[]{"flv_vip", "8"});
        formatTable.put("252009", new String[]{"mp4", "9"});
        formatTable.put("252010", new String[]{"flv_live", "10"});
        formatTable.put("252011", new String[]{"union_low", "11"});
        formatTable.put("252012", new String[]{"union_high", "12"});
        formatTable.put("252013", new String[]{"mp4_800", "13"});
        formatTable.put("252016", new String[]{"flv_1000", "16"});
        formatTable.put("252017", new String[]{"flv_1300", "17"});
        formatTable.put("252018", new String[]{"flv_720p", "18"});
        formatTable.put("252019", new String[]{"mp4_1080p", "19"});
        formatTable.put("252020", new String[]{"flv_1080p6m", "20"});
        formatTable.put("252021", new String[]{"mp4_350", "21"});
        formatTable.put("252022", new String[]{"mp4_1300", "22"});
        formatTable.put("252023", new String[]{"mp4_800_db", "23"});
        formatTable.put("252024", new String[]{"mp4_1300_db", "24"});
        formatTable.put("252025", new String[]{"mp4_720p_db", "25"});
        formatTable.put("252026", new String[]{"mp4_1080p6m_db", "26"});
        formatTable.put("252027", new String[]{"flv_yuanhua", "27"});
        formatTable.put("252028", new String[]{"mp4_yuanhua", "28"});
        formatTable.put("252029", new String[]{"flv_720p_3d", "29"});
        formatTable.put("252030", new String[]{"mp4_720p_3d", "30"});
        formatTable.put("252031", new String[]{"flv_1080p6m_3d", "31"});
        formatTable.put("252032", new String[]{"mp4_1080p6m_3d", "32"});
        formatTable.put("252033", new String[]{"flv_1080p_3d", "33"});
        formatTable.put("252034", new String[]{"mp4_1080p_3d", "34"});
        formatTable.put("252035", new String[]{"flv_1080p3m", "35"});
    }

    // exact key, then lower-cased key, then the first key overlapping the input; unknown input comes back as a one-element array
    public static String[] lookup(String key)
    {
        if (VideoFormatMapper.formatTable.get(key) != null) //key exists
        {
            // The array returned is the instance held in the table, so writing into it changes
            // what later lookups return.
            return (String[])VideoFormatMapper.formatTable.get(key);
        }
        else
        {
            // Every key is made of digits, so for numeric input lower-casing changes nothing and
            // this second get repeats the first.
            String lowerKey = key.toLowerCase();
            if(VideoFormatMapper.formatTable.get(lowerKey) == null){
                Set keys = VideoFormatMapper.formatTable.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext()){
                    String c_key = (String)iter.next();
                    // Either string containing the other counts as a match: "2520131" contains
                    // only the key 252013, so it returns {"mp4_800", "13"}.
                    if(c_key.contains(lowerKey) || lowerKey.contains(c_key)){
                        return (String[])VideoFormatMapper.formatTable.get(c_key);
                    }
                }
                // A null key never reaches here, because toLowerCase above throws
                // NullPointerException first.
                return new String[]{key};
            }else{
                return (String[])VideoFormatMapper.formatTable.get(lowerKey);
            }
        }
    }

}
