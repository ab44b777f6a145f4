/*
 * Cancel handler for the clear-history dialog built by VideoHistoryDeleteListener. Clicking it
 * dismisses that dialog if it is still showing and leaves the saved history and the list
 * untouched.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class VideoHistoryDeleteCancelListener implements View.OnClickListener {
    final VideoHistoryDeleteListener deleteListener;
    final Dialog dialog;

    VideoHistoryDeleteCancelListener(VideoHistoryDeleteListener videohistorydeletelistener, Dialog dialog1) {
        deleteListener = videohistorydeletelistener;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
