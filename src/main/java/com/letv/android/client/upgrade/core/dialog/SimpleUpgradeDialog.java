/*
 * Builds an upgrade prompt entirely in code, with no layout resource: a white vertical column
 * holding a title, a separator, a scrolling description, a divider, a row of two buttons and a
 * list of related apps. onCreate first builds the views into fields, then bindData fills them from
 * the UpgradeResponse and bindListeners wires the buttons, so the builders must run first. Confirm
 * and cancel report 200 and 201 to the SimpleUpgradeListener and then dismiss the dialog. Each
 * listed app gets a check box whose state is stored as that app's force-update flag. onStart
 * applies the cancelable setting and hides the list and the divider when there are no apps.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.letv.android.client.upgrade.bean.AppUpdateInfo;
import com.letv.android.client.upgrade.bean.UpgradeResponse;
import com.letv.android.client.upgrade.utils.ResourceIds;
import com.letv.component.log.LogUtil;

import java.util.ArrayList;

public class SimpleUpgradeDialog extends Dialog {
	/**
	 * These fixed ids link the row built by newRelatedAppItemView to the findViewById lookups in
	 * getView, so changing an id on one side breaks the other.
	 */
	private static final int ID_ROOT = 2233;
	private static final int ID_CHECK = 3344;
	private static final int ID_NAME = 4455;

	/**
	 * It is package-private so that SimpleConfirmListener and SimpleCancelListener can call it.
	 */
	SimpleUpgradeListener listener;
	
	private UpgradeResponse info;
	private RelativeLayout centerLayout;
	private TextView descText;
	private ListView list;
	private Button confirmButton;
	private Button cancelButton;
	private ImageView divider;
	private TextView tipText;
	private LinearLayout root;
	
	private Context context;
	/**
	 * This is applied in onStart and not in the constructor, so setCancelable runs each time the
	 * dialog starts.
	 */
	private boolean cancelable;
	
	private SimpleRelatedAppAdapter adapter;
	/**
	 * It is set in onCreate from info.getItems(), and onStart reads it to decide whether the list
	 * section and divider are shown.
	 */
	private ArrayList<AppUpdateInfo> apps;
	
	/**
	 * The title-less window is requested here because a window feature must be requested before
	 * onCreate calls setContentView.
	 */
	public SimpleUpgradeDialog(Context context, UpgradeResponse info,boolean cancelable,SimpleUpgradeListener listener) {
		super(context);
		this.context = context;
		this.info = info;
		this.listener = listener;
		this.cancelable=cancelable;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogUtil.log("UpgradeUIs", "DefaultDialog");
	}
	
	/**
	 * Only the context is set here; info, listener and cancelable keep their defaults of null,
	 * null and false.
	 */
	public SimpleUpgradeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("UpgradeUIs", "DefaultDialog  onCreate");
		// The root column is a fixed 290 dp wide; every section below is added to it in turn.
		root = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dp2px(context, 290), LinearLayout.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(params);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		
		// Children are stacked in call order, so the related-app list sits below the buttons.
		// These builders also assign the fields that bindData, bindListeners and onStart use.
		buildTitle();
		buildSeparator();
		buildDescArea();
		buildDivider();
		buildButtons();
		buildRelatedList();
	
		setContentView(root);
		bindData();
		bindListeners();
		
		// The adapter and apps hold the same list reference. A null list gives zero rows, because
		// getCount treats it as empty.
		apps = info.getItems();
		adapter = new SimpleRelatedAppAdapter(apps, context);
		list.setAdapter(adapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setCancelable(cancelable);
		// Only the divider above the buttons and the list section are hidden; the separator under
		// the title stays visible.
		if(apps == null || apps.size() < 1) {
			centerLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}
	
	private void bindData() {
		// The description shows info.getDetailUrl() and the tip above the list shows
		// info.getTitle(). Button labels are looked up by resource name through ResourceIds.
		descText.setText(info.getDetailUrl());
		tipText.setText(info.getTitle());
		int type = info.getType();
		confirmButton.setText(context.getString(ResourceIds.getStringId(context, "upgrade_now")));
		// Type 2 labels cancel with the "upgrade_cancal" string and type 1 with "upgrade_exit".
		// Any other type leaves the cancel button without text, while confirm is labelled in every
		// case.
		if (type == 2) {
			cancelButton.setText(context.getString(ResourceIds.getStringId(context,
					"upgrade_cancal")));
		} else if (type == 1) {
			cancelButton
					.setText(context.getString(ResourceIds.getStringId(context, "upgrade_exit")));
		}
	}
	
	private void bindListeners() {
		// Both handlers call dialog.listener before dismissing, so the listener given to the
		// constructor must be non-null for a click to succeed.
		confirmButton.setOnClickListener(new SimpleConfirmListener(this));
		cancelButton.setOnClickListener(new SimpleCancelListener(this));
	}
	
	private void buildTitle() {
		RelativeLayout titleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(dp2px(context, 10), dp2px(context, 10), dp2px(context, 10), dp2px(context, 11));
		titleLayout.setLayoutParams(params);
		
		TextView titleText = new TextView(context);
		// The heading always uses the "upgrade_new_version_upgrade" string; the response's own
		// title goes to tipText instead.
		titleText.setText(context.getString(ResourceIds.getStringId(context, "upgrade_new_version_upgrade")));
		titleText.setTextSize(18);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams tittleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tittleParams.setMargins(dp2px(context, 5), 0, 0, 0);
		// RelativeLayout.TRUE enables the rule, which pins the title to the left edge of its row.
		tittleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		
		root.addView(titleLayout);
		titleLayout.addView(titleText, tittleParams);
	}
	
	private void buildSeparator() {
		ImageView separator = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp2px(context, 1));
		// The separator is a 1 dp full-width line filled with an opaque gray ColorDrawable.
		ColorDrawable drawable = new ColorDrawable(0xFF888888);
		separator.setBackgroundDrawable(drawable);
		root.addView(separator, params);
	}

	private void buildDescArea() {
		LinearLayout layout = new LinearLayout(context);
		// The description box has a fixed height of 110 dp, and the ScrollView inside it lets
		// longer text scroll instead of growing the dialog.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				dp2px(context, 110));
		params.setMargins(dp2px(context, 19), dp2px(context, 13),
				dp2px(context, 19), dp2px(context, 20));
		layout.setLayoutParams(params);
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setFocusable(true);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		descText = new TextView(context);
		descText.setTextColor(Color.BLACK);
		// This adds 15 px of extra space between lines and keeps the line-height multiplier at 1.
		descText.setLineSpacing(15, 1f);
		descText.setTextSize(15);
		scrollView.addView(descText);

		layout.addView(scrollView);
		root.addView(layout);
	}
	
	private void buildDivider() {
		divider = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp2px(context, 1));
		ColorDrawable dw = new ColorDrawable(Color.GRAY);
		divider.setBackgroundDrawable(dw);
		root.addView(divider, params);
	}
	
	private void buildButtons() {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dp2px(context, 5), dp2px(context, 20),
				dp2px(context, 5), dp2px(context, 10));
		layout.setLayoutParams(params);
		// A weight sum of 2 with weight 1 on each button splits the row into two equal halves.
		layout.setWeightSum(2);

		confirmButton = new Button(context);
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		confirmButton.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		confirmButton.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		confirmButton.setTextColor(Color.BLACK);
		confirmButton.setTextSize(18);
		layout.addView(confirmButton, params0);
		
		cancelButton = new Button(context);
		cancelButton.setTextColor(Color.BLACK);
		cancelButton.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelButton.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		cancelButton.setTextSize(18);
		// params0 is shared by both buttons, so each gets the same weight of 1.
		layout.addView(cancelButton, params0);
		root.addView(layout);
	}
	
	private void buildRelatedList() {
		centerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		centerParams.setMargins(dp2px(context, 19), dp2px(context, 14), dp2px(context, 19), dp2px(context, 15));
		
		tipText = new TextView(context);
		tipText.setTextColor(Color.BLACK);
		tipText.setTextSize(15);
		// The list's BELOW rule refers to this id, which places the list under the tip text.
		tipText.setId(1);
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// -1 is the value of RelativeLayout.TRUE, so this pins the tip to the left edge.
		tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		tipParams.setMargins(dp2px(context, 5), 0, 0, 0);
		centerLayout.addView(tipText, tipParams);
		list = new ListView(context);
		// The transparent cache hint, divider and selector keep the list from drawing its own
		// colors over the white background.
		list.setDividerHeight(1);
		list.setCacheColorHint(0);
		list.setDivider(new ColorDrawable(0x00000000));
		list.setSelector(new ColorDrawable(0x00000000));
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.BELOW, 1);
		centerLayout.addView(list, listParams);
		root.addView(centerLayout);
	}

	
	/**
	 * This converts dp to pixels by scaling with screen density, then adds 0.5 before the int cast
	 * so the result rounds. At density 1.5, 11 dp gives 16.5 + 0.5 = 17.0, which becomes 17 px.
	 */
	public int dp2px(Context context, int dip) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		return (int) (metric.density * dip + 0.5f);
	}
	
	/**
	 * Backs the related-app list with the response's AppUpdateInfo entries, one row for each
	 * entry.
	 */
	class SimpleRelatedAppAdapter extends BaseAdapter {
		
		private ArrayList<AppUpdateInfo> apps;
		private Context context;
		
		public SimpleRelatedAppAdapter(ArrayList<AppUpdateInfo> apps, Context context) {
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
			// A row is built only when no recycled view is offered. Its check box and label are
			// found once and kept in the tag, so recycled rows skip the lookups.
			if(convertView == null) {
				SimpleViewHolder viewHolder = new SimpleViewHolder();
				convertView = newRelatedAppItemView();
				viewHolder.checkBox = (CheckBox) convertView.findViewById(ID_CHECK);
				viewHolder.nameText = (TextView) convertView.findViewById(ID_NAME);
				convertView.setTag(viewHolder);
			}
			SimpleViewHolder viewHolder = (SimpleViewHolder) convertView.getTag();
			// The box shows the row's app's force-update flag; its listener is swapped first, so
			// setting a recycled row's box does not touch the previous app's flag.
			AppUpdateInfo app = apps.get(position);
			if(app != null) {
				viewHolder.nameText.setText(app.getApkPath());
				viewHolder.checkBox.setOnCheckedChangeListener(new SimpleItemCheckedListener(this,app));
				viewHolder.checkBox.setChecked(app.isForceUpdate());
			}
			return convertView;
		}
		
	}
	
	/**
	 * Builds one list row in code: a check box followed by a name label, side by side and
	 * vertically centered. The ids set here are the ones getView looks up.
	 */
	public LinearLayout newRelatedAppItemView() {
		LinearLayout layout = new LinearLayout(context);
		// A ListView child takes AbsListView.LayoutParams, not its parent layout's plain params.
		layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setId(ID_ROOT);
		CheckBox checkBox = new CheckBox(context);
		checkBox.setGravity(Gravity.CENTER_VERTICAL);
		// The box starts unchecked; getView then sets each app's real force-update state.
		checkBox.setChecked(false);
		checkBox.setId(ID_CHECK);
		layout.addView(checkBox);
		TextView textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setId(ID_NAME);
		layout.addView(textView);
		return layout;
	}

	/**
	 * Caches a row's check box and label in the row's tag, so recycled rows avoid repeated
	 * findViewById calls.
	 */
	class SimpleViewHolder {
		CheckBox checkBox;
		TextView nameText;
		
	}
	
	/**
	 * Receives 200 from the confirm button and 201 from the cancel button, each just before the
	 * dialog is dismissed.
	 */
	public interface SimpleUpgradeListener{
		void onAction(int operate);
	}
}
