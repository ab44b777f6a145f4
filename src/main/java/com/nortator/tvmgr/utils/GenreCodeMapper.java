/*
 * Translates a genre label into a query fragment of the form &sc=<code>, or into an empty string
 * for 全部, using one table that the static block fills in a fixed order and lookup reads. The table
 * is filled in several commented blocks. Some labels are put more than once, and some nest inside
 * others, so both the put order and the later puts decide what lookup returns. When nothing
 * matches, lookup hands the input back unchanged.
 */
package com.nortator.tvmgr.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class GenreCodeMapper {
    private static final String TAG = GenreCodeMapper.class.getSimpleName();

    /**
     * Declared as HashMap but built as a LinkedHashMap, so the overlap scan in lookup visits keys
     * in the order they were first put. That makes its result repeatable across runs.
     */
    private static HashMap genreCodes = new LinkedHashMap();

    static
    {
        // The value here is an empty string, not null, so lookup("全部") stops at the exact step and
        // returns "".
        genreCodes.put("全部", "");
        genreCodes.put("剧情", "&sc=30008");
        genreCodes.put("喜剧", "&sc=30009");
        genreCodes.put("动作","&sc=30010");
        genreCodes.put("爱情","&sc=30011");
        genreCodes.put("恐怖","&sc=30012");
        genreCodes.put("动画","&sc=30013");
        genreCodes.put("战争","&sc=30014");
        genreCodes.put("惊悚","&sc=30015");
        genreCodes.put("悬疑","&sc=30016");
        genreCodes.put("奇幻","&sc=30017");
        genreCodes.put("犯罪","&sc=30018");
        genreCodes.put("冒险","&sc=30019");
        genreCodes.put("科幻","&sc=30020");
        genreCodes.put("警匪","&sc=30021");
        genreCodes.put("武侠","&sc=30022");
        genreCodes.put("灾难","&sc=30023");
        genreCodes.put("伦理","&sc=30024");
        genreCodes.put("歌舞","&sc=30025");
        genreCodes.put("家庭","&sc=30026");
        genreCodes.put("纪录","&sc=30027");
        genreCodes.put("历史","&sc=30153");
        genreCodes.put("短片","&sc=30154");
        genreCodes.put("传记","&sc=30155");
        genreCodes.put("体育","&sc=30156");
        genreCodes.put("西部","&sc=30312");
        genreCodes.put("情色","&sc=30313");
        genreCodes.put("文艺","&sc=30314");
        genreCodes.put("预告","&sc=30316");
        genreCodes.put("军旅","&sc=30317");
        genreCodes.put("谍战","&sc=30318");
        genreCodes.put("刑侦","&sc=30319");
        genreCodes.put("偶像","&sc=30320");
        genreCodes.put("其他","&sc=30323");
        genreCodes.put("歌曲","&sc=30352");

        genreCodes.put("都市","&sc=30039");
        genreCodes.put("古装","&sc=30042");
        genreCodes.put("情景","&sc=30044");
        genreCodes.put("生活","&sc=30045");
        genreCodes.put("情感","&sc=30046");
        genreCodes.put("音乐","&sc=30327");
        genreCodes.put("片花","&sc=30351");
        genreCodes.put("工作","&sc=30353");
        genreCodes.put("魔幻","&sc=30354");
        genreCodes.put("经典","&sc=31367");
        genreCodes.put("穿越","&sc=31368");
        genreCodes.put("年代","&sc=31369");
        genreCodes.put("农村","&sc=31370");
        genreCodes.put("英超","&sc=30222");
        genreCodes.put("西甲","&sc=30223");
        genreCodes.put("意甲","&sc=30224");
        // Nested labels resolve by put order in the overlap scan: "欧冠篮球赛" contains both 欧冠 and the
        // later 欧冠篮球, and the earlier 欧冠 wins with &sc=30225.
        genreCodes.put("欧冠","&sc=30225");
        genreCodes.put("国际足球其他","&sc=30226");
        genreCodes.put("中超","&sc=30227");
        genreCodes.put("国足","&sc=30228");
        genreCodes.put("国内足球其他","&sc=30229");
        // Keys with upper-case Latin letters, such as CBA, NBA, ATP, WTA and LOLI, are reached
        // only by an exact match, because the later steps compare the lower-cased input. For
        // example, "nba" overlaps no key and is returned as "nba".
        genreCodes.put("CBA","&sc=30230");
        genreCodes.put("中国篮球","&sc=30231");
        genreCodes.put("NBA","&sc=30232");
        genreCodes.put("篮球其他","&sc=30233");
        genreCodes.put("网球","&sc=30234");
        genreCodes.put("综合体育","&sc=30235");
        genreCodes.put("台球","&sc=30236");
        genreCodes.put("欧洲杯","&sc=30237");
        genreCodes.put("世界杯","&sc=30238");
        genreCodes.put("奥运会","&sc=30239");
        genreCodes.put("高尔夫", "&sc=30294");
        genreCodes.put("法甲", "&sc=30295");
        genreCodes.put("欧冠篮球", "&sc=30296");
        genreCodes.put("体彩","&sc=30355");
        genreCodes.put("足彩","&sc=30356");
        genreCodes.put("篮彩","&sc=30357");
        genreCodes.put("全运会","&sc=30358");
        genreCodes.put("亚运会","&sc=30359");
        genreCodes.put("ATP","&sc=30360");
        genreCodes.put("WTA","&sc=30361");
        genreCodes.put("棒球","&sc=30362");
        genreCodes.put("赛车","&sc=30363");
        genreCodes.put("格斗","&sc=30364");
        genreCodes.put("德甲","&sc=30365");
        genreCodes.put("冬奥会","&sc=30366");
        genreCodes.put("亚冠","&sc=30367");
        // 访谈 is put again in a later block. The LinkedHashMap keeps this first position, but the
        // later value replaces this one, so lookup("访谈") returns &sc=30083.
        genreCodes.put("访谈","&sc=31375");
        // 情感 was already put in the block above. This put replaces its value, so lookup("情感")
        // returns &sc=31376, while the key keeps its earlier place in iteration order.
        genreCodes.put("情感","&sc=31376");

        genreCodes.put("热血","&sc=30050");
        genreCodes.put("机战","&sc=30051");
        genreCodes.put("运动","&sc=30052");
        genreCodes.put("美少女","&sc=30053");
        genreCodes.put("励志","&sc=30054");
        genreCodes.put("怪物","&sc=30055");
        genreCodes.put("女性向","&sc=30056");
        genreCodes.put("搞笑","&sc=30057");
        genreCodes.put("真人","&sc=30058");
        genreCodes.put("神魔","&sc=30059");
        genreCodes.put("男性向","&sc=30060");
        // An input such as "悬疑推理片" contains both 悬疑 and this key; 悬疑 was put earlier, so the scan
        // returns &sc=30016 rather than this value.
        genreCodes.put("悬疑推理","&sc=30061");
        genreCodes.put("LOLI","&sc=30062");
        genreCodes.put("恋爱","&sc=30063");
        genreCodes.put("育儿","&sc=30064");
        genreCodes.put("校园","&sc=30088");
        genreCodes.put("成人","&sc=30089");
        genreCodes.put("国产","&sc=30090");
        genreCodes.put("战斗","&sc=30261");
        genreCodes.put("治愈","&sc=30264");
        genreCodes.put("魔法","&sc=30265");
        genreCodes.put("日常","&sc=30266");
        genreCodes.put("竞技","&sc=30269");
        genreCodes.put("后宫","&sc=30270");
        genreCodes.put("百合","&sc=30271");
        genreCodes.put("耽美","&sc=30272");
        genreCodes.put("童话","&sc=30273");
        genreCodes.put("英雄","&sc=30274");
        genreCodes.put("益智","&sc=30275");
        genreCodes.put("教育","&sc=30278");
        genreCodes.put("轻松","&sc=30279");
        genreCodes.put("神话","&sc=30280");
        genreCodes.put("宠物","&sc=30282");
        genreCodes.put("猎奇","&sc=31371");
        genreCodes.put("怀旧经典","&sc=31372");
        genreCodes.put("启蒙","&sc=31373");
        genreCodes.put("早教","&sc=31374");


        //综艺
        genreCodes.put("脱口秀","&sc=30065");
        genreCodes.put("美食","&sc=30069");
        genreCodes.put("游戏","&sc=30070");
        genreCodes.put("舞蹈","&sc=30071");
        genreCodes.put("选秀","&sc=30072");
        genreCodes.put("旅游","&sc=30073");
        genreCodes.put("真人秀","&sc=30075");
        genreCodes.put("每日文娱播报","&sc=30085");
        genreCodes.put("播报","&sc=30082");
        // Replaces the value put for 访谈 in the block above without moving the key.
        genreCodes.put("访谈","&sc=30083");
        genreCodes.put("纪实","&sc=30284");
        genreCodes.put("文化","&sc=30290");
        genreCodes.put("曲艺","&sc=30291");
        genreCodes.put("看点","&sc=30293");

        //纪录片
        genreCodes.put("自然","&sc=30112");
        genreCodes.put("动物","&sc=30113");
        genreCodes.put("科学","&sc=30114");
        genreCodes.put("地理","&sc=30115");
        genreCodes.put("天文","&sc=30116");
        genreCodes.put("气候","&sc=30117");
        genreCodes.put("军事","&sc=30119");
        genreCodes.put("考古","&sc=30121");
        genreCodes.put("社会","&sc=30122");
        genreCodes.put("金融","&sc=30124");
        genreCodes.put("人物","&sc=30125");
        genreCodes.put("艺术","&sc=30126");
        genreCodes.put("人文","&sc=30127");
        genreCodes.put("建筑","&sc=30128");
        genreCodes.put("百科","&sc=30130");
        genreCodes.put("环保","&sc=30131");
        genreCodes.put("文学","&sc=30094");
        genreCodes.put("经济学","&sc=30095");
        genreCodes.put("物理","&sc=30096");
        genreCodes.put("生物学","&sc=30097");
        genreCodes.put("社会学","&sc=30098");
        genreCodes.put("艺术学","&sc=30099");
        genreCodes.put("建筑学","&sc=30100");
        genreCodes.put("医学","&sc=30101");
        genreCodes.put("天文学","&sc=30102");
        genreCodes.put("化学","&sc=30103");
        genreCodes.put("政治学","&sc=30104");
        genreCodes.put("心理学","&sc=30105");
        genreCodes.put("哲学","&sc=30106");
        genreCodes.put("计算机","&sc=30107");
        genreCodes.put("法学","&sc=30109");
        genreCodes.put("演讲","&sc=30110");

        //娱乐
        genreCodes.put("命理","&sc=30165");
        genreCodes.put("时尚","&sc=30167");
        genreCodes.put("影视","&sc=30240");
        genreCodes.put("谈话","&sc=30260");
        //资讯
        genreCodes.put("资讯","&sc=30187");
        genreCodes.put("知识","&sc=30188");
        genreCodes.put("秀场","&sc=30190");
        // The only key in lower-case Latin letters, so it is the one entry the lower-case step can
        // reach: "PARTY" fails the exact get, becomes "party" and returns &sc=30191.
        genreCodes.put("party","&sc=30191");
        genreCodes.put("专访","&sc=30192");
    }

    // exact key, then lower-cased key, then the first key overlapping the input; unknown input is returned as is
    public static String lookup(String str){
        // A null str throws NullPointerException at toLowerCase below, since the first get returns
        // null for it.
        String x_str = str;

        // The value is fetched twice. Every stored value is a non-null String, so this check fails
        // only for absent keys.
        if (GenreCodeMapper.genreCodes.get(str) != null){
            x_str = GenreCodeMapper.genreCodes.get(str).toString();
        }else{

            String xx_str = str.toLowerCase();
            if(GenreCodeMapper.genreCodes.get(xx_str) == null){
                // Iteration follows first insertion order, so when several keys overlap, the key
                // put earliest wins. For example, "足球" overlaps both "国际足球其他" and
                // "国内足球其他". An empty str is contained in every key, so it returns whichever entry
                // iterates first.
                Set keys = GenreCodeMapper.genreCodes.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext()){
                    String c_key = (String)iter.next();
                    // Both directions are tested: "剧情片" contains the key 剧情 and returns &sc=30008,
                    // while "足" lies inside 国际足球其他, the first such key put, and returns &sc=30226.
                    if(c_key.contains(xx_str) || xx_str.contains(c_key)){
                        x_str = GenreCodeMapper.genreCodes.get(c_key).toString();
                        break;
                    }
                }
            }else{
                x_str =  GenreCodeMapper.genreCodes.get(xx_str).toString();
            }
        }
        return x_str;
    }

}
