/*
 * Bottom navigation bar of four clickable items whose tags hold the TAB_* constants. A click
 * clears the old highlight, highlights the new item and reports its index to the
 * OnItemSelectedListener. selectItem can also be called directly to set the starting tab.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortator.tvmgr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏
 */
public class BottomBar extends LinearLayout implements View.OnClickListener{
	/** Tab位置 TvLauncher */
	public static final int TAB_TVLAUNCHER = 0;
	/** Tab位置 热门影视 */
	public static final int TAB_HOTMOVIE = 1;
	/** Tab位置 商店 */
	public static final int TAB_STORE = 2;
	/** Tab位置 本地 */
	public static final int TAB_LOCAL = 3;

	private Context context;
	/**当前选中项*/
	private int selectedIndex = -1;
	/**底部导航条的所有item布局*/
	private List<View> items;
	private OnItemSelectedListener listener;


	public BottomBar(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView();
	}

	public BottomBar(Context context){
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Items go into the list in TAB_* order, so each tag value is also that item's list index.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.bottom_bar, null);
		// Weight 1 lets the inflated bar take the free space of this LinearLayout.
		root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));

		LinearLayout tvLauncher = (LinearLayout) root.findViewById(R.id.relativelayout_tvlauncher);
		LinearLayout hotMovie = (LinearLayout) root.findViewById(R.id.relativelayout_hotmovie);
		LinearLayout store = (LinearLayout) root.findViewById(R.id.relativelayout_store);
		LinearLayout local = (LinearLayout) root.findViewById(R.id.relativelayout_local);

		tvLauncher.setOnClickListener(this);
		hotMovie.setOnClickListener(this);
		store.setOnClickListener(this);
		local.setOnClickListener(this);

		tvLauncher.setTag(TAB_TVLAUNCHER);
		hotMovie.setTag(TAB_HOTMOVIE);
		store.setTag(TAB_STORE);
		local.setTag(TAB_LOCAL);

		items = new ArrayList<View>();
		items.add(tvLauncher);
		items.add(hotMovie);
		items.add(store);
		items.add(local);

		addView(root);
	}

	@Override
	public void onClick(View v){
		// Every case does the same thing; a tag outside 0–3 is ignored.
		int itemType = (Integer) v.getTag();
		switch(itemType){
			case TAB_TVLAUNCHER:
				deselectItem(selectedIndex);
				selectItem(itemType);
				break;
			case TAB_HOTMOVIE:
				deselectItem(selectedIndex);
				selectItem(itemType);
				break;
			case TAB_STORE:
				deselectItem(selectedIndex);
				selectItem(itemType);
				break;
			case TAB_LOCAL:
				deselectItem(selectedIndex);
				selectItem(itemType);
				break;
		}
	}

	/**
	 * Does nothing until a listener is set, so a tab chosen before setOnItemSelectedListener is
	 * neither highlighted nor reported; -1 is ignored. Reselecting the current item still calls
	 * the listener.
	 */
	public void selectItem(int index){
		if(index == -1 || listener == null) return;

		if(index > items.size()){
			throw new RuntimeException("the value of default bar item can not bigger than string array's length");
		}

		if(selectedIndex != -1){
			items.get(selectedIndex).setSelected(false);
		}

		items.get(index).setSelected(true);
		listener.onItemSelected(index);
		// Stored last, so the check above still saw the previous index.
		selectedIndex = index;
	}

	/**
	 * -1 means nothing has been selected yet; the click path calls this just before selectItem,
	 * which clears the same item again.
	 */
	private void deselectItem(int index){
		if(index == -1)
			return;
		if(index > items.size())
			throw new RuntimeException("the value of default bar item can not bigger than string array's length");
		items.get(index).setSelected(false);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener){
		this.listener = listener;
	}

	public interface OnItemSelectedListener{
		public void onItemSelected(int index);
	}
}
