/*
 * Recovers a password in three steps: it confirms the typed phone number is registered, asks the
 * server to send an SMS code, and compares the user's entry with the code the server returned. A
 * matching code opens NewPWDActivity with the mobile extra. Typing the eleventh character fires
 * mTextWatcher, which validates the number with MobileUtil and creates Handler ha before starting
 * the checkMobile thread that posts to it. The code button starts sendsSmss, whose reply goes to
 * the separate Handler has and is stored in yzms, and also starts the 60-second TimeCount that
 * locks the button.
 */
package com.hn.pmapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.util.HttpUtil;
import com.hn.util.MobileUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPWDActivity extends Activity implements View.OnClickListener {
	EditText etf, et_fyzm;
	LinearLayout ll;
	Button bt_fyzm, bt_fxyb;
	TextView tv;
	private Handler ha;
	/**
	 * Code text returned by the send request. It is null until a send succeeds, and each later
	 * success overwrites it, so only the latest code passes commitmsg.
	 */
	private String yzms;
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Android calls onTextChanged before afterTextChanged, so temp holds the current
			// content when the length check runs.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Runs whenever an edit leaves exactly 11 characters, so replacing one digit of a full
			// number starts another server check and another progress dialog.
			if (temp.length() == 11) {
				if (MobileUtil.isMobileNO(etf.getText().toString())) {
					bt_fyzm.setVisibility(View.VISIBLE);
					final ProgressbarDialog p = new ProgressbarDialog(
							FindPWDActivity.this);
					p.requestWindowFeature(Window.FEATURE_NO_TITLE);
					p.show();
					ha = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String dd = msg.getData().getString("data");

							if (dd != null) {
								try {
									JSONObject jo = new JSONObject(dd);
									// Reuses the registration check: the reply that the number is
									// already registered means the account exists, so the code
									// button stays visible. Any other data value is treated as an
									// unknown number and hides the button.
									if (jo.getString("data").equals("已注册，请重新填写")) {
										p.dismiss();
										bt_fyzm.setVisibility(View.VISIBLE);
									} else {
										p.dismiss();
										MSGDialog.showCustomMessageOK("提示",
												"手机号不存在",
												FindPWDActivity.this);
										bt_fyzm.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									p.dismiss();
									MSGDialog.showCustomMessageOK("提示", "网络出错", FindPWDActivity.this);
								}
							} else {
								bt_fyzm.setVisibility(View.GONE);
								p.dismiss();
								MSGDialog.showCustomMessageOK("提示", "网络出错", FindPWDActivity.this);
							}
						}
					};
					// ha is assigned just above, before the thread starts, because checkMobile
					// posts its result through ha.
					new checkMobile(etf.getText().toString(), "mobile").start();
				} else {
					MSGDialog.showCustomMessageOK("提示", "手机号码不正确",
							FindPWDActivity.this);
					bt_fyzm.setVisibility(View.GONE);
				}
			}
		}
	};
	TextWatcher mTextWatcheryzm = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Exactly 6 characters shows the next button and hides the code button; any other
			// length hides only the next button. Six characters also passes the longer-than-4
			// check in onClick.
			if (temp.length() == 6) {
				bt_fxyb.setVisibility(View.VISIBLE);
				bt_fyzm.setVisibility(View.GONE);
			} else {
				bt_fxyb.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findmima);
		etf = (EditText) findViewById(R.id.et_fmm);
		et_fyzm = (EditText) findViewById(R.id.et_yzm_fmm);
		bt_fyzm = (Button) findViewById(R.id.bt_yzm_fmm);
		bt_fxyb = (Button) findViewById(R.id.bt_xyb_fmm);
		tv = (TextView) findViewById(R.id.tv_fmm_back);
		ll = (LinearLayout) findViewById(R.id.ll_fmm);
		etf.addTextChangedListener(mTextWatcher);
		et_fyzm.addTextChangedListener(mTextWatcheryzm);
		bt_fyzm.setVisibility(View.GONE);
		bt_fxyb.setVisibility(View.GONE);
		bt_fyzm.setOnClickListener(this);
		bt_fxyb.setOnClickListener(this);
		tv.setOnClickListener(this);
		// Created once here and started on each code request: 60000 ms in total, ticking every
		// 1000 ms.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fmm_back:
			finish();
			break;
		case R.id.bt_yzm_fmm:
			// The send, the countdown and revealing ll happen together, and only for an
			// 11-character number. From the first tick the button is unclickable until onFinish.
			if (etf.getText().toString().length() == 11) {
				sendmsg(etf.getText().toString());
				time.start();
				ll.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_xyb_fmm:
			if (etf.getText().toString().length() == 11
					&& et_fyzm.getText().toString().length() > 4) {
				commitmsg(etf.getText().toString(), et_fyzm.getText().toString());
			}
			break;
		}
	}

	private void commitmsg(String phone, String code) {
		// Compared as an exact string with the server's returned value. Before any successful
		// send, yzms is null and every entry fails.
		if (yzms != null && code.equals(yzms)) {
			Intent i = new Intent(this, NewPWDActivity.class);
			i.putExtra("mobile", etf.getText().toString());
			startActivity(i);
		} else {
			Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void sendmsg(String phone) {
		new sendsSmss(phone).start();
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

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_fyzm.setText("重新验证");
			bt_fyzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_fyzm.setClickable(false);
			// Integer division drops the fraction. For example, 59500 ms remaining shows 59
			// followed by the seconds suffix.
			bt_fyzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private TimeCount time;

	class checkMobile extends Thread {
		private String content, key;

		public checkMobile(String content, String key) {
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

	/**
	 * Handles sendsSmss replies on the main thread. Any data value other than the failure string
	 * is taken as the code itself and saved in yzms, while the failure string is shown as a toast.
	 * A JSON parse error is only logged, so the user sees no message.
	 */
	private Handler has = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String dd = msg.getData().getString("data");
			if (dd != null) {
				try {
					JSONObject jo = new JSONObject(dd);
					String r = jo.getString("data");
					if (!r.equals("发送失败")) {
						yzms = r;
						Toast.makeText(getApplicationContext(), "发送成功",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), r,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络出错",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Posts mobile to the SMS endpoint off the main thread and hands the raw reply to has under
	 * "data". An exception sends an empty message, which has no "data", so has shows its
	 * network-error toast.
	 */
	class sendsSmss extends Thread {
		private String mobile;

		public sendsSmss(String mobile) {
			this.mobile = mobile;
		}

		public void run() {
			super.run();
			String url = "http://service.example/pm_app/userXxAction!sendSMSS";
			Map<String, String> m = new HashMap<String, String>();
			m.put("mobile", mobile);
			String data;
			try {
				data = HttpUtil.postRequest(url, m);
				Message ms = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				ms.setData(b);
				has.sendMessage(ms);
			} catch (Exception e) {
				e.printStackTrace();
				has.sendEmptyMessage(0);
			}
		}// 发送验证信息

	}
}
