/*
 * Decodes a raw image resource into a new RGB_565 bitmap, then closes the resource stream. RGB_565
 * uses two bytes per pixel and has no transparency.
 */
package com.hn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取本地图片资源（省内存的方式，每次返回新的 Bitmap，调用方可以回收）
 */
public class BitMapChange {
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}
}
