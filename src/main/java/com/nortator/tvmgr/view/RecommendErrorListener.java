/*
 * Volley error callback for the recommendation request. It logs the error message under the view's
 * TAG and posts message 2, which RecommendHandler answers by calling showContent.
 */
package com.nortator.tvmgr.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortator.tvmgr.utils.Logger;

class RecommendErrorListener
	implements Response.ErrorListener
{
	final LastestRecommendView recommendView;

	RecommendErrorListener(LastestRecommendView lastestrecommendview)
	{
		recommendView = lastestrecommendview;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.log(LastestRecommendView.TAG, error.getMessage());
		recommendView.handler.sendEmptyMessage(2);
	}
}
