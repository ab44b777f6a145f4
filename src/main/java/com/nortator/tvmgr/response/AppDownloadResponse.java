/*
 * Stores the "downUrl" of the reply's "entity" object as the file name of the caller-supplied
 * appDetail; without appDetail or entity nothing is written, and bad JSON raises
 * ResponseParseException.
 */
package com.nortator.tvmgr.response;

import com.nortator.tvmgr.data.AppInfo2;

import org.json.JSONObject;

public class AppDownloadResponse extends BaseResponse {
	public AppInfo2 appDetail;

	@Override
	public void parseEntity(String json) throws ResponseParseException {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject != null) {
				JSONObject jappDetail = jObject.optJSONObject("entity");

				if (jappDetail != null && appDetail != null) {
					appDetail.setFileName(jappDetail.optString("downUrl"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ResponseParseException();
		}
	}
}
