/*
 * Dialog button handler that closes the dialog and then asks the drop-down layout to connect, in
 * the background, to the device held in the application's current service info.
 */
package com.nortator.tvmgr.view;

import android.content.DialogInterface;

import com.nortator.tvmgr.TvApplication;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DropDownLayout owner;

    ConfirmClickListener(DropDownLayout dropDownLayout) {
        super();

        owner = dropDownLayout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.connectInBackground(TvApplication.currentServiceInfo);
    }
}
