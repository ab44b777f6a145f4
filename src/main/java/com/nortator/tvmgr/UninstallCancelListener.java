/*
 * Cancel-button listener for the uninstall confirm dialog: it only dismisses the dialog it was
 * built with, and it also stores the outer listener.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class UninstallCancelListener implements View.OnClickListener {
    private final UninstallDialogListener owner;
    final Dialog dialog;

    UninstallCancelListener(UninstallDialogListener outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
