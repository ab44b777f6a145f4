/*
 * Handles the confirm button of SimpleUpgradeDialog: it passes action code 200 to the dialog's
 * listener and then dismisses the dialog.
 */
package com.letv.android.client.upgrade.core.dialog;

import android.view.View;

class SimpleConfirmListener implements View.OnClickListener {
	final SimpleUpgradeDialog dialog;
	SimpleConfirmListener(SimpleUpgradeDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.listener.onAction(200);
		dialog.dismiss();
	}
}
