/*
 * Lets a user change their password. On create, it fetches the current password for the "id" extra
 * into oldpwd; saveData then requires the typed current password to equal it, and the two new
 * entries to be non-empty and equal, before SaveThread posts the new one. Both worker threads
 * report through the single passwordHandler field. saveData replaces that field with a save-result
 * handler before starting SaveThread, so whichever handler is in the field when a thread sends is
 * the one that runs.
 */
package com.hn.pmapp.mine.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.util.DialogUtil;
import com.hn.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ChangePassword extends Activity implements View.OnClickListener {

	TextView tvback;
	EditText et1, et2, et3;
	Button bt;
	/**
	 * Null until the load reply is parsed, and equals(null) is false, so until then every save
	 * attempt gets the wrong-original-password message.
	 */
	private String oldpwd;
	private Handler passwordHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		et3 = (EditText) findViewById(R.id.et1_dqpw);
		tvback = (TextView) findViewById(R.id.tv_cpw_back);
		et1 = (EditText) findViewById(R.id.et1_cpw);
		et2 = (EditText) findViewById(R.id.et2_cpw);
		bt = (Button) findViewById(R.id.bt_cpw);
		bt.setOnClickListener(this);
		tvback.setOnClickListener(this);
		// The same "id" extra is read again in saveData for the save request.
		loadUserMima(getIntent().getStringExtra("id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cpw_back:
			finish();
			break;
		case R.id.bt_cpw:
			saveData();
			break;
		}
	}

	/* 加载当前用户密码 */
	public void loadUserMima(String id) {
		// Created here on the main thread, because loadUserMima is called from onCreate, so
		// handleMessage can safely show dialogs.
		passwordHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String data = msg.getData().getString("data");
				if (data != null) {
					addData(data);
				} else {
					MSGDialog.showCustomMessageOK("提示", "出错",
							ChangePassword.this);
				}
			}
		};
		new ChildThread(id).start();
	}

	class ChildThread extends Thread {
		private String id;

		public ChildThread(String id) {
			this.id = id;
		}

		public void run() {
			super.run();
			try {
				String url = "http://app.example/pm_app/userAction!loadUserMima";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				// 按照url进行连接
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				// Reads the field at send time, so if saveData has already swapped the handler,
				// this reply goes to the save handler.
				passwordHandler.sendMessage(m);
			} catch (Exception ex) {
				ex.printStackTrace();
				passwordHandler.sendEmptyMessage(0);
			}
		}

	}

	public void addData(String data) {
		try {
			JSONObject js = new JSONObject(data);
			// If the reply does not parse, the catch leaves oldpwd unchanged.
			oldpwd = js.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class SaveThread extends Thread {
		private String id;
		private String mima;

		public SaveThread(String id, String mima) {
			this.id = id;
			this.mima = mima;
		}

		public void run() {
			super.run();
			try {
				String url = "http://app.example/pm_app/userAction!saveUserMima";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("mima", mima);
				// 按照url进行连接
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				passwordHandler.sendMessage(m);
			} catch (Exception ex) {
				ex.printStackTrace();
				passwordHandler.sendEmptyMessage(0);
			}
		}

	}

	/* 保存新密码 */
	public void saveData() {
		// Checked before the dialog and the new-password validation, so a wrong current password
		// never reaches the server.
		if (et3.getText().toString().equals(oldpwd)) {
			final String mima1;
			String mima2;
			DialogUtil du = new DialogUtil(this);
			du.requestWindowFeature(Window.FEATURE_NO_TITLE);
			du.show();
			String id = getIntent().getStringExtra("id");
			mima1 = et1.getText().toString();
			mima2 = et2.getText().toString();
			// Example: "abc" and "abc" pass, "abc" and "abd" fail, and an empty entry fails even
			// when both fields match.
			if (mima1 != null && !mima1.equals("") && mima2 != null
					&& !mima2.equals("") && mima1.equals(mima2)) {
				// This replaces the load handler, so the save reply is interpreted as success only
				// when "data" equals the success text.
				passwordHandler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						String data = msg.getData().getString("data");
						if (data != null) {
							try {
								if (new JSONObject(data).getString("data").equals("成功")) {
									et3.setText(mima1);
									MSGDialog.showCustomMessageOK("提示", "保存成功",
											ChangePassword.this);
								} else {
									MSGDialog.showCustomMessageOK("提示", "保存失败",
											ChangePassword.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MSGDialog.showCustomMessageOK("提示", "出错",
										ChangePassword.this);
							}
						} else {
							MSGDialog.showCustomMessageOK("提示", "出错",
									ChangePassword.this);
						}
					}
				};
				new SaveThread(id, mima1).start();
			} else {
				MSGDialog.showCustomMessageOK("提示", "新密码不匹配，活存在未填项，无法提交",
						this);
			}
			du.dismiss();
		} else {
			MSGDialog.showCustomMessageOK("提示", "原密码不正确，无法修改", this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still returns super's result, so the default back handling also
		// runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
}
