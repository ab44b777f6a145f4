/*
 * Click handler that hides the whole drop-down layout by setting it GONE, which also removes it
 * from layout.
 */
package com.nortator.tvmgr.view;

import android.view.View;

class HideClickListener implements View.OnClickListener {


    final DropDownLayout owner;

    HideClickListener(DropDownLayout dropDownLayout) {
        super();

        owner = dropDownLayout;
    }

    @Override
    public void onClick(View v) {
        owner.setVisibility(View.GONE);
    }
}
