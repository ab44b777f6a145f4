/*
 * Click handler that closes the given dialog, checking isShowing first so a click on a dialog that
 * is already closed does nothing.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(RemoteControlActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final RemoteControlActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
