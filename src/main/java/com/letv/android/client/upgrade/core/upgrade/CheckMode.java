/*
 * Names the two check modes and maps each to its wire string, which toString returns and fromValue
 * matches without regard to case, returning null when nothing matches.
 */
package com.letv.android.client.upgrade.core.upgrade;

public enum CheckMode {
    CHECK_BY_CLIENT("checkByClient"), CHECK_BY_SELF("checkBySelf");

    private String value;

    private CheckMode(String str) {
        this.value = str;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public CheckMode fromValue(String str) {
        CheckMode[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equalsIgnoreCase(str)) {
                return values[i];
            }
        }
        return null;
    }
}
