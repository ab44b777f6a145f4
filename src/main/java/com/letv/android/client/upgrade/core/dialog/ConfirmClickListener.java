/*
 * Handles the confirm button of UpgradeDialog: it reports action 200 to the dialog's listener and
 * then dismisses the dialog.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;
	ConfirmClickListener(UpgradeDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
			dialog.listener.onAction(200);
			dialog.dismiss();
	}
}
