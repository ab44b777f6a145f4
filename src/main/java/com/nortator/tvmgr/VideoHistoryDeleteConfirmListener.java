/*
 * Confirm handler for the clear-history dialog: it wipes stored history through
 * dbHelper.clearHistory, closes the dialog, then empties historyItems and notifies the adapter.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.view.View;

class VideoHistoryDeleteConfirmListener implements View.OnClickListener {
    final VideoHistoryDeleteListener deleteListener;
    final Dialog dialog;

    VideoHistoryDeleteConfirmListener(VideoHistoryDeleteListener videohistorydeletelistener, Dialog dialog1) {
        deleteListener = videohistorydeletelistener;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        deleteListener.activity.dbHelper.clearHistory();
        dialog.dismiss();
        // The in-memory list is cleared too, so the screen matches the emptied store without a
        // reload.
        deleteListener.activity.historyItems.clear();
        deleteListener.activity.adapter.notifyDataSetChanged();
    }
}
