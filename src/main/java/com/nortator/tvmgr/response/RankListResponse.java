/*
 * Builds rankList from the reply's "entity" array, one RankCategory per object holding its
 * "rankId" and "name". rankList stays null when the array is missing or empty; a non-object
 * element or bad JSON becomes ResponseParseException, leaving any categories already added in the
 * list.
 */
package com.nortator.tvmgr.response;

import com.nortator.tvmgr.data.RankCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public List<RankCategory> rankList;

	@Override
	public void parseEntity(String json) throws ResponseParseException {
		try {
			JSONObject jObject = new JSONObject(json);

			if (jObject != null) {
				JSONArray jCategoryList = jObject.optJSONArray("entity");
				
				if (jCategoryList != null && jCategoryList.length() > 0) {
					rankList = new ArrayList<RankCategory>();
					
					for (int i = 0; i < jCategoryList.length(); i++) {

						JSONObject jCategory = (JSONObject) jCategoryList.get(i);
						if (jCategory != null) {
							RankCategory rankCategory = new RankCategory();
							rankCategory.setRankId(jCategory.optString("rankId"));
							rankCategory.setName(jCategory.optString("name"));
							rankList.add(rankCategory);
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
