/*
 * A raw Comparator for SortFrequencyTask. It casts both arguments to AppInfo2 and orders them by
 * getCount ascending, so Collections.sort puts the least used apps first.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.data.AppInfo2;

import java.util.Comparator;

class FrequencyComparator implements Comparator {
    final SortFrequencyTask owner;

	FrequencyComparator(final SortFrequencyTask aWrap) {
        this.owner = aWrap;
    }
	
	@Override
    public int compare(final Object o1, final Object o2) {
        final AppInfo2 i1 = (AppInfo2)o1;
        final AppInfo2 i2 = (AppInfo2)o2;
        return this.compareFrequency(i1, i2);
    }
	
	public int compareFrequency(final AppInfo2 i1, final AppInfo2 i2) {
		// The counts are compared rather than subtracted, so large counts cannot overflow. For
		// example, counts 3 and 7 give -1, 7 and 3 give 1, and equal counts give 0, which keeps
		// their order in a stable sort.
		return (i1.getCount() == i2.getCount()) ? 0 : ((i1.getCount() > i2.getCount()) ? 1 : -1);
	}
}
