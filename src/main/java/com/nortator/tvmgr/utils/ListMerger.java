/*
 * Combines ShowDetail lists with string maps that pair episodes with URLs, working on copies so
 * the caller's maps stay untouched. mergeChannelsToEntries keys by episodes and sorts with
 * EntryComparator, while mergeChannelsReversed keys by URL and keeps HashMap order.
 * mergeChannelLists picks the longer of two lists. Each result is logged under the "NIODATA" tag,
 * one line per index.
 */
package com.nortator.tvmgr.utils;

import com.nortator.tvmgr.data.ShowDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListMerger {
	public static void mergeMaps(Map map,Map list){
		Map temp = new HashMap();
		temp.putAll(map);
		temp.putAll(list);
	}

	/**
	 * 把列表中的频道合并到map的副本中，返回排序后的条目列表
	 * @param map
	 * @param list
	 * @return
	 */
	public static List<Map.Entry<String, String>> mergeChannelsToEntries(HashMap<String, String> map,
			List<ShowDetail> list) {
		// Starting from {"0":"u1"}, an item with episodes "12" and url "u1" replaces the
		// placeholder key, giving {"12":"u1"}. An item with url "u2" and episodes "5" adds
		// {"5":"u2"}. Items with a null or empty url are skipped.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.putAll(map);
		Iterator iterator = hashMap.keySet().iterator();
		if(list!=null){
			for(int i = 0; i < list.size() ;i++){
				String value = list.get(i).getEpisodes();
				String blank = list.get(i).getUrl();
				if(null!=blank&&!blank.equals("")){
					if(hashMap.containsValue(blank)){
						//循环遍历取出相应的键值，与blank对应的
						Object key =null;
						boolean found = false;
						iterator = hashMap.keySet().iterator();
						while(iterator.hasNext()){
							key =iterator.next();
							Object obj = hashMap.get(key);
							if(obj!=null&&obj.equals(blank)){
								found = true;
								break;
							}
						}
						if(!found){
							continue;
						}
						if(key==null){
							hashMap.remove(key);
							hashMap.put(value, blank);
						}else if(!key.equals(value)&&(key.equals("0")||key.equals(""))){
							hashMap.remove(key);
							hashMap.put(value, blank);
						}
					}else{
						// A URL not yet present is added only with a non-null episodes key; put
						// replaces any earlier URL stored under the same episodes.
						if(value!=null){
							hashMap.put(value, blank);
						}
					}
				}
			}
		}
		List<Map.Entry<String, String>> infoIds=sortEntries(hashMap);

		for(int i = 0; i < infoIds.size() ;i ++){
			String aString = "第"+i+"项："+infoIds.get(i).toString();
			Logger.log( "NIODATA", aString );
		}
		return infoIds;

	}
	/**
	 * 用EntryComparator对map的条目排序
	 * @param map
	 * @return
	 */
	public static List<Map.Entry<String, String>> sortEntries(HashMap<String, String> map) {
		List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(map.entrySet());


		Collections.sort(entries, new EntryComparator());

		return entries;
	}
	public static List<Map.Entry<String, String>> mergeChannelsReversed(HashMap<String, String> map,
			List<ShowDetail> list) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.putAll(map);
		Iterator iterator = hashMap.keySet().iterator();
		if(list!=null){
			for(int i = 0; i < list.size() ;i++){
				String multiScreen = list.get(i).getEpisodes();
				String blank = list.get(i).getUrl();
				if(null!=blank&&!blank.equals("")){
					// Here the URL is the key. An existing URL keeps its value unless that value
					// is null or empty and the item brings non-empty episodes, e.g. {"u1":""} plus
					// episodes "3" becomes {"u1":"3"}.
					if(hashMap.containsKey(blank)){
						iterator = hashMap.keySet().iterator();
						while(iterator.hasNext()){
							Object key =iterator.next();
							Object obj = hashMap.get(key);
							if(key!=null&&key.equals(blank)){
								if((obj==null||obj.equals("")) && multiScreen!=null
										&& !multiScreen.equals("")){
									hashMap.remove(key);
									// Same orientation as the insert below: modifyTime is the key
									// and actors the value.
									hashMap.put(blank, multiScreen);
								}
								break;
							}
						}
					}else{
						if(multiScreen!=null){
							hashMap.put(blank, multiScreen);
						}
					}
				}
			}
		}

		// Unlike mergeChannelsToEntries, these entries are not sorted, so their order follows the
		// HashMap.
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String,String>>(hashMap.entrySet());
		
		for ( int i = 0; i < infoIds.size(); i++ )
		{
			String aString = "第" + i + "项：" + infoIds.get( i ).toString();
			Logger.log( "NIODATA", aString );
		}

		return infoIds;

	}
	/**
	 * 返回两个ShowDetail集合中较长的一个的副本
	 * @param cpChannels
	 * @param imgChannels
	 * @return
	 */
	public static List<ShowDetail> mergeChannelLists(List<ShowDetail> cpChannels, List<ShowDetail> imgChannels) {

		// Ties go to cpChannels, and if both are null the result is empty. Elements are added by
		// reference, so the list is new but shares the ShowDetail objects.
		List<ShowDetail> infolist = new ArrayList<ShowDetail>();
		if (null == cpChannels) {
			if (null != imgChannels) {
				for (int i = 0; i < imgChannels.size(); i++) {
					infolist.add(imgChannels.get(i));
				}
			}
		} else if (null == imgChannels) {

			for (int i = 0; i < cpChannels.size(); i++) {
				infolist.add(cpChannels.get(i));
			}

		} else {

			if (cpChannels.size() >= imgChannels.size()) {
				for (int i = 0; i < cpChannels.size(); i++) {
					infolist.add(cpChannels.get(i));
				}

			} else {
				for (int i = 0; i < imgChannels.size(); i++) {
					infolist.add(imgChannels.get(i));
				}
			}
		}

		if (infolist != null) {
			for (int i = 0; i < infolist.size(); i++) {
				String string = infolist.get(i).getEpisodes() + " = " + infolist.get(i).getUrl();
				Logger.log( "NIODATA", "第" + i + "项：" + string );
			}
		}
		return infolist;
	}
}
