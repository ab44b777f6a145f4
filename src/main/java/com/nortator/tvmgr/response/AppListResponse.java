/*
 * Turns the reply's "entity"."context" array into a list of AppInfo, one per object, taking the
 * first icon's URL and copying each listed field with optString, which yields an empty string for
 * missing keys. Any JSON or decoding failure is rethrown as ResponseParseException.
 */
package com.nortator.tvmgr.response;

import com.nortator.tvmgr.data.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<AppInfo> appList;

	@Override
	public void parseEntity(String json) throws ResponseParseException {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject != null) {
				JSONObject jOEntity = jObject.optJSONObject("entity");

				// a missing "entity" object fails here and is reported as a parse error
				JSONArray jArray = jOEntity.optJSONArray("context");

				// appList stays null when the array is missing or empty, so callers see null
				// rather than an empty list.
				if (jArray != null && jArray.length() > 0) {

					// The list is assigned before the loop, so if an element fails partway,
					// appList keeps the items added so far while the exception propagates.
					appList = new ArrayList<AppInfo>();

					for (int i = 0; i < jArray.length(); i++) {

						// An element that is not an object throws ClassCastException, which ends
						// the whole parse as a ResponseParseException.
						JSONObject jApp = (JSONObject) jArray.get(i);

						if (jApp != null) {
							AppInfo appInfo = new AppInfo();

							JSONArray jIconArray = jApp
									.optJSONArray("icon");

							// Only the first icon entry is used; other icons are ignored.
							if (jIconArray != null
									&& jIconArray.length() > 0) {

								JSONObject jIcon = (JSONObject) jIconArray
										.get(0);
								if (jIcon != null) {
									appInfo.setIconUrl(jIcon
											.optString("url"));
								}
							}
							appInfo.setAppSuiteId(jApp
									.optString("appSuiteId"));
							appInfo.setDownCount(jApp
									.optString("downCount"));
							appInfo.setDownUrl(jApp.optString("downUrl"));
							// Each character is turned back into one ISO-8859-1 byte and the bytes
							// are read as UTF-8, recovering text whose UTF-8 bytes arrived one per
							// character; e.g. "é" sent as bytes C3 A9 but read as two characters
							// becomes "é" again.
							appInfo.setAppName(new String((jApp
									.optString("name").getBytes("ISO-8859-1")),
									"utf-8"));
							appInfo.setPackageName(jApp
									.optString("packageName"));
							appInfo.setRealDownCount(jApp
									.optString("realDwonCount"));
							appInfo.setSize(jApp.optString("size"));
							appInfo.setSuperScriptIcon(jApp
									.optString("superScriptIcon"));
							appInfo.setSuperScriptId(jApp
									.optString("superScriptId"));
							appInfo.setSuperScriptName(jApp
									.optString("superScriptName"));
							appInfo.setTerCategory(jApp
									.optString("terCategory"));
							appInfo.setVersionCode(jApp
									.optString("versionCode"));
							appInfo.setVersionName(jApp
									.optString("versionName"));
							appInfo.setZanCount(jApp.optString("zanCount"));

							appList.add(appInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ResponseParseException();
		}
	}
}
