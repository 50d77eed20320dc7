// Stand-in for the QuMi SDK's image loader (com.valneno.sdkoffer.ResourceUtil): the kit's images
// are not here, so every name gives a small grey square.
package com.valneno.sdkoffer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class ResourceUtil {
	public static Bitmap getBitmap(Context context, String name) {
		Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.GRAY);
		return b;
	}
}
