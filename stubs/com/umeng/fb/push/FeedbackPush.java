/*
 * Stand-in for the umeng feedback push service, which no registry here serves. It registers
 * for nothing and receives nothing.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

    private static FeedbackPush instance;

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush();
        }
        return instance;
    }

    public void init(boolean debug) {
    }
}
