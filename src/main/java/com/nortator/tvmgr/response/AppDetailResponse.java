/*
 * Copies "downUrl" and "size" from the reply's "entity" object into the appInfo the caller set
 * beforehand; with no appInfo or no entity nothing changes, and malformed JSON raises
 * ResponseParseException.
 */
package com.nortator.tvmgr.response;

import com.nortator.tvmgr.data.AppInfo;

import org.json.JSONObject;

public class AppDetailResponse extends BaseResponse {
	public AppInfo appInfo; 
	@Override
	public void parseEntity(String json) throws ResponseParseException {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject != null) {
				JSONObject jAppInfo = jObject.optJSONObject("entity");
				
				if (jAppInfo != null && appInfo != null) {
					appInfo.setDownUrl(jAppInfo.optString("downUrl"));
					appInfo.setSize(jAppInfo.optString("size"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ResponseParseException();
		}

	}
}
