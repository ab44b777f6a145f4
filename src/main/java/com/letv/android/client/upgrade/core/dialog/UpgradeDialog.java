/*
 * Shows an upgrade prompt using the caller's layout and theme. onCreate sets the content, looks up
 * the views, fills them from the UpgradeResponse, wires the buttons and attaches the related-app
 * adapter, in that order, because each step uses fields set by the one before it. The description
 * area's height depends on how many line breaks its text holds. Confirm and cancel report 200 and
 * 201 to the OnUpgradeListener and then dismiss the dialog. Each related app's force-update flag
 * starts from the response's sort order and then follows its check box.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.upgrade.bean.AppUpdateInfo;
import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.android.client.upgrade.utils.ResourceIds;

import java.util.ArrayList;

/**
 * Upgrade prompt inflated from a caller-supplied layout. Views are looked up by resource name
 * through ResourceIds, so that layout must contain every id used in initViews.
 */
public class UpgradeDialog extends Dialog {

	public static final boolean DEBUG = false;
	
	/**
	 * It is package-private so that ConfirmClickListener and CancelClickListener can call it.
	 */
	OnUpgradeListener listener;
	
	private UpgradeResponse info;
	private LinearLayout contentLayout;
	private RelativeLayout centerLayout;
	private TextView descText;
	private TextView titleText;
	private ListView relatedAppList;
	private Button confirmButton;
	private Button cancelButton;
	private ImageView divider;
	private TextView tipText;
	
	private Context context;
	private int layoutRes;
	/**
	 * This is applied in onStart, so setCancelable runs each time the dialog starts.
	 */
	private boolean cancelable;
	
	private RelatedAppAdapter adapter;
	private ArrayList<AppUpdateInfo> apps;
	
	public UpgradeDialog(Context context, UpgradeResponse info, int layoutRes, int theme,boolean cancelable,OnUpgradeListener listener) {
		super(context, theme);
		this.context = context;
		this.layoutRes = layoutRes;
		this.info = info;
		this.listener = listener;
		this.cancelable=cancelable;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the window accepts feature requests only
		// until its content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		initViews();
		bindData();
		bindListeners();
		
		// A null or empty list gives zero rows, and onStart then hides the list section.
		apps = info.getItems();
		adapter = new RelatedAppAdapter(apps, context);
		relatedAppList.setAdapter(adapter);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		setCancelable(cancelable);
		// When there are no related apps, the list section and the second divider are removed from
		// the layout.
		if(apps == null || apps.size() < 1) {
			centerLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}
	
	private void initViews() {
		titleText=(TextView) findViewById(ResourceIds.getViewId(context,"upgrade_title"));
		descText = (TextView) findViewById(ResourceIds.getViewId(context, "upgrade_desc_tv"));
		contentLayout =(LinearLayout)findViewById(ResourceIds.getViewId(context, "upgrade_ll_content"));
		centerLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(context, "upgrade_rl_center"));
		
		relatedAppList = (ListView) findViewById(ResourceIds.getViewId(context, "upgrade_related_app_list"));
		confirmButton = (Button) findViewById(ResourceIds.getViewId(context, "upgrade_confirm"));
		cancelButton = (Button) findViewById(ResourceIds.getViewId(context, "upgrade_cancel"));
		
		divider = (ImageView) findViewById(ResourceIds.getViewId(context, "upgrade_iv_divider_two"));
		tipText = (TextView) findViewById(ResourceIds.getViewId(context, "upgrade_tv_tip") );
	}
	private void bindData() {
		String title=info.getSummary();
		
		// A null or blank summary leaves the title with whatever text the layout already gives it.
		if(title!=null&&!"".equalsIgnoreCase(title.trim())){
			titleText.setText(title+"");
		}
		
		// Fewer than four line breaks lets the content box wrap its text, with a 10 dp bottom
		// margin. Otherwise the box gets a fixed height of 142 dp and a 25 dp bottom margin. On a
		// first call, "a\nb\nc\nd\ne" counts 4, so it takes the fixed-height branch.
		if (countOccurrences( info.getDetailUrl(),"\n") < 4) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(dp2px(context, 15), dp2px(context, 13),
					dp2px(context, 15), dp2px(context, 10));
			contentLayout.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					dp2px(context, 142));
			params.setMargins(dp2px(context, 15), dp2px(context, 13),
					dp2px(context, 15), dp2px(context, 25));
			contentLayout.setLayoutParams(params);
		}
		descText.setText(info.getDetailUrl());
		tipText.setText(info.getTitle());
		int type = info.getType();
		confirmButton.setText(context.getString(ResourceIds.getStringId(context, "upgrade_now")));
		// Type 2 labels cancel with "upgrade_cancal" and type 1 with "upgrade_exit"; any other
		// type leaves the cancel text as the layout sets it.
		if (type == 2) {
			cancelButton.setText(context.getString(ResourceIds.getStringId(context,
					"upgrade_cancal")));
		} else if (type == 1) {
			cancelButton
					.setText(context.getString(ResourceIds.getStringId(context, "upgrade_exit")));
		}
	}
	// accumulated across the recursive calls and never reset
	private int count = 0;
	/**
	 * Each match increments count, and the method recurses on the text after that match. The
	 * recursive return value is ignored and the field is returned. Text with no match at all
	 * returns 0.
	 */
	public int countOccurrences(String str, String reg) {
		 if((str.indexOf(reg)!=-1)&&(str.indexOf(reg)!=-1)){
		        count++;
		        int index = str.indexOf(reg);
		        String result = str.substring(index + reg.length());
		        countOccurrences(result,reg);
		        return count;
		    }else{
		        return 0;
		    }
	}
	
	private void bindListeners() {
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	/**
	 * Fills the related-app list from the caller's "upgrade_dialog_list_item" layout, one row for
	 * each AppUpdateInfo.
	 */
	class RelatedAppAdapter extends BaseAdapter {
		
		private ArrayList<AppUpdateInfo> apps;
		private Context context;
		
		public RelatedAppAdapter(ArrayList<AppUpdateInfo> apps, Context context) {
			this.apps = apps;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null or empty list reports 0 rows, so the ListView never asks for an item.
			return (apps == null || apps.size() < 1) ? 0 : apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered. Its check box and label are
			// found by resource name once and kept in the tag.
			if(convertView == null) {
				ViewHolder viewHolder = new ViewHolder();
				convertView = View.inflate(context, ResourceIds.getLayoutId(context, "upgrade_dialog_list_item"), null);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(ResourceIds.getViewId(context, "upgrade_select_cb"));
				viewHolder.nameText = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "upgrade_apk_name"));
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			AppUpdateInfo app = apps.get(position);
			if(app != null) {
				// On each bind, both the app's flag and its box are set from the response: a sort
				// order of 0 means unchecked and false, and any other value means checked and
				// true.
				app.setForceUpdate(info.getSortOrder() != 0);
				viewHolder.checkBox.setChecked(info.getSortOrder() != 0);
				viewHolder.nameText.setText(app.getApkPath()); 
				viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this,app));
			}
			return convertView;
		}
		
	}
	
	class ViewHolder {
		CheckBox checkBox;
		TextView nameText;
		
	}
	
	/**
	 * Receives 200 from the confirm button and 201 from the cancel button, each just before the
	 * dialog is dismissed.
	 */
	public interface OnUpgradeListener{
		void onAction(int operate);
	}
	
	/**
	 * This scales dp by screen density and adds 0.5 before the int cast so the result rounds. At
	 * density 2, 13 dp gives 26.5, which becomes 26 px.
	 */
	public  int dp2px(Context context,int dip){
		  DisplayMetrics metric= context.getResources().getDisplayMetrics();
		  return (int) (metric.density*dip+0.5f); 
	}

}
