/*
 * Resolves a category name, such as one returned by CategoryNames.getCategoryName, to its "&cg="
 * query fragment. Lookups go exact, then lowercased, then by substring, and fall back to returning
 * the input.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;

/**
 * 分类参数集合
 */
public class CategoryParams {
	public final String tag = CategoryParams.class.getSimpleName();
	private static HashMap categoryParamMap = new HashMap();
	static{
		categoryParamMap.put("电影", "&cg=1");
		categoryParamMap.put("电视剧", "&cg=2");
		categoryParamMap.put("娱乐", "&cg=3");
		categoryParamMap.put("体育", "&cg=4");
		categoryParamMap.put("动漫", "&cg=5");
		categoryParamMap.put("资讯", "&cg=6");
		categoryParamMap.put("原创", "&cg=7");
		categoryParamMap.put("其他", "&cg=8");
		categoryParamMap.put("音乐", "&cg=9");
		categoryParamMap.put("搞笑", "&cg=10");
		categoryParamMap.put("综艺", "&cg=11");
		categoryParamMap.put("科教", "&cg=12");
		categoryParamMap.put("生活", "&cg=13");
		categoryParamMap.put("汽车", "&cg=14");
		categoryParamMap.put("电视节目", "&cg=15");
		categoryParamMap.put("纪录片", "&cg=16");
		categoryParamMap.put("公开课", "&cg=17");
		categoryParamMap.put("乐视制造", "&cg=19");
		categoryParamMap.put("时尚", "&cg=20");
		categoryParamMap.put("财经", "&cg=22");
		categoryParamMap.put("旅游", "&cg=23");
		categoryParamMap.put("UGC", "&cg=30");
		categoryParamMap.put("曲艺", "&cg=32");
		categoryParamMap.put("戏曲", "&cg=33");
		categoryParamMap.put("亲子", "&cg=34");
		categoryParamMap.put("宠物", "&cg=35");
		categoryParamMap.put("广告", "&cg=36");
		categoryParamMap.put("健康", "&cg=38");
		categoryParamMap.put("自频道", "&cg=101");
	}
	/**
	 * "电影" gives "&cg=1" directly, while "UGC" only matches exactly: lowercasing produces "ugc",
	 * which neither equals the stored key nor is a substring of it. The name "全部" for code "0" has
	 * no entry here and is returned as is.
	 */
	public static String getCategoryParam(String caiDaCode){
		String cat = caiDaCode;
		if (categoryParamMap.get(caiDaCode) != null) {
			cat = categoryParamMap.get(caiDaCode).toString();
		} else {
			caiDaCode=caiDaCode.toLowerCase();
			if(categoryParamMap.get(caiDaCode)!=null){
				cat = categoryParamMap.get(caiDaCode).toString();
			}else{
				// When several keys overlap the input, such as "电视" against "电视剧" and "电视节目", the
				// winner depends on HashMap iteration order.
				for(Object key : categoryParamMap.keySet()){
					if((key.toString()).contains(caiDaCode)||caiDaCode.contains(key.toString())){
						cat = categoryParamMap.get(key).toString();
						break;
					}
				}
			}
		}
		return cat;
	}
}
