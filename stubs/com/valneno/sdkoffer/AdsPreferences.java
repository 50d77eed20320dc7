// Stand-in for the QuMi SDK's preference store (com.valneno.sdkoffer.AdsPreferences).
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPreferences {
	private SharedPreferences sp;

	public AdsPreferences(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return sp.getString(key, "");
	}
}
