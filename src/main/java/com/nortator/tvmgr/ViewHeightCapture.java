/*
 * Captures the title layout's height into titleOffset once, after layout. The listener removes
 * itself first, so later layout passes do not overwrite the value.
 */
package com.nortator.tvmgr;

import android.view.ViewTreeObserver;

class ViewHeightCapture implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ManagerActivity activity;

    ViewHeightCapture(ManagerActivity manager) {
        activity = manager;
    }

    public void onGlobalLayout() {
        activity.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.titleOffset = activity.titleLayout.getHeight();
    }
}
