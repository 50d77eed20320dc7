/*
 * Checks the server for a newer app version and installs it. checkUpdate starts CheckThread, which
 * sends the server's answer as a CHECK message to a handler on the main looper. If the answer's
 * versionCode is higher than this package's, the handler shows a notice dialog; accepting it opens
 * a progress dialog and starts DownloadThread. The download thread writes the file and sends
 * DOWNLOAD progress, then DOWNLOAD_FINISH, which triggers the install, or DOWNLOAD_FAIL. The
 * worker threads touch the dialogs only through mHandler, so all UI work stays on the main thread.
 */
package com.hn.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.hn.pmapp.R;
import com.hn.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查新版本：服务器上的版本号比本机大时提示更新，下载后交给系统安装
 */
@SuppressLint("HandlerLeak")
public class UpdateManager {
	/**
	 * These are the message codes carried in mHandler's what field.
	 */
	private static final int CHECK = 0;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File apkFile;
	/**
	 * Set by the cancel button on the main thread and read by the download loop. It stops the
	 * reading and suppresses DOWNLOAD_FINISH.
	 */
	private boolean cancelUpdate = false;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Because the handler is bound to the main looper, messages from the worker threads are
	 * handled on the UI thread, whatever thread built this object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHECK:
				// A null data value means the version request failed.
				String data = msg.getData().getString("data");
				// 界面已关闭（如启动页已跳走）就不再提示
				if (data == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
					return;
				}
				try {
					// Expects a JSON object whose data object holds versionCode and url. A missing
					// key or malformed text throws, the error is only logged, and no dialog shows.
					JSONObject jo = new JSONObject(data).getJSONObject("data");
					// An equal or lower server version shows nothing. For example, server 12
					// against a local 11 shows the prompt.
					if (jo.getInt("versionCode") > getVersionCode()) {
						showNoticeDialog(jo.getString("url"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DOWNLOAD:
				// arg1 carries the percentage, from 0 to 100.
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				// installApk uses apkFile, which the download thread set before writing.
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				break;
			}
		}
	};

	/** 检查软件更新 */
	public void checkUpdate() {
		new CheckThread().start();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// If the lookup fails, the local version counts as 0, so any positive server version
			// shows the prompt.
			return 0;
		}
	}

	/** 提示有新版本 */
	private void showNoticeDialog(final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(url);
					}
				})
				.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/** 下载进度框 */
	private void showDownloadDialog(String url) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setCancelable(false)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// This only sets the flag. The download thread sees it at its next loop
						// check and stops reading.
						cancelUpdate = true;
					}
				})
				.show();
		new DownloadThread(url).start();
	}

	/** 交给系统安装 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the install start even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/** 向服务器查询最新版本 */
	class CheckThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The version request sends no parameters.
			Map<String, String> map = new HashMap<String, String>();
			String data = null;
			try {
				data = HttpUtil.postRequest(HttpUtil.BASE_URL + "versionAction!loadVersion", map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = mHandler.obtainMessage(CHECK);
			Bundle b = new Bundle();
			// The message is sent even when the request failed, carrying a null data value, so the
			// handler decides in one place.
			b.putString("data", data);
			m.setData(b);
			mHandler.sendMessage(m);
		}
	}

	/** 下载安装包 */
	class DownloadThread extends Thread {
		private String url;

		public DownloadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			try {
				// Uses external app storage when available and the internal cache otherwise. The
				// file is always named update.apk, and each download overwrites it.
				File dir = mContext.getExternalFilesDir(null);
				if (dir == null) {
					dir = mContext.getCacheDir();
				}
				apkFile = new File(dir, "update.apk");
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// This is -1 when the server gives no length. In that case no progress messages
				// are sent, and the bar stays where it was.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[4096];
				int count = 0;
				int n;
				// cancelUpdate is checked before each read of up to 4096 bytes.
				while (!cancelUpdate && (n = is.read(buf)) > 0) {
					fos.write(buf, 0, n);
					count += n;
					if (length > 0) {
						// Computing in long keeps count*100 from overflowing an int. For example,
						// 2,500,000 of 10,000,000 bytes gives 25.
						mHandler.obtainMessage(DOWNLOAD, (int) (count * 100L / length), 0).sendToTarget();
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// After a cancel, the partial file stays on disk but nothing is installed; the
				// cancel button has already dismissed the dialog.
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any URL or IO error closes the progress dialog without installing.
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
		}
	}
}
