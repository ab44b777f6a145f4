/*
 * Holds endpoint paths for rank lists, ranks, hot search, app search and lookups by package name
 * or suite id.
 */
package com.nortator.tvmgr.net.api;

public class ApiUrls {
    public static final String rankListPath = "/3/tv/api/app/getRankList";
    public static final String rankPath = "/3/tv/api/app/getRank";
    public static final String hotSearchPath = "/3/tv/api/app/getHotSeachApp";
    public static final String searchAppPath = "/3/tv/api/app/searchApp";
    public static final String byPkgNamePath = "/3/tv/api/app/getByPkgName";
    public static final String bySuiteIdPath = "/3/tv/api/app/getBySuiteId";
}
