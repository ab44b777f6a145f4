/*
 * Maps area labels to "&ar=" query fragments through a static table filled once at class load.
 * getAreaParam resolves a label by exact match, then lowercased match, then substring match, and
 * returns the input unchanged when nothing matches.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;

public class AreaParams {
	private static final String TAG = AreaParams.class.getSimpleName();
	private static HashMap areaMap = new HashMap();
	static{
		areaMap.put("全部", "");
		areaMap.put("国内", "&ar=50339");
		areaMap.put("国际", "&ar=50340");
		areaMap.put("日韩地区", "&ar=50040");
		areaMap.put("欧美地区", "&ar=50070");
		areaMap.put("其他地区", "&ar=50105");
		areaMap.put("华语地区", "&ar=50150");
		
		areaMap.put("日本", "&ar=50041");
		areaMap.put("韩国", "&ar=50042");
		areaMap.put("美国", "&ar=50071");
		areaMap.put("英国", "&ar=50072");
		areaMap.put("加拿大", "&ar=50073");
		areaMap.put("西班牙", "&ar=50074");
		areaMap.put("法国", "&ar=50075");
		areaMap.put("德国", "&ar=50076");
		areaMap.put("挪威", "&ar=50077");
		areaMap.put("意大利", "&ar=50078");
		areaMap.put("澳大利亚", "&ar=50079");
		areaMap.put("欧美其他", "&ar=50151");	
		areaMap.put("墨西哥", "&ar=50338");	
		areaMap.put("其他", "&ar=50100");
		areaMap.put("泰国", "&ar=50101");
		areaMap.put("俄罗斯", "&ar=50102");
		areaMap.put("印度", "&ar=50103");
		areaMap.put("东南亚", "&ar=50104");
		areaMap.put("中国大陆", "&ar=50001");
		areaMap.put("香港", "&ar=50002");
		areaMap.put("台湾", "&ar=50003");
		areaMap.put("马来西亚", "&ar=50004");
		areaMap.put("新加坡", "&ar=50005");
		areaMap.put("北京", "&ar=50006");
		areaMap.put("上海", "&ar=50007");
		areaMap.put("广州", "&ar=50008");
	}
	/**
	 * The substring step takes the first key, in HashMap iteration order, that contains the input
	 * or is contained in it. An input such as "欧美其他地区" matches "其他", "欧美其他" and "其他地区", so its
	 * result is not fixed. A null name throws NullPointerException at toLowerCase.
	 */
	public static String getAreaParam(String name){
		String areaQuery = name;
		if (areaMap.get(name) != null) {
			areaQuery = areaMap.get(name).toString();
		} else {
			name=name.toLowerCase();
			if(areaMap.get(name)!=null){
				areaQuery =areaMap.get(name).toString();
			}else{
				for(Object key : areaMap.keySet()){
					if((key.toString()).contains(name)||name.contains(key.toString())){
						areaQuery =areaMap.get(key).toString();
						break;
					}
				}
			}
		}
		return areaQuery;
	}
}
