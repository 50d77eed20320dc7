// Stand-in for the points class of the c2dm offer-wall SDK (com.c2dm.androida.os.pobtxc); names kept
// as called. It keeps a points balance in memory and awards nothing by itself.
package com.c2dm.androida.os;

import android.content.Context;

public class pobtxc {
	private static pobtxc instance;
	private pobsxc sListener;
	private int points;

	public static synchronized pobtxc getInstance(Context context) {
		if (instance == null) {
			instance = new pobtxc();
		}
		return instance;
	}

	/** 替身不产生 pobrxc 的回调 */
	public void sdfpxl(pobrxc listener) {
	}

	public void sdfqxl(pobsxc listener) {
		sListener = listener;
	}

	/** 加积分，把这次加的数目报给 pobsxc */
	public synchronized void sdczxl(int num) {
		points += num;
		if (sListener != null) {
			sListener.sdfjxl(num);
		}
	}

	/** 扣积分（余额不够时不扣）；不回调，免得应用把扣掉的积分再记一次 */
	public synchronized void sdgkxl(int num) {
		if (num <= points) {
			points -= num;
		}
	}
}
