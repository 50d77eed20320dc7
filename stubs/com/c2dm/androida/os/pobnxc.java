// Stand-in for a class of the c2dm offer-wall SDK (com.c2dm.androida.os.pobnxc); names kept as called.
// sdggxl opens the stand-in offer wall.
package com.c2dm.androida.os;

import android.content.Context;

import com.valneno.sdkoffer.OfferWallActivity;

public class pobnxc {
	private Context context;

	public static pobnxc getInstance(Context context) {
		pobnxc p = new pobnxc();
		p.context = context;
		return p;
	}

	public void sdewxl() {
	}

	public void sdggxl() {
		OfferWallActivity.open(context, "c2dm 积分墙");
	}
}
