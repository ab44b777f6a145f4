/*
 * Registers the upgrade schema helper with the shared database manager for this context.
 */
package com.letv.android.client.upgrade.core.db;

import android.content.Context;

import com.letv.component.core.database.DatabaseManager;

public class DbInitializer {

    public void initDatabase(Context context) {
        DatabaseManager.init(context, new UpgradeDbHelper());
    }
}
