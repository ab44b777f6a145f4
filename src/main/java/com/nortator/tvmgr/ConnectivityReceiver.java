package com.nortator.tvmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Caches the connection state and calls the listener only when that state flips. The listener may
 * be null.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private boolean connected = false;
    private ConnectivityManager connectivityManager;
    private ConnectionListener listener;
    
    public interface ConnectionListener {
        void onConnected();
        void onDisconnected();
    }
    
    /**
     * Compares the active network with the cached flag. A callback fires only on a change, so a
     * repeated state is silent.
     */
    private void notifyConnectionChange() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            if (!connected) {
                connected = true;
                if (listener != null)
                    listener.onConnected();
            }
        } else if (connected) {
            connected = false;
            if (listener != null)
                listener.onDisconnected();
        }     
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        notifyConnectionChange();
        
        // The broadcast extra is checked after the active-network query. When the two disagree,
        // the extra can clear the state, so one broadcast can produce both callbacks; it can set
        // the state only while a network is active.
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        if (connected && intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false;
            if ( listener != null )
                listener.onDisconnected();
        } else if (!connected && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                && active != null && active.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
            if (listener != null)
                listener.onConnected();
        }
    }

    public boolean isConnected() {
        return connected;
    }    

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }
}
