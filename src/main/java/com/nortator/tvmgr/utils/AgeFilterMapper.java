/*
 * Turns an age-range label into a query fragment of the form &ag=<code>, or into an empty string
 * for the 全部 label, using a fixed table that the static block fills once and lookup reads.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AgeFilterMapper {
    private static final String TAG = AgeFilterMapper.class.getSimpleName();

    /**
     * This is a plain HashMap, so the order in which lookup's overlap scan visits keys is
     * unspecified. Input that overlaps several keys, such as "岁", may map to any of them.
     */
    private static HashMap ageCodes = new HashMap();
    static {
        ageCodes.put("全部", "");
        ageCodes.put("1-5岁", "&ag=511001");
        ageCodes.put("5-13岁", "&ag=511002");
        ageCodes.put("13-18岁","&ag=511003");
        ageCodes.put("18岁以上","&ag=511004");
    }

    // exact key, then lower-cased key, then the first key overlapping the input; unknown input is returned as is
    public static String lookup(String str){
        // A null str gets past the first get and then throws NullPointerException at toLowerCase.
        String x_str = str;
        if (AgeFilterMapper.ageCodes.get(str) != null){
            x_str = AgeFilterMapper.ageCodes.get(str).toString();
        }else{
            String xx_str = str.toLowerCase();
            if(AgeFilterMapper.ageCodes.get(xx_str) == null){
                Set keys = AgeFilterMapper.ageCodes.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext()){
                    String c_key = (String)iter.next();
                    if(c_key.contains(xx_str) || xx_str.contains(c_key)){
                        x_str = AgeFilterMapper.ageCodes.get(c_key).toString();
                        break;
                    }
                }
            }else{
                x_str =  AgeFilterMapper.ageCodes.get(xx_str).toString();
            }
        }
        return x_str;
    }

}
