/*
 * On click, posts message 1365 to the manager's installHandler and leaves the reaction to that
 * handler.
 */
package com.nortator.tvmgr;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final ManagerActivity activity;

    CancelClickListener(ManagerActivity manager) {
        this.activity = manager;
    }

    @Override
    public void onClick(View v) {
        this.activity.installHandler.sendEmptyMessage(1365);
    }
}
