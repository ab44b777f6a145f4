/*
 * Parses the card response into CategoryInfo entries, each with a list of TaskDetail items, and
 * appends them to the view's carouselItems. It always posts message 4 at the end, whether the body
 * was null, parsed or failed, so RecommendHandler refreshes the cards each time.
 */
package com.nortator.tvmgr.view;

import com.android.volley.Response;
import com.nortator.tvmgr.data.CategoryInfo;
import com.nortator.tvmgr.data.TaskDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendResponseListener
	implements Response.Listener<JSONObject>
{
	final LastestRecommendView recommendView;

	RecommendResponseListener(LastestRecommendView lastestrecommendview)
	{
		recommendView = lastestrecommendview;
	}

	@Override
	public void onResponse(JSONObject jsonobject)
	{
		if(null != jsonobject)
			try
			{
				// getJSONArray throws JSONException when card_data_list is missing or is not an
				// array. The catch then skips the rest, and cards added before the exception stay
				// in carouselItems.
				JSONArray jsonarray = jsonobject.getJSONArray("card_data_list");
				if(null != jsonarray && jsonarray.length() > 0)
				{
					int i = jsonarray.length();
					for(int j = 0; j < i; j++)
					{
						JSONObject jsonobject1 = jsonarray.optJSONObject(j);
						CategoryInfo categoryinfo = new CategoryInfo();
						categoryinfo.setCardName(jsonobject1.optString("card_name"));
						JSONArray jsonarray1 = jsonobject1.optJSONArray("data_list");
						List<TaskDetail> arraylist = new ArrayList<>();
						if(null != jsonarray1 && jsonarray1.length() > 0)
						{
							int k = jsonarray1.length();
							for(int l = 0; l < k; l++)
							{
								JSONObject jsonobject2 = jsonarray1.optJSONObject(l);
								TaskDetail taskdetail = new TaskDetail();
								// optInt returns 0 and optString returns an empty string for
								// missing keys, so a partial item still becomes a TaskDetail with
								// defaults.
								taskdetail.setCategoryId(Integer.valueOf(jsonobject2.optInt("category_id")));
								taskdetail.setCategory(jsonobject2.optString("category"));
								taskdetail.setDataType(Integer.valueOf(jsonobject2.optInt("data_type")));
								taskdetail.setSrc(Integer.valueOf(jsonobject2.optInt("src")));
								taskdetail.setName(jsonobject2.optString("title"));
								taskdetail.setSubtitle(jsonobject2.optString("subtitle"));
								taskdetail.setPlatformPlay(jsonobject2.optString("platform_play"));
								taskdetail.setAid(jsonobject2.optString("id"));
								taskdetail.setVid(jsonobject2.optString("vid"));
								taskdetail.setPosterSt(jsonobject2.optString("poster_st"));
								// The poster_ht value is stored as the image URL, while poster_st
								// goes to its own field.
								taskdetail.setImageUrl(jsonobject2.optString("poster_ht"));
								taskdetail.setUrl(jsonobject2.optString("url"));
								arraylist.add(taskdetail);
							}

						}
						// A card whose data_list is missing or empty still gets added, with an
						// empty item list.
						categoryinfo.setItems(arraylist);
						categoryinfo.setCategoryId(jsonobject1.optString("card_id"));
						// This method only appends to carouselItems and never clears it.
						recommendView.carouselItems.add(categoryinfo);
					}

				}
			}
			catch(JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
		recommendView.handler.sendEmptyMessage(4);
	}
}
