package com.nortator.tvmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.data.TaskDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The recommendation grids' adapter: a poster and a title for each TaskDetail, in the same row
 * layout as AlbumListAdapter (its rating line stays hidden).
 */
public class AlbumListAdapter2 extends BaseAdapter {
	private List<TaskDetail> items;
	private final LayoutInflater inflater;
	private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_pic_bg).showImageForEmptyUri(R.drawable.no_pic_bg)
			.showImageOnFail(R.drawable.no_pic_bg).cacheInMemory(true).cacheOnDisk(true).build();

	public AlbumListAdapter2(Context context, List<TaskDetail> items, boolean showRating) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<TaskDetail> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_list_item, null);
			convertView.findViewById(R.id.lin_rating).setVisibility(View.GONE);
		}
		TaskDetail item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		ImageLoader.getInstance().displayImage(item.getImageUrl(), (ImageView) convertView.findViewById(R.id.iv_img),
				displayOptions);
		return convertView;
	}
}
