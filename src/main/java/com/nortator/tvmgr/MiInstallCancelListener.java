/*
 * Cancel-button listener that sets the result to RESULT_CANCELED (0) before finishing, so the
 * caller sees the screen as canceled.
 */
package com.nortator.tvmgr;

import android.view.View;

class MiInstallCancelListener implements View.OnClickListener {
    private final MiInstallActivity activity;

    MiInstallCancelListener(MiInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
