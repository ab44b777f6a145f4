/*
 * Runs an ApiRequest's performRequest on the AsyncTask background thread, then hands the Response
 * back to that same request's deliverResult on the main thread.
 */
package com.letv.component.core.async;

import android.os.AsyncTask;

import com.letv.component.core.http.bean.Response;

class ApiAsyncTask extends AsyncTask {

	final ApiRequest owner;

	ApiAsyncTask(ApiRequest owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground only returns what performRequest produced, which
		// is a Response.
		notifyResult((Response) result);
	}

	protected Response requestInBackground(Object... params) {
		return this.owner.performRequest(params);
	}

	protected void notifyResult(Response result) {
		super.onPostExecute(result);
		owner.deliverResult(result);
	}
}
