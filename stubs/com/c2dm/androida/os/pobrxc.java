// Stand-in for a callback interface of the c2dm offer-wall SDK (com.c2dm.androida.os.pobrxc).
package com.c2dm.androida.os;

import android.content.Context;

public interface pobrxc {
	void sdfkxl(Context context, pobfxc info);
}
