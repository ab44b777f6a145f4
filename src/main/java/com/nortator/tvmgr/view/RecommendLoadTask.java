/*
 * AsyncTask that shows the loading state on the UI thread, then calls requestUrl with
 * AppConfig.CARD_DATA_URL from the background thread. The results arrive through the response and
 * error listeners.
 */
package com.nortator.tvmgr.view;

import android.os.AsyncTask;

class RecommendLoadTask extends AsyncTask<Object, Object, Object>
{
	final LastestRecommendView recommendView;

	RecommendLoadTask(LastestRecommendView lastestrecommendview)
	{
		recommendView = lastestrecommendview;
	}

	@Override
	protected Object doInBackground(Object... aobj)
	{
		String s = com.nortator.tvmgr.utils.AppConfig.CARD_DATA_URL;
		recommendView.requestUrl(s);
		return null;
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		super.onPostExecute(obj);
	}

	@Override
	protected void onPreExecute()
	{
		// onPreExecute runs before doInBackground, so the loading view is up before the request
		// starts.
		recommendView.showLoading();
		super.onPreExecute();
	}
}
