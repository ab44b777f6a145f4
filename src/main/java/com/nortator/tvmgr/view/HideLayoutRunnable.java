/*
 * Sends message 5 to the main activity's handler, then sets the drop-down layout GONE.
 * setVisibility needs the UI thread.
 */
package com.nortator.tvmgr.view;

import android.view.View;

import com.nortator.tvmgr.MainActivity;

class HideLayoutRunnable implements Runnable {
    final DropDownLayout owner;

    HideLayoutRunnable(DropDownLayout dropDownLayout) {
        super();

        owner = dropDownLayout;
    }

    @Override
    public void run() {
        ((MainActivity) owner.context).getHandler().sendEmptyMessage(5);
        owner.setVisibility(View.GONE);
    }
}
