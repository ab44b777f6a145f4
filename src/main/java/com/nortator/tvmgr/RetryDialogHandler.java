/*
 * Handles the replies to the app search, reading the result from the activity's searchAppTask.
 * When the reply has the success code, it stores the app list in searchResults and calls
 * checkMode. When the reply has any other code, it hides loading and shows a one-button retry
 * dialog. Codes 2, 4 and 5 show a toast and hide loading, and any other message code is ignored.
 */
package com.nortator.tvmgr;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class RetryDialogHandler extends Handler {
    RetryDialogHandler(SearchAppActivity activity) {
        this.activity = activity;
    }

    final SearchAppActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // In case 1 the outcome depends on the code inside searchAppTask, not on the
                // message itself.
                if (AppConfig.SUCCESS_CODE.equals(activity.searchAppTask.getCode())) {
                    // A null or empty list sets searchResults to null rather than to an empty
                    // list, so checkMode sees null when there are no results.
                    if (activity.searchAppTask.appList != null && activity.searchAppTask.appList.size() > 0) {
                        activity.searchResults = activity.searchAppTask.appList;
                        activity.checkMode();
                    } else {
                        activity.searchResults = null;
                        activity.checkMode();
                    }
                } else {
                    activity.hideLoading();
                    try {
                        View selectedView = activity.getLayoutInflater().inflate(R.layout.dialog_view_uninstall, null);
                        // A new dialog is built only when none is showing, so repeated failures do
                        // not stack dialogs.
                        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
                            activity.progressDialog = new Dialog(activity, R.style.custom_dialog);
                            activity.progressDialog.setContentView(selectedView);
                            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
                            Button ok = selectedView.findViewById(R.id.btn_ok);
                            TextView message = selectedView.findViewById(R.id.messageTV);
                            message.setText(R.string.net_work_false_failure);
                            ok.setText(R.string.retry_load);
                            // RetryClickListener gets this handler so it can reach the activity
                            // and its progressDialog.
                            ok.setOnClickListener(new RetryClickListener(this));
                            Button cancel = selectedView.findViewById(R.id.btn_cancel);
                            // Hiding the cancel button leaves retry as the only choice.
                            cancel.setVisibility(View.GONE);
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        // Failures while inflating or showing the dialog are only printed, and
                        // loading has already been hidden.
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 2: {
                NetworkUtils.showToast(activity.currentActivity, R.string.connect_server_failure);
                activity.hideLoading();
            }
            break;
            case 4: {
                NetworkUtils.showToast(activity.currentActivity, R.string.parse_failure);
                activity.hideLoading();
            }
            break;
            case 5: {
                NetworkUtils.showToast(activity.currentActivity, R.string.network_failure);
                activity.hideLoading();
            }
            break;
        }
    }
}
