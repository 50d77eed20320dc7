// Stand-in for a class of the c2dm offer-wall SDK (com.c2dm.androida.os.pobmxc); names kept as called.
package com.c2dm.androida.os;

public class pobmxc {
	/** 替身里没有受这个开关影响的东西 */
	public static void sdgbxl(boolean b) {
	}
}
