// Stand-in for the QuMi SDK's screen info reader (com.valneno.sdkoffer.Bdsa).
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.res.Configuration;

public class Bdsa {
	private Context context;

	public Bdsa(Context context) {
		this.context = context;
	}

	public int getScreenDensity() {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public int getScreenLayoutSize() {
		return context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
