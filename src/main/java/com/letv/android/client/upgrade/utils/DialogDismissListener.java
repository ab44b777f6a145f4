package com.letv.android.client.upgrade.utils;

import com.letv.android.client.upgrade.core.dialog.SimpleUpgradeDialog;

/**
 * 默认升级对话框的按钮回调，与 DialogButtonListener 相同。
 */
class DialogDismissListener extends DialogButtonListener implements SimpleUpgradeDialog.SimpleUpgradeListener {
	DialogDismissListener(UpgradeUi.ResultCallback finishedCallback, UpgradeUi.ResultCallback cancelCallback) {
		super(finishedCallback, cancelCallback);
	}
}
