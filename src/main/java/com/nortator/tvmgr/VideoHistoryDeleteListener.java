/*
 * On each click, logs an analytics event and shows a newly built confirmation dialog inflated from
 * dialog_delete_history. Its OK button clears history through VideoHistoryDeleteConfirmListener,
 * and its cancel button closes it through VideoHistoryDeleteCancelListener.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

class VideoHistoryDeleteListener implements View.OnClickListener {
	final VideoHistoryActivity activity;

	VideoHistoryDeleteListener(VideoHistoryActivity videohistoryactivity) {
		activity = videohistoryactivity;
	}

	@Override
	public void onClick(View view) {

		MobclickAgent.onEvent(TvApplication.appContext, "VideoHistory_ClickDeleteBtn");
		View view2 = LayoutInflater.from(activity.context).inflate(R.layout.dialog_delete_history, null);
		Dialog dialog = new Dialog(activity.context, R.style.custom_dialog);
		dialog.setContentView(view2);
		dialog.getWindow().setGravity(17);
		Button button = (Button)view2.findViewById(R.id.btn_ok);
		Button button1 = (Button)view2.findViewById(R.id.btn_cancel);
		// Both handlers get this listener and the dialog, which is how the confirm handler reaches
		// the activity through deleteListener.activity.
		button.setOnClickListener(new VideoHistoryDeleteConfirmListener(this, dialog));
		button1.setOnClickListener(new VideoHistoryDeleteCancelListener(this, dialog));
		dialog.show();
	}
}
