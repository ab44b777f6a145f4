/*
 * Translates numeric category codes into the category names that CategoryParams uses as keys. It
 * uses the same three-step lookup as the other parameter tables: exact, then lowercased, then
 * substring.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;

public class CategoryNames {
	public final String tag = CategoryNames.class.getSimpleName();
	private static HashMap categoryNameMap = new HashMap();
	static{
		//keys是分类代码，而values与categoryParamMap的key相对应
		categoryNameMap.put("0", "全部");
		categoryNameMap.put("1", "电影");
		categoryNameMap.put("2", "电视剧");
		categoryNameMap.put("3", "娱乐");
		categoryNameMap.put("4", "体育");
		categoryNameMap.put("5", "动漫");
		categoryNameMap.put("6", "资讯");
		categoryNameMap.put("7", "原创");
		categoryNameMap.put("8", "其他");
		categoryNameMap.put("9", "音乐");
		categoryNameMap.put("10", "搞笑");
		categoryNameMap.put("11", "综艺");
		categoryNameMap.put("12", "科教");
		categoryNameMap.put("13", "生活");
		categoryNameMap.put("14", "汽车");
		categoryNameMap.put("15", "电视节目");
		categoryNameMap.put("16", "纪录片");
		categoryNameMap.put("17", "公开课");
		categoryNameMap.put("19", "乐视制造");
		categoryNameMap.put("20", "时尚");
		categoryNameMap.put("22", "财经");
		categoryNameMap.put("23", "旅游");
		categoryNameMap.put("30", "UGC");
		categoryNameMap.put("32", "曲艺");
		categoryNameMap.put("33", "戏曲");
		categoryNameMap.put("34", "亲子");
		categoryNameMap.put("35", "宠物");
		categoryNameMap.put("36", "广告");
		categoryNameMap.put("38", "健康");
		categoryNameMap.put("101", "自频道");
	}
	/**
	 * Because codes are digits, the substring step can match a shorter code. "18" has no entry but
	 * contains the keys "1" and "8", so it yields "电影" or "其他" depending on HashMap order.
	 * Unmatched codes come back unchanged, and null throws.
	 */
	public static String getCategoryName(String caiDaCode){
		String cat = caiDaCode;
		if (categoryNameMap.get(caiDaCode) != null) {
			cat = categoryNameMap.get(caiDaCode).toString();
		} else {
			// Lowercasing leaves digit strings as they are, so this second lookup only differs
			// from the first for inputs with upper-case letters.
			caiDaCode=caiDaCode.toLowerCase();
			if(categoryNameMap.get(caiDaCode)!=null){
				cat = categoryNameMap.get(caiDaCode).toString();
			}else{
				for(Object key : categoryNameMap.keySet()){
					if((key.toString()).contains(caiDaCode)||caiDaCode.contains(key.toString())){
						cat = categoryNameMap.get(key).toString();
						break;
					}
				}
			}
		}
		return cat;
	}
}
