/*
 * Shows a full-screen image and lets the user delete it from the album on the server. The delete
 * button starts DeleteThread, which posts the server reply back through handler on the main
 * thread. The handler closes the dialog and, on success, recreates the host activity so its photo
 * list reloads. The last dialog and context are kept in fields, so a second call on the same
 * instance changes what the handler acts on.
 */
package com.hn.pmapp.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.hn.pmapp.R;
import com.hn.util.HttpUtil;
import com.hn.util.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 相册大图：点击图片关闭，点击“删除”从相册删除这张照片。
 * 删除成功后重建相册界面（Xiangce 在 onResume 里重新加载照片）。
 */
@SuppressLint("HandlerLeak")
public class IMGDeleteDialog {
	private Dialog lDialog;
	private Context c;

	/**
	 * @param url       大图地址
	 * @param userId    用户id
	 * @param headUrl   头像地址（相册界面传入，删除时不用）
	 * @param photoPath 照片的相对路径，服务器按它删除
	 */
	public void showCustomMessageOK(Context context, String url, final String userId,
			String headUrl, final String photoPath) {
		c = context;
		lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.imgdeletedialog);
		ImageView iv = (ImageView) lDialog.findViewById(R.id.iv_imgdeletedialog);
		new ImageLoader(iv).execute(url);
		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		final Button bt = (Button) lDialog.findViewById(R.id.bt_imgdeletedialog);
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disabled so each click sends one request. It is not re-enabled because the
				// dialog is always dismissed once the reply arrives.
				bt.setEnabled(false);
				new DeleteThread(userId, photoPath).start();
			}
		});
		MSGDialog.show(lDialog);
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object. For results to arrive on the main thread, the object must be created there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.getData().getString("data");
			boolean ok = false;
			if (data != null) {
				try {
					// Counts as success only when the reply JSON has data equal to "1"; malformed
					// JSON or a missing key counts as failure.
					ok = new JSONObject(data).getString("data").equals("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Dismissed whatever the result, so a failed delete returns to the album with a toast.
			lDialog.dismiss();
			if (ok) {
				Toast.makeText(c.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// 重建相册界面，照片列表随之重新加载
				if (c instanceof Activity) {
					((Activity) c).recreate();
				}
			} else {
				Toast.makeText(c.getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	class DeleteThread extends Thread {
		private String id, url;

		public DeleteThread(String id, String url) {
			this.id = id;
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("url", url);
			// Stays null when the request throws, which the handler reports as a failed delete.
			String data = null;
			try {
				data = HttpUtil.postRequest(HttpUtil.BASE_URL + "userPhotoAction!deletePhoto", map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("data", data);
			m.setData(b);
			handler.sendMessage(m);
		}
	}
}
