/*
 * Maps a sort label to a fixed query fragment carrying or and stt parameters; lookup reads the
 * table that the static block fills once.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SortOrderMapper {

    public final String TAG = SortOrderMapper.class.getSimpleName();
    /**
     * HashMap iteration order is unspecified, so in the overlap scan an input such as "最", which
     * is contained in both 最热 and 最新, may resolve to either.
     */
    private static HashMap sortCodes = new HashMap();
    static {
        sortCodes.put("全部", "&or=7&stt=1");
        sortCodes.put("最热", "&or=2&stt=1");
        sortCodes.put("最新", "&or=1&stt=1");
    }

    // exact key, then lower-cased key, then the first key overlapping the input; unknown input is returned as is
    public static String lookup(String str){
        String x_str = str;
        if (SortOrderMapper.sortCodes.get(str) != null){
            x_str = SortOrderMapper.sortCodes.get(str).toString();
        }else{
            String xx_str = str.toLowerCase();
            if(SortOrderMapper.sortCodes.get(xx_str) == null){
                Set keys = SortOrderMapper.sortCodes.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext()){
                    String c_key = (String)iter.next();
                    // Either string containing the other counts as a match: "最热门" contains only
                    // 最热, so it returns "&or=2&stt=1".
                    if(c_key.contains(xx_str) || xx_str.contains(c_key)){
                        x_str = SortOrderMapper.sortCodes.get(c_key).toString();
                        break;
                    }
                }
            }else{
                x_str =  SortOrderMapper.sortCodes.get(xx_str).toString();
            }
        }
        return x_str;
    }
}
