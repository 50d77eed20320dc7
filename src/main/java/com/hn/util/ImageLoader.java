/*
 * Downloads the image at one URL on a background thread and sets it on the given ImageView on the
 * main thread. Any failure yields null, and the view keeps what it showed.
 */
package com.hn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载图片并显示到 ImageView；下载失败时图片保持原样
 */
public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
	private ImageView iv;

	public ImageLoader(ImageView iv) {
		this.iv = iv;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// A missing or null URL returns null without touching the network.
		if (params.length == 0 || params[0] == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Connecting and reading are each limited to 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data that is not an image, which leaves the view
			// unchanged.
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			iv.setImageBitmap(result);
		}
	}
}
