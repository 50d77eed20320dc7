/*
 * Drives the phone-number step of registration. Typing an 11-digit number that passes
 * MobileUtil.isMobileNO shows a progress dialog and starts checkMobile; mobileCheckHandler then
 * hides or shows the send-code button depending on whether the server reports the number as
 * registered. Pressing send-code starts sendsSmss and the 60-second countdown, and the handler has
 * stores the code the server returns in yzms. A 6-character entry reveals the next button, and
 * commitmsg compares the typed code with yzms before opening PWDActivity. Worker threads never
 * touch views: they pass the raw response back under the Bundle key "data" to handlers created on
 * the main thread.
 */
package com.hn.pmapp.login;

import android.annotation.SuppressLint;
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
import com.hn.util.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ZCMobileActivity extends Activity implements View.OnClickListener {

	Button bt_yzm, bt_xyb;
	Boolean initialized;
	private TimeCount time;
	EditText et, et_yzm;
	LinearLayout ll;
	TextView tv,tv_lxkf;
	private ProgressbarDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialized = true;
		setContentView(R.layout.pmzhuce);
		MyApplication.getInstance().addActivity(this);
		et = (EditText) findViewById(R.id.et_pmzc);
		et_yzm = (EditText) findViewById(R.id.et_yzm_pmzc);
		bt_yzm = (Button) findViewById(R.id.bt_yzm_pmzc);
		bt_xyb = (Button) findViewById(R.id.bt_xyb_pmzc);
		tv = (TextView) findViewById(R.id.tv_pmzc_back);
		ll = (LinearLayout) findViewById(R.id.ll_pmzc);
		tv_lxkf = (TextView) findViewById(R.id.tv_lxkf_zc);
		et.addTextChangedListener(mTextWatcher);
		// Both buttons stay hidden until the text watchers or the check handler reveal them.
		bt_yzm.setVisibility(View.GONE);
		bt_xyb.setVisibility(View.GONE);
		bt_yzm.setOnClickListener(this);
		bt_xyb.setOnClickListener(this);
		tv.setOnClickListener(this);
		tv_lxkf.setOnClickListener(this);
		et_yzm.addTextChangedListener(mTextWatcheryzm);
		// 60000 ms total with 1000 ms ticks; onTick divides by 1000 using integer division, so
		// 59500 ms remaining shows as 59.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	/**
	 * onTextChanged runs before afterTextChanged for the same edit, so temp already holds the
	 * current text when afterTextChanged reads it.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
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
		public void afterTextChanged(Editable s) {
			// Only exactly 11 characters triggers anything; at 10 or 12 the button keeps its
			// earlier visibility. Each edit that brings the length back to 11 opens a new dialog
			// and starts a new check.
			if (temp.length() == 11) {
				if (MobileUtil.isMobileNO(et.getText().toString())) {
					bt_yzm.setVisibility(View.VISIBLE);
					// The field is overwritten on each check, so the handler dismisses whichever
					// dialog was created most recently.
					progressDialog = new ProgressbarDialog(ZCMobileActivity.this);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.show();
					new checkMobile(et.getText().toString(), "mobile").start();
				} else {
					MSGDialog.showCustomMessageOK("提示", "手机号码不正确",
							ZCMobileActivity.this);
					bt_yzm.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pmzc_back:
			finish();
			break;
		case R.id.bt_yzm_pmzc:
			// The countdown starts and the code area appears as soon as the request thread is
			// launched, without waiting for the server's reply.
			if (et.getText().toString().length() == 11) {
				sendmsg(et.getText().toString());
				time.start();
				ll.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_xyb_pmzc:
			if (et.getText().toString().length() == 11
					&& et_yzm.getText().toString().length() > 4) {
				commitmsg(et.getText().toString(), et_yzm.getText().toString());
			}
			break;
		case R.id.tv_lxkf_zc:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		}
	}

	/* 判断手机号 */
	private Handler mobileCheckHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both a thrown request exception (an empty message) and a null response arrive here
			// with data null.
			String data = msg.getData().getString("data");
			if (data != null) {
				try {
					JSONObject js = new JSONObject(data);
					// Only this exact reply text counts as already registered; any other value of
					// "data" is treated as available. A reply without "data" throws and lands in
					// the network-error branch.
					if (js.getString("data").equals("已注册，请重新填写")) {
						progressDialog.dismiss();
						bt_yzm.setVisibility(View.GONE);
						MSGDialog.showCustomMessageOK("提示",
								js.getString("data"), ZCMobileActivity.this);
					} else {
						progressDialog.dismiss();
						bt_yzm.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					MSGDialog.showCustomMessageOK("提示", "网络出错", ZCMobileActivity.this);
				}
			} else {
				bt_yzm.setVisibility(View.GONE);
				progressDialog.dismiss();
				MSGDialog.showCustomMessageOK("提示", "网络出错", ZCMobileActivity.this);
			}
		}
	};

	class checkMobile extends Thread {
		private String content;
		private String key;

		public checkMobile(String content, String key) {
			this.content = content;
			this.key = key;
		}

		public void run() {
			super.run();
			try {
				String url = "http://app.example/pm_app/userAction!check";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", content);
				// The key tells the endpoint which kind of value content holds; here it is always
				// "mobile".
				map.put("key", key);
				// 按照url进行连接
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				mobileCheckHandler.sendMessage(m);
			} catch (Exception ex) {
				ex.printStackTrace();
				mobileCheckHandler.sendEmptyMessage(0);
			}
		}

	}

	/* 发送验证码到服务器 */
	private String yzms;
	private Handler has = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.getData().getString("data");
			if (data != null) {
				try {
					JSONObject js = new JSONObject(data);
					String r = js.getString("data");
					// Any reply other than the failure text is taken to be the code itself.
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

	/* 提交验证码 */
	private void commitmsg(String phone, String code) {
		// The check is entirely local against yzms; while yzms is null, every attempt shows the
		// failure toast.
		if (yzms != null && et_yzm.getText().toString().equals(yzms)) {
			Intent i = new Intent(ZCMobileActivity.this, PWDActivity.class);
			i.putExtra("mobile", et.getText().toString());
			startActivity(i);
		} else {
			Toast.makeText(getApplicationContext(), "验证失败",
					Toast.LENGTH_LONG).show();
		}
	}

	/* 验证码重发倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs after the full 60 s and makes the button clickable again with a retry label.
			bt_yzm.setText("重新验证");
			bt_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Repeated on every tick, so the button cannot be pressed while the countdown runs.
			bt_yzm.setClickable(false);
			bt_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/* 输验证码就加注册按钮 */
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
		public void afterTextChanged(Editable s) {
			// Exactly 6 characters shows next and hides send-code. Shortening the entry hides next
			// but does not bring send-code back.
			if (temp.length() == 6) {
				bt_xyb.setVisibility(View.VISIBLE);
				bt_yzm.setVisibility(View.GONE);
			} else {
				bt_xyb.setVisibility(View.GONE);
			}
		}
	};

	private void sendmsg(String phone) {
		// Each press starts its own thread, so repeated presses send repeated requests.
		new sendsSmss(phone).start();
	}

	class sendsSmss extends Thread {
		private String mobile;

		public sendsSmss(String mobile) {
			this.mobile = mobile;
		}

		public void run() {
			super.run();
			String url = "http://app.example/pm_app/userXxAction!sendSMSS";
			Map<String, String> m = new HashMap<String, String>();
			m.put("mobile", mobile);
			try {
				String data = HttpUtil.postRequest(url, m);
				Message ms = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				ms.setData(b);
				has.sendMessage(ms);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request becomes an empty message, which the handler reports as a
				// network error.
				has.sendEmptyMessage(0);
			}
		}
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

}
