// Stand-in for a callback interface of the c2dm offer-wall SDK (com.c2dm.androida.os.pobsxc).
package com.c2dm.androida.os;

public interface pobsxc {
	void sdfjxl(int points);
}
