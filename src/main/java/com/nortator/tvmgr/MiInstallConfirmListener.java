/*
 * Confirm listener that reports RESULT_OK (-1), then closes confirmDialog before finishing so the
 * dialog is not left on a finished activity's window.
 */
package com.nortator.tvmgr;

import android.view.View;

class MiInstallConfirmListener implements View.OnClickListener {
    private final MiInstallActivity activity;

    MiInstallConfirmListener(MiInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.setResult(-1);
        this.activity.confirmDialog.dismiss();
        this.activity.finish();
    }
}
