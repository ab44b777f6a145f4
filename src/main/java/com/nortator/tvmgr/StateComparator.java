/*
 * A raw Comparator for SortStateTask. It casts both items to AppInfo2 and orders them only by
 * whether each one counts as updatable.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.data.AppInfo2;

import java.util.Comparator;

class StateComparator implements Comparator {
    final SortStateTask owner;

	StateComparator(final SortStateTask aWrap) {
        this.owner = aWrap;
    }
	
	@Override
    public int compare(final Object o1, final Object o2) {
		final AppInfo2 i1 = (AppInfo2) o1;
		final AppInfo2 i2 = (AppInfo2) o2;
		return this.compareState(i1, i2);
	}
	
	// 有更新的排在前面
	public int compareState(final AppInfo2 i1, final AppInfo2 i2) {
        boolean update1 = false;
        boolean update2 = false;
        int ret = 0;
        // An item is updatable when both strings are non-null and non-empty and getAppIdentifier,
        // parsed as an int, is greater than getVersionCode, parsed as an int. For example, "12"
        // against "10" is updatable, but "10" against "10" is not. Non-numeric text throws
        // NumberFormatException out of the sort.
        if (i1.getAppIdentifier() != null && !i1.getAppIdentifier().equals("") && i1.getVersionCode() != null && !i1.getVersionCode().equals("") && Integer.parseInt(i1.getAppIdentifier()) > Integer.parseInt(i1.getVersionCode())) {
            update1 = true;
        }
        if (i2.getAppIdentifier() != null && !i2.getAppIdentifier().equals("") && i2.getVersionCode() != null && !i2.getVersionCode().equals("") && Integer.parseInt(i2.getAppIdentifier()) > Integer.parseInt(i2.getVersionCode())) {
            update2 = true;
        }
        // Only a mismatch decides the order: updatable before not updatable gives -1, and the
        // reverse gives 1. Two updatable items, or two non-updatable ones, return 0, so
        // Collections.sort, being stable, keeps their order.
        if (update1 && !update2) {
            ret = -1;
        } else if (!update1 && update2) {
            ret = 1;
        }
        return ret;
    }
}
