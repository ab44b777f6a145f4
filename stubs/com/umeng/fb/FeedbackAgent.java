/*
 * Stand-in for the umeng feedback SDK's agent, which no registry here serves. The app only
 * holds one; nothing is sent anywhere.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }
}
