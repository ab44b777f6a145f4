/*
 * Click listener that dismisses the dialog it was built with; it also stores an AppItemHolder, but
 * the click does nothing else.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final ManagerActivity.AppItemHolder holder;
    final Dialog dialog;

    DialogDismissListener(ManagerActivity.AppItemHolder holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
