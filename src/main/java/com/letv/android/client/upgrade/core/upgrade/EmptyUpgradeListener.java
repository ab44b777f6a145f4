/*
 * An UpdateCallback whose onDismiss does nothing, so dismissing the update UI triggers no further
 * action.
 */
package com.letv.android.client.upgrade.core.upgrade;

import com.letv.android.client.upgrade.core.upgrade.download.UpdateCallback;

class EmptyUpgradeListener implements UpdateCallback {
    final UpgradeManager manager;

    EmptyUpgradeListener(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss() {
    }
}
