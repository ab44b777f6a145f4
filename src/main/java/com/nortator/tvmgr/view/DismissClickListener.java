/*
 * Dialog button handler that only dismisses the dialog and leaves the drop-down layout untouched.
 */
package com.nortator.tvmgr.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DropDownLayout owner;

    DismissClickListener(DropDownLayout paramDropDown) {
        super();

        owner = paramDropDown;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
