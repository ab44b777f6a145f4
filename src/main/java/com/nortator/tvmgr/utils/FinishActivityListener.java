/*
 * Dialog click listener that finishes the given activity.
 */
package com.nortator.tvmgr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

    final Context context;

    FinishActivityListener(Context context) {
        this.context = context;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException; the button index is
     * ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        ((Activity) context).finish();
    }

}
