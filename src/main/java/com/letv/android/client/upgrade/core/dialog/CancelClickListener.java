/*
 * Handles the cancel button of UpgradeDialog: it reports action 201 to the dialog's listener and
 * then dismisses the dialog.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;
	CancelClickListener(UpgradeDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.listener.onAction(201);
		dialog.dismiss();
	}
};
