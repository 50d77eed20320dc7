/*
 * Lets the user pick one image, copies it into the cache directory and uploads it to OSS. It then
 * reports the resulting address to the server as either the avatar or a new album photo, depending
 * on the keys extra. The work runs on UploadThread and reports back through uploadHandler on the
 * main thread, which updates the stored avatar, shows a toast and leaves. In the registration flow
 * it first saves the new account's details into login preferences and offers a skip button, and
 * leaving opens MainActivity.
 */
package com.example.testpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.util.HttpUtil;
import com.hn.util.OssUtil;
import com.hn.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 从相册选一张照片上传：keys "0" 设为头像，"1" 加入相册；注册后（key_app "注册"）接着进入主页
 */
@SuppressLint("HandlerLeak")
public class TestPicActivity extends Activity implements View.OnClickListener {

	private static final int PICK_PHOTO = 1;

	private Button bt_choose;
	/**
	 * keys picks the target: "1" adds to the album, and any other value, including null, is
	 * treated as the avatar.
	 */
	private String id, keys;
	/**
	 * True only when key_app is exactly the registration marker. It controls saving login details,
	 * the skip button and where leave() goes.
	 */
	private boolean register;
	private ProgressbarDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testpic);
		SharePreferenceUtil s = new SharePreferenceUtil(this, "save_login");
		keys = getIntent().getStringExtra("keys");
		register = "注册".equals(getIntent().getStringExtra("key_app"));
		id = getIntent().getStringExtra("id");
		// Falls back to the logged-in id when the caller passed none.
		if (TextUtils.isEmpty(id)) {
			id = s.getid();
		}
		if (register) {
			// 刚注册的账号：存入登录信息（LianxiActivity 未填QQ时只把它们传到这里）
			s.setid(id);
			// Only extras that are present overwrite stored values; missing ones leave the old
			// preferences as they were.
			Intent in = getIntent();
			if (in.getStringExtra("name") != null) {
				s.setName(in.getStringExtra("name"));
			}
			if (in.getStringExtra("sex") != null) {
				s.setSex(in.getStringExtra("sex"));
			}
			if (in.getStringExtra("shen") != null) {
				s.setShen(in.getStringExtra("shen"));
			}
			if (in.getStringExtra("shi") != null) {
				s.setShi(in.getStringExtra("shi"));
			}
		}
		bt_choose = (Button) findViewById(R.id.bt_testpic_choose);
		bt_choose.setOnClickListener(this);
		Button bt_skip = (Button) findViewById(R.id.bt_testpic_skip);
		// The skip button is shown only during registration.
		bt_skip.setVisibility(register ? View.VISIBLE : View.GONE);
		bt_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_testpic_choose:
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			try {
				startActivityForResult(i, PICK_PHOTO);
			} catch (ActivityNotFoundException e) {
				// Thrown when no installed app answers GET_CONTENT for images; the user stays on
				// this page.
				Toast.makeText(this, "没有可用的相册", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bt_testpic_skip:
			leave();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PHOTO) {
			return;
		}
		// Cancelling the picker or getting no URI ends the page, just like skipping.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			leave();
			return;
		}
		// Disabled so a second pick cannot start a parallel upload; it is re-enabled only on
		// failure.
		bt_choose.setEnabled(false);
		progress = new ProgressbarDialog(this);
		progress.show();
		new UploadThread(data.getData()).start();
	}

	/** 结束本页；注册流程中进入主页 */
	private void leave() {
		if (register) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			// A null url stands for any failure in copying, uploading or the server reply.
			String url = msg.getData().getString("data");
			if (url != null) {
				// Only the avatar case updates the locally stored head address; album photos leave
				// it alone.
				if (!"1".equals(keys)) {
					new SharePreferenceUtil(TestPicActivity.this, "save_login").setHead(url);
				}
				Toast.makeText(TestPicActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				leave();
			} else {
				Toast.makeText(TestPicActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				bt_choose.setEnabled(true);
			}
		}
	};

	// 复制照片、上传到OSS、再告诉服务器
	class UploadThread extends Thread {

		private Uri uri;

		public UploadThread(Uri uri) {
			this.uri = uri;
		}

		@Override
		public void run() {
			super.run();
			// Stays null unless every step succeeds. Any exception also leaves it null, so the
			// handler reports failure.
			String result = null;
			try {
				String path = copy(uri);
				OSSBucket bucket = new OSSBucket("example-bucket");
				bucket.setBucketACL(AccessControlList.PUBLIC_READ_WRITE);
				bucket.setBucketHostId("oss-cn-qingdao.aliyuncs.com");
				bucket.setBucketTokenGen(null);
				String url = OssUtil.ossup(path, id, bucket);
				// A result of "0" is treated as a failed upload and skips the server call.
				if (!"0".equals(url)) {
					String action = "1".equals(keys) ? "userPhotoAction!addPhoto" : "userPhotoAction!addPhotoHead";
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					map.put("url", url);
					String data = HttpUtil.postRequest(HttpUtil.BASE_URL + action, map);
					// Counts as success only when the reply JSON has data equal to "1". getString
					// throws for a missing key, and the catch turns that into failure.
					if (data != null && new JSONObject(data).getString("data").equals("1")) {
						result = url;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message m = new Message();
			Bundle b = new Bundle();
			b.putString("data", result);
			m.setData(b);
			uploadHandler.sendMessage(m);
		}
	}

	/** 把选中的照片复制成本应用缓存目录里的jpg文件 */
	private String copy(Uri uri) throws Exception {
		// The timestamp in the name gives each pick its own file in the cache directory.
		File f = new File(getCacheDir(), "pm_" + System.currentTimeMillis() + ".jpg");
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(f);
		try {
			byte[] buf = new byte[8192];
			int n;
			// Streams in 8 KB blocks, so the image is never held whole in memory, and the bytes
			// are copied unchanged.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Closing in finally releases both streams even when reading or writing fails.
			in.close();
			out.close();
		}
		return f.getAbsolutePath();
	}
}
