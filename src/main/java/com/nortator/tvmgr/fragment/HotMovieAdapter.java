/*
 * Feeds the hot-movie title strip from the owning fragment's titles list. Each row is a
 * RadioButton showing one title. The row count and the text both come from that list, so it must
 * not change between getCount and getView.
 */
package com.nortator.tvmgr.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.nortator.tvmgr.R;

class HotMovieAdapter extends BaseAdapter {
    final FragmentHotMovie owner;

    HotMovieAdapter(FragmentHotMovie or) {
        this.owner = or;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to RadioButton; this holds because every view this
        // adapter creates is one.
        View view = convertView;
        if (view == null) {
            view = new RadioButton(owner.context);
        }
        ((RadioButton) view).setText(owner.titles.get(position));
        ((RadioButton) view).setTextAppearance(owner.context, R.style.tvTitle);
        ((RadioButton) view).setButtonDrawable(android.R.color.transparent);
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item object; callers use the position to index owner.titles.
        return null;
    }

    @Override
    public int getCount() {
        return owner.titles.size();
    }
}
