package com.nortator.tvmgr.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders ListMerger's entries by key, the episode number: numerically when both keys are
 * numbers (so "2" comes before "10"), otherwise as text.
 */
class EntryComparator implements Comparator<Map.Entry<String, String>> {

	@Override
	public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
		try {
			return Long.valueOf(a.getKey()).compareTo(Long.valueOf(b.getKey()));
		} catch (NumberFormatException e) {
			return String.valueOf(a.getKey()).compareTo(String.valueOf(b.getKey()));
		}
	}
}
