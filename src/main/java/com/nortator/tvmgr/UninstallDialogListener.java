/*
 * Handles the uninstall choice from an app's menu. After closing the menu popup, it shows a dialog
 * built from dialog_view_uninstall if TvApplication.pausedFlag is set, and otherwise calls
 * notifyDisconnected. An app whose localPath is "0" gets a notice with only an OK button. Any
 * other app gets an OK button that runs the activity's UninstallConfirmListener and a Cancel
 * button that dismisses the dialog.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class UninstallDialogListener implements View.OnClickListener {
    private final ManagerActivity.AppItemHolder holder;

    UninstallDialogListener(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.activity.appMenuPopup.isShowing()) {
            this.holder.activity.appMenuPopup.dismiss();
        }
        if (TvApplication.pausedFlag) {
            View cannotUninstallLay;
            Button cancelButton;
            Button okButton;
            Dialog uninstallConfirmDlg;
            // The "0" check picks the notice dialog, which shows message_cannot_uninstalled and
            // hides Cancel, leaving OK as its only button.
            if (this.holder.activity.selectedApp.getLocalPath().equals("0")) {
                cannotUninstallLay = this.holder.activity.getLayoutInflater().inflate(R.layout.dialog_view_uninstall, null);
                uninstallConfirmDlg = new Dialog(ManagerActivity.appContext, R.style.custom_dialog);
                uninstallConfirmDlg.setContentView(cannotUninstallLay);
                uninstallConfirmDlg.getWindow().setGravity(17);
                okButton = (Button) cannotUninstallLay.findViewById(R.id.btn_ok);
                ((TextView) cannotUninstallLay.findViewById(R.id.messageTV)).setText(this.holder.activity.getString(R.string.message_cannot_uninstalled));
                okButton.setOnClickListener(new CannotUninstallOkListener(this, uninstallConfirmDlg));
                cancelButton = (Button) cannotUninstallLay.findViewById(R.id.btn_cancel);
                cancelButton.setVisibility(View.GONE);
                uninstallConfirmDlg.show();
                return;
            }
            cannotUninstallLay = this.holder.activity.getLayoutInflater().inflate(R.layout.dialog_view_uninstall, null);
            uninstallConfirmDlg = new Dialog(ManagerActivity.appContext, R.style.custom_dialog);
            uninstallConfirmDlg.setContentView(cannotUninstallLay);
            uninstallConfirmDlg.getWindow().setGravity(17);
            okButton = (Button) cannotUninstallLay.findViewById(R.id.btn_ok);
            // The confirm listener gets selectedApp as it is now, so a later selection does not
            // change which app this dialog acts on.
            okButton.setOnClickListener(this.holder.activity.new UninstallConfirmListener(uninstallConfirmDlg, this.holder.activity.selectedApp));
            cancelButton = (Button) cannotUninstallLay.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(new UninstallCancelListener(this, uninstallConfirmDlg));
            uninstallConfirmDlg.show();
            return;
        }
        // Without pausedFlag no dialog appears, and the click only calls
        // TvApplication.notifyDisconnected.
        TvApplication.notifyDisconnected();
    }
}
