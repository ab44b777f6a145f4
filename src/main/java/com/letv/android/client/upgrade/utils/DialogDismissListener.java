package com.letv.android.client.upgrade.utils;

import com.letv.android.client.upgrade.core.dialog.SimpleUpgradeDialog;

/**
 * 默认升级对话框的按钮回调：200（确认）交给 finishedCallback，其他（201 取消）交给 cancelCallback。
 */
class DialogDismissListener implements SimpleUpgradeDialog.SimpleUpgradeListener {
	private final UpgradeUi.ResultCallback finishedCallback;
	private final UpgradeUi.ResultCallback cancelCallback;

	DialogDismissListener(UpgradeUi.ResultCallback finishedCallback, UpgradeUi.ResultCallback cancelCallback) {
		this.finishedCallback = finishedCallback;
		this.cancelCallback = cancelCallback;
	}

	@Override
	public void onAction(int operate) {
		UpgradeUi.ResultCallback callback = operate == 200 ? finishedCallback : cancelCallback;
		if (callback != null) {
			callback.onResult(operate);
		}
	}
}
