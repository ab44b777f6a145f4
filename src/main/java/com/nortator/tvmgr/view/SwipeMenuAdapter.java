package com.nortator.tvmgr.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;
import android.database.DataSetObserver;

/**
 * Wraps a SwipeMenuListView's adapter: each row comes inside a SwipeMenuLayout with the menu the
 * list's SwipeMenuCreator makes; a tap on a menu button goes to the list's item-click listener
 * and closes the menu.
 */
class SwipeMenuAdapter implements WrapperListAdapter {
	private final SwipeMenuListView listView;
	private final Context context;
	private final ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView listView, Context context, ListAdapter adapter) {
		this.listView = listView;
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			adapter.getView(position, layout.contentView, parent);
			layout.smoothCloseMenu();
		} else {
			final SwipeMenu menu = new SwipeMenu(context);
			if (listView.scrollListener != null) {
				listView.scrollListener.create(menu);
			}
			LinearLayout menuView = new LinearLayout(context);
			layout = new SwipeMenuLayout(context, adapter.getView(position, null, parent), menuView);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView button = new ImageView(context);
				button.setBackgroundDrawable(item.background);
				button.setImageDrawable(item.icon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
				final int index = i;
				final SwipeMenuLayout row = layout;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listView.menuItemClickListener != null) {
							listView.menuItemClickListener.onMenuItemClick(row.position, menu, index);
						}
						row.smoothCloseMenu();
					}
				});
			}
		}
		layout.position = position;
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
