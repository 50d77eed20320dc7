/*
 * Checks that the entered nickname is free on the server, then passes mobile, pwd, name, age and
 * sex on to AreaActivity. The button handler calls load, which shows a ProgressbarDialog and
 * creates the Handler ha, and only then starts the checkname thread. That order matters because
 * the thread posts its HTTP reply through ha. The Handler runs on the main thread, dismisses the
 * progress dialog on every path, and reports a taken name, a missing age, or a network or parse
 * failure through MSGDialog.
 */
package com.hn.pmapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.util.HttpUtil;
import com.hn.util.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Base1Activity extends Activity {
	Spinner sp;
	RadioGroup rg;
	RadioButton rb1;
	EditText et;
	/**
	 * Replaced on each load call; a running checkname thread posts to whichever Handler is current
	 * when its request returns.
	 */
	private Handler ha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmbase);
		MyApplication.getInstance().addActivity(this);
		Button bt = (Button) findViewById(R.id.bt_pmb);
		TextView tv = (TextView) findViewById(R.id.tv_pmb_back);
		et = (EditText) findViewById(R.id.et_pmb_name);
		sp = (Spinner) findViewById(R.id.sp1_pmb);
		rg = (RadioGroup) findViewById(R.id.rg_pmb);
		rb1 = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty nickname never reaches the server. The age spinner is checked only
				// after the server accepts the name.
				if (et.getText().length() > 0) {
					load();
					new checkname(et.getText().toString(), "name").start();
				} else {
					MSGDialog.showCustomMessageOK("提示", "请填写昵称",
							Base1Activity.this);
				}
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	public void load() {
		final ProgressbarDialog p = new ProgressbarDialog(this);
		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
		p.show();
		ha = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String dd = msg.getData().getString("data");

				if (dd != null) {
					try {
						JSONObject jo = new JSONObject(dd);
						// Only a data field exactly equal to the success string counts as
						// acceptance; any other value means the name is taken. If the field is
						// missing, a JSONException is thrown and handled as a network error.
						if (jo.getString("data").equals("成功")) {
							p.dismiss();
							// An age still at the placeholder entry blocks navigation, but the
							// name check has already passed, so the next tap queries the server
							// again.
							if (sp.getSelectedItem().toString().equals("请选择")) {
								MSGDialog.showCustomMessageOK("提示", "年龄未选择",
										Base1Activity.this);
							} else {
								// use the currently selected sex, not the one checked at start
								rb1 = (RadioButton) findViewById(rg
										.getCheckedRadioButtonId());
								Intent i = new Intent(Base1Activity.this,
										AreaActivity.class);
								i.putExtra("mobile", getIntent()
										.getStringExtra("mobile"));
								i.putExtra("pwd",
										getIntent().getStringExtra("pwd"));
								i.putExtra("name", et.getText().toString());
								i.putExtra("age", sp.getSelectedItem()
										.toString());
								i.putExtra("sex", rb1.getText().toString());
								startActivity(i);
							}
						} else {
							MSGDialog.showCustomMessageOK("提示", "昵称被人抢注了，换个吧",
									Base1Activity.this);
							p.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						p.dismiss();
						MSGDialog.showCustomMessageOK("提示", "网络出错", Base1Activity.this);
					}
				} else {
					p.dismiss();
					MSGDialog.showCustomMessageOK("提示", "网络出错", Base1Activity.this);
				}
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Posts content and key as form fields to the check endpoint off the main thread and forwards
	 * the raw response text in a Bundle under "data". On any exception it sends an empty message;
	 * that message's bundle has no "data", so the Handler takes its null branch.
	 */
	class checkname extends Thread {
		private String content, key;

		public checkname(String content, String key) {
			this.content = content;
			this.key = key;
		}

		public void run() {
			super.run();
			try {

				String url = "http://service.example/pm_app/userAction!check";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", content);
				map.put("key", key);
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				ha.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				ha.sendEmptyMessage(0);
			}
		}

	}
}
