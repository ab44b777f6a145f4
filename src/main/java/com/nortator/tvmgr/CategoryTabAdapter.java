/*
 * Supplies the category tab strip: one tab for each entry in the activity's tabTitles list, each
 * drawn as a text-only RadioButton.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

class CategoryTabAdapter extends BaseAdapter {
	final VideoSearchActivity activity;

    CategoryTabAdapter(VideoSearchActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// Reads the shared list live, so the handler must call notifyDataSetChanged after each
		// append.
		return activity.tabTitles.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rView = convertView;
		if (rView == null) {
			rView = new RadioButton(activity.context);
		}

		((RadioButton) rView).setText(activity.tabTitles.get(position));
		((RadioButton) rView).setTextAppearance(activity.context,
				R.style.tvTitle);
		((RadioButton) rView).setButtonDrawable(android.R.color.transparent);
		return rView;
	}

}
