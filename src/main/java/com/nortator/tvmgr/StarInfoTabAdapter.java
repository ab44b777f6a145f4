/*
 * Renders each entry of the star info activity's tabTitles as a RadioButton styled with tvTitle
 * and given a transparent button drawable, so only the text shows. The count follows the live size
 * of tabTitles.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

class StarInfoTabAdapter extends BaseAdapter {
    final StarInfoActivity activity;

    StarInfoTabAdapter(StarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tabTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no item object; the title is read straight from tabTitles by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and cast to RadioButton, so it must be one this adapter
        // created.
        View view = convertView;
        if (view == null) {
            view = new RadioButton(activity.context);
        }
        ((RadioButton) view).setText(activity.tabTitles.get(position));
        ((RadioButton) view).setTextAppearance(activity.context, R.style.tvTitle);
        ((RadioButton) view).setButtonDrawable(android.R.color.transparent);
        return view;
    }

}
