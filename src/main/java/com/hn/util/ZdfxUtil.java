/*
 * Keeps a persisted set of strings under one preferences key and answers, in one call, whether a
 * value is new while recording it.
 */
package com.hn.util;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZdfxUtil {
	// Returns true and remembers num if it was not stored yet, false otherwise
	public static Boolean lis(SharedPreferences sp_zdfx,String num) {
		// A missing key yields an empty set, so the first call with any num returns true.
		List<String> list_zdfx = new ArrayList<String>(sp_zdfx.getStringSet("zidongfaxin", new HashSet<String>()));
				for (int i1 = 0; i1 < list_zdfx.size(); i1++) {
					if (list_zdfx.get(i1).equals(num)) {
						return false;
					} 
					}
				list_zdfx.add(num);
				SharedPreferences.Editor edit_zdfx = sp_zdfx.edit();
				// A fresh HashSet is stored instead of the one getStringSet returned, and commit
				// writes synchronously, so the next call already sees num.
				Set<String> set_zdfx = new HashSet<String>(list_zdfx);
				edit_zdfx.putStringSet("zidongfaxin", set_zdfx);
				edit_zdfx.commit();
			return true;
	}
}
