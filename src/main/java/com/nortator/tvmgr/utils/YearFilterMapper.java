/*
 * Maps a year label to a query fragment of the form &yr=<value>, or to an empty string for 全部,
 * through a table that the static block fills once and lookup reads.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class YearFilterMapper {

    public final String TAG = CategoryParams.class.getSimpleName();
    private static HashMap yearCodes = new HashMap();
    static {
        yearCodes.put("全部","");
        yearCodes.put("2015", "&yr=2015");
        yearCodes.put("2014","&yr=2014");
        yearCodes.put("2013","&yr=2013");
        yearCodes.put("2012","&yr=2012");
        yearCodes.put("2011","&yr=2011");
        yearCodes.put("2010","&yr=2010");
        yearCodes.put("2009","&yr=2009");
        yearCodes.put("2008","&yr=2008");
        yearCodes.put("2007","&yr=2007");
        yearCodes.put("2006","&yr=2006");
        yearCodes.put("2005","&yr=2005");
        yearCodes.put("2004","&yr=2004");
        yearCodes.put("2003","&yr=2003");
        yearCodes.put("2002","&yr=2002");
        yearCodes.put("2001","&yr=2001");
        yearCodes.put("2000","&yr=2000");
        // These keys end in a lower-case x, which the lower-case step in lookup can reach: "199X"
        // fails the exact get, becomes "199x" and returns "&yr=1".
        yearCodes.put("199x","&yr=1");
        yearCodes.put("198x","&yr=2");
        yearCodes.put("197x","&yr=3");
        yearCodes.put("更早","&yr=4");
    }

    // exact key, then lower-cased key, then the first key overlapping the input; unknown input is returned as is
    public static String lookup(String str){
        String x_str = str;
        if (YearFilterMapper.yearCodes.get(str) != null){
            x_str = YearFilterMapper.yearCodes.get(str).toString();
        }else{
            String xx_str = str.toLowerCase();
            if(YearFilterMapper.yearCodes.get(xx_str) == null){
                Set keys = YearFilterMapper.yearCodes.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext()){
                    String c_key = (String)iter.next();
                    // Either string containing the other counts as a match. "2015年" contains only
                    // the key 2015 and returns "&yr=2015", and "1995" overlaps no key and is
                    // returned unchanged. "201" sits inside six keys, and the unordered HashMap
                    // decides which one wins.
                    if(c_key.contains(xx_str) || xx_str.contains(c_key)){
                        x_str = YearFilterMapper.yearCodes.get(c_key).toString();
                        break;
                    }
                }
            }else{
                x_str =  YearFilterMapper.yearCodes.get(xx_str).toString();
            }
        }
        return x_str;
    }
}
