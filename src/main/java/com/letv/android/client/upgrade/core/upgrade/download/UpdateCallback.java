/*
 * A callback that both download tasks accept and store; it declares only onDismiss.
 */
package com.letv.android.client.upgrade.core.upgrade.download;

/**
 * 升级过程中的回调
 */
public interface UpdateCallback {
    void onDismiss();

}
