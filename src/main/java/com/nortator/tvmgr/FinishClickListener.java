/*
 * Click listener that finishes the ManagerActivity it was created with, which closes that screen.
 */
package com.nortator.tvmgr;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final ManagerActivity activity;

    FinishClickListener(ManagerActivity manager) {
        this.activity = manager;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
