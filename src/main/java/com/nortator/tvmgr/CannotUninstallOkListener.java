/*
 * OK-button listener for the cannot-uninstall dialog: it dismisses the dialog passed in at
 * construction, and keeps the owning UninstallDialogListener alongside it.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class CannotUninstallOkListener implements View.OnClickListener {
    private final UninstallDialogListener owner;
    final Dialog dialog;

    CannotUninstallOkListener(UninstallDialogListener outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
