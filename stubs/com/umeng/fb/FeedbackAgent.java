/*
 * Stand-in for the umeng feedback SDK's agent, which no registry here serves. It hands out the
 * app's one conversation, kept on this device only; nothing is sent anywhere.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static Conversation defaultConversation;

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public synchronized Conversation getDefaultConversation() {
        if (defaultConversation == null) {
            defaultConversation = new Conversation();
        }
        return defaultConversation;
    }
}
