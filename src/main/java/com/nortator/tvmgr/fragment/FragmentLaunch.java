package com.nortator.tvmgr.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.data.AppInfo2;
import com.nortator.tvmgr.utils.NetworkUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * 电视桌面：电视上已安装应用的宫格，图标向电视索取，点击在电视上打开应用。
 */
public class FragmentLaunch extends TvFragment {
	Handler launchHandler = new LaunchHandler(this);
	Handler resultHandler = new LaunchResultHandler(this);
	ClipDrawable loadingDrawable;
	List<AppInfo2> appList = new ArrayList<AppInfo2>();
	String currentAppName;
	private GridView gridView;
	private View loadingLayout;
	private Timer loadingTimer;
	private LaunchAdapter adapter;
	private boolean showing;
	/** 已向电视索取过图标的应用，每个只索取一次 */
	private final Set<String> requestedIcons = new HashSet<String>();

	public static class ViewHolder {
		public FragmentLaunch owner;
		public AppInfo2 appInfo;
		ImageView icon;
		TextView name;
	}

	class LaunchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.launch_item, null);
				holder = new ViewHolder();
				holder.owner = FragmentLaunch.this;
				holder.icon = (ImageView) convertView.findViewById(R.id.appImgIV);
				holder.name = (TextView) convertView.findViewById(R.id.appNameTV);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppInfo2 app = appList.get(position);
			holder.appInfo = app;
			holder.name.setText(app.getAppName());
			String key = app.getPackageName() + app.getVersionCode() + app.getClassName();
			Bitmap icon = TvApplication.bitmapCache == null ? null : TvApplication.bitmapCache.get(key);
			if (icon != null) {
				holder.icon.setImageBitmap(icon);
			} else {
				holder.icon.setImageResource(R.drawable.appicon_default);
				if (showing && requestedIcons.add(key)) {
					NetworkUtils.getExecutor().execute(new LaunchCommandTask(holder));
				}
			}
			return convertView;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_lanch, null);
		gridView = (GridView) rootView.findViewById(R.id.lanchGV);
		gridView.setEmptyView(rootView.findViewById(R.id.textview_empty));
		adapter = new LaunchAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new LaunchItemClickListener(this));
		loadingLayout = rootView.findViewById(R.id.relativelayout_loading);
		loadingDrawable = (ClipDrawable) ((ImageView) rootView.findViewById(R.id.imageview_img_2)).getDrawable();
		return rootView;
	}

	public void setApps(List<AppInfo2> apps) {
		appList = apps == null ? new ArrayList<AppInfo2>() : apps;
		refresh();
	}

	/** 只有正在显示时才向电视索取图标 */
	public void setShowing(boolean showing) {
		this.showing = showing;
		refresh();
	}

	@Override
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void resetList() {
		appList = new ArrayList<AppInfo2>();
		requestedIcons.clear();
		refresh();
	}

	public void showLoading() {
		if (loadingLayout == null || loadingTimer != null) {
			return;
		}
		loadingLayout.setVisibility(View.VISIBLE);
		loadingTimer = new Timer();
		loadingTimer.schedule(new LaunchTimerTask(this), 0, 100);
	}

	public void hideLoading() {
		if (loadingTimer != null) {
			loadingTimer.cancel();
			loadingTimer = null;
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The TV's answer to an icon request: {iconBytes (base64), pkgName, versionCode, classname}.
	 * The icon is cached under pkgName + versionCode + classname, the key the rows look up.
	 */
	public void handleResult(String result) throws Exception {
		JSONObject json = new JSONObject(result);
		byte[] bytes = Base64.decode(json.optString("iconBytes"), Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap != null && TvApplication.bitmapCache != null) {
			TvApplication.bitmapCache.put(json.optString("pkgName") + json.optString("versionCode")
					+ json.optString("classname"), NetworkUtils.resizeIcon(bitmap));
			refresh();
		}
	}

	@Override
	public void onDestroyView() {
		hideLoading();
		super.onDestroyView();
	}

	@Override
	protected void handleClick(View v) {
	}

	@Override
	protected boolean handleTouch(View v, MotionEvent event) {
		return false;
	}
}
