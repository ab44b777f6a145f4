/*
 * Static helpers that show a custom toast by inflating the mytoast layout and setting its message
 * text. The toast is centered on screen with no offset.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.tvmgr.R;

public class ToastUtils {
	public static void showIconToast(Context context,int iconResId, String msg,
			int duraction) {
		View view = View.inflate(context, R.layout.mytoast, null);
		TextView msg_tv = (TextView) view.findViewById(R.id.tv_toast_msg);
		// The icon is drawn to the left of the text, so iconResId must name an existing drawable
		// resource.
		msg_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(iconResId),
				null, null, null);
		msg_tv.setText(msg);
		Toast toast = new Toast(context);
		// The duration is passed straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT
		// or LENGTH_LONG.
		toast.setDuration(duraction);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Same as showIconToast but with no icon.
	 */
	public static void showToast(Context context, String msg, int duraction) {
		View view = View.inflate(context, R.layout.mytoast, null);
		TextView msg_tv = (TextView) view.findViewById(R.id.tv_toast_msg);
		msg_tv.setText(msg);
		Toast toast = new Toast(context);
		toast.setDuration(duraction);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}
}
