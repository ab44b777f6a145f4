/*
 * Adapter that renders each entry of the activity's tabTitles as a RadioButton, using the tvTitle
 * text style and a transparent button drawable. The count follows tabTitles.size(), and each
 * position doubles as its id.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

class RadioButtonAdapter extends BaseAdapter {

	final VideoDetailActivity activity;

	RadioButtonAdapter(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so a title for a position has to be read from
		// activity.tabTitles.
		return null;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused, and only a missing one is created. Text, style and
		// drawable are set on every call because a reused button still carries its previous title.
		if (convertView == null) {
			convertView = new RadioButton(activity.context);
		}
		((RadioButton) convertView).setText(activity.tabTitles.get(position));
		((RadioButton) convertView).setTextAppearance(activity.context, R.style.tvTitle);
		((RadioButton) convertView).setButtonDrawable(android.R.color.transparent);
		return convertView;
	}
}
