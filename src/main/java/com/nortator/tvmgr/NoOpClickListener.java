/*
 * Click listener whose click does nothing; it holds an AppItemHolder but never reads it.
 */
package com.nortator.tvmgr;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    private final ManagerActivity.AppItemHolder holder;

    NoOpClickListener(ManagerActivity.AppItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
