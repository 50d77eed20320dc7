// Stand-in for a class of the c2dm offer-wall SDK (com.c2dm.androida.os.pobfxc): only its type is used.
package com.c2dm.androida.os;

public class pobfxc {
}
