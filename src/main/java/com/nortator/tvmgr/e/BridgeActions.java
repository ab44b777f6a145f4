/*
 * Exposes command calls: seekTo and openUrl pass their arguments straight to TvCommands, while the
 * three start methods each launch a new thread that runs ActionTask104, 105 or 106 once. A String
 * value is kept through its getter and setter.
 */
package com.nortator.tvmgr.e;

import com.nortator.tvmgr.net2.TvCommands;

public class BridgeActions {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void seekTo(long value) {
        TvCommands.sendSequence(value);
    }

    public void openUrl(String episode, long index) {
        TvCommands.sendText(episode, index);
    }

    /**
     * 在后台线程发送指令 105
     */
    public void startActionTask105() {
        // Each call starts its own thread, so messages from quick repeated calls have no fixed
        // order.
        Thread mActionTaskThread105 = new Thread(new ActionTask105(this));
        mActionTaskThread105.start();
    }

    /**
     * 在后台线程发送指令 106
     */
    public void startActionTask106() {
        Thread mActionTaskThread106 = new Thread(new ActionTask106(this));
        mActionTaskThread106.start();
    }

    /**
     * 在后台线程发送指令 104
     */
    public void startActionTask104() {
        Thread mActionTaskThread104 = new Thread(new ActionTask104(this));
        mActionTaskThread104.start();
    }
}
