// Stand-in for a class of the c2dm offer-wall SDK (com.c2dm.androida.poafxc); names kept as called.
package com.c2dm.androida;

import android.content.Context;

public class poafxc {
	public static poafxc getInstance(Context context) {
		return new poafxc();
	}

	/** 替身里没有受这个开关影响的东西 */
	public void sdgexl(boolean b) {
	}
}
