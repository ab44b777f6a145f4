/*
 * Turns replies into the manager's activity result, and both handled codes finish the activity.
 * Code 1110 returns result 21 with the reply text and pendingText, and 1365 returns result 22 with
 * an empty intent.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    private final ManagerActivity activity;

    ResultHandler(ManagerActivity manager) {
        activity = manager;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1110:
                Intent intent = new Intent();
                String resultCode = "";
                try {
                    // The bytes are decoded with the platform charset. A null or non-byte[] obj
                    // throws here and leaves the code as an empty string.
                    resultCode = new String((byte[]) ((byte[]) msg.obj));
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("code", resultCode);
                bundle.putString("appName", activity.pendingText);
                intent.putExtras(bundle);
                activity.setResult(21, intent);
                activity.finish();
                return;
            // 1365 is the same value that CancelClickListener posts to installHandler.
            case 1365:
                activity.setResult(22, new Intent());
                activity.finish();
                return;
            default:
                return;
        }
    }
}
