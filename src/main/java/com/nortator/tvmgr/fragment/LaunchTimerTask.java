/*
 * Posts code 123 to the launch handler on each timer tick, so the spinner drawable is changed on
 * the handler's thread.
 */
package com.nortator.tvmgr.fragment;

import android.os.Message;

import java.util.TimerTask;

/**
 * 进度条旋转定时器
 * 
 */
class LaunchTimerTask extends TimerTask {
    final FragmentLaunch owner;

    LaunchTimerTask(FragmentLaunch or) {
        this.owner = or;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 123;
        owner.launchHandler.sendMessage(message);
    }
}
