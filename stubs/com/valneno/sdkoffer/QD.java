// Stand-in for the QuMi SDK's shared flags (com.valneno.sdkoffer.QD).
package com.valneno.sdkoffer;

public class QD {
	public static boolean windowFocused;
}
