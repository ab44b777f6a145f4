/*
 * Closes the given dialog on click, checking isShowing first so a dialog that is already dismissed
 * is left alone.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final VideoSearchActivity activity;
	final Dialog dialog;

    DismissDialogListener(VideoSearchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
