/*
 * Handles the cancel button of SimpleUpgradeDialog: it passes action code 201 to the dialog's
 * listener and then dismisses the dialog.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.view.View;

class SimpleCancelListener implements View.OnClickListener {
	final SimpleUpgradeDialog dialog;
	SimpleCancelListener(SimpleUpgradeDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.listener.onAction(201);
		dialog.dismiss();
	}
};
