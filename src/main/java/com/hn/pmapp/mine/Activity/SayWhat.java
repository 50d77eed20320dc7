/*
 * Edits a user's free-text self description with a live character counter. initView wires the
 * views and calls loadData, which installs the handler ha and then starts myThread to fetch the
 * current text for the "id" intent extra; the reply fills the edit box. The save button calls
 * saveData, which shows a progress dialog, installs saveHandler and starts updateThread to post
 * the id and the edited text. Each thread uses its handler only after it has been assigned, which
 * the create-then-start order in loadData and saveData guarantees.
 */
package com.hn.pmapp.mine.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
public class SayWhat extends Activity implements OnClickListener {
EditText et;
TextView tv_ndxb_back; //返回
TextView tv_nxdb_number;//字数统计
Button bt;
private Handler ha;
private Handler saveHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neixindubai);
		initView();
	}

	public void initView() {
		et = (EditText) findViewById(R.id.EditText02);
		tv_nxdb_number = (TextView) findViewById(R.id.tv_nxdb_number);
		tv_ndxb_back = (TextView) findViewById(R.id.tv_nxdb_back);
		bt = (Button) findViewById(R.id.bt_nxdb);
		tv_ndxb_back.setOnClickListener(this);
		bt.setOnClickListener(this);
		// Attached before loadData, so the counter also updates when the fetched text is placed
		// into the box.
		et.addTextChangedListener(mTextWatcher);
		loadData();
	}
	
	public void loadData() {

			ha = new Handler() {

				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String data = msg.getData().getString("data");
					if (data != null) {
						try {
							JSONObject js = new JSONObject(data);
							// The server text replaces whatever is in the box. A reply without a
							// string "data" field throws and is only logged, leaving the box as it
							// was.
							et.setText(js.getString("data"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						MSGDialog.showCustomMessageOK("提示", "出错", SayWhat.this);
					}

				}
			};
			new myThread(getIntent().getStringExtra("id")).start();
		}
	public void saveData() {

		// A new progress dialog is created for each save, and the handler below closes this
		// instance once a reply or failure message arrives.
		final DialogUtil du = new DialogUtil(SayWhat.this);
		du.requestWindowFeature(Window.FEATURE_NO_TITLE);
		du.show();
		// Assigned fresh on each save before updateThread starts, so the thread always finds a
		// handler that refers to the dialog created in this call.
		saveHandler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String data = msg.getData().getString("data");
				du.dismiss();
				if (data != null) {
					try {
						// Any reply that parses as JSON counts as success, and its content is not
						// examined.
						JSONObject js = new JSONObject(data);
						MSGDialog.showCustomMessageOK("提示", "保存成功", SayWhat.this);
					} catch (JSONException e) {
						e.printStackTrace();
						MSGDialog.showCustomMessageOK("提示", "出错", SayWhat.this);
					}
				} else {
					MSGDialog.showCustomMessageOK("提示", "出错", SayWhat.this);
				}

			}
		};
		// The text is read here on the main thread and handed to the thread, so edits made after
		// tapping save are not sent.
		new updateThread(getIntent().getStringExtra("id"),et.getText().toString()).start();
	}						
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nxdb_back:
			finish();
			break;
		case R.id.bt_nxdb:
			saveData();
			break;
		}
	}

	/**
	 * 监听事件
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the current text so afterTextChanged, which always follows this call, can
			// check its length.
			temp = s;
			tv_nxdb_number.setText(String.valueOf(s.length()));
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only warns: at 151 characters or more a toast appears on every further change, and
			// the text itself is left as typed.
			if (temp.length() > 150) {
				Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	class myThread extends Thread {
		private String id;

		public myThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://app.example/pm_app/userAction!loadUserSaywhat";
			Map<String, String> map = new HashMap<String, String>();
			System.out.println("开启线程");
			map.put("id", id);
			String data;
			try {
				data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				ha.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure an empty message reaches ha; its missing "data" makes the handler
				// show the error dialog.
				ha.sendEmptyMessage(0);
			}
		}
	}
	class updateThread extends Thread {
		private String id;
		private String content;
		

		public updateThread(String id,String content) {
			this.id = id;
			this.content=content;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://app.example/pm_app/userAction!updateUserSaywhat";
			Map<String, String> map = new HashMap<String, String>();
			System.out.println("开启线程");
			map.put("id", id);
			map.put("content", content);
			String data;
			try {
				data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				saveHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				saveHandler.sendEmptyMessage(0);
			}
		}
	}
}
