package com.nortator.tvmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 锁屏时暂停播放，解锁后继续。
 */
public class ScreenActionReceiver extends BroadcastReceiver {

    public interface ScreenActionListener {
        void resumePlayback();

        void pausePlayback();
    }

    private ScreenActionListener listener;

    public void setListener(ScreenActionListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.pausePlayback();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            listener.resumePlayback();
        }
    }
}
