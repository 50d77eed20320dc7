// Stand-in for the Ping++ SDK's com.pingplusplus.android.PaymentActivity (the payment service can't be
// had): asks the stub backend whether the charge's order was paid and answers RESULT_OK with
// "pay_result" = "success" (paid), "cancel" (unpaid) or "fail" (the query failed).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PaymentActivity extends Activity {
	private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static final String ORDER_URL = "http://pay.example/stub/order";

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Intent data = new Intent();
			data.putExtra("pay_result", msg.getData().getString("pay_result"));
			setResult(RESULT_OK, data);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("支付中…");
		tv.setGravity(Gravity.CENTER);
		setContentView(tv);
		final String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					String orderNo = new JSONObject(charge).getString("order_no");
					JSONObject answer = new JSONObject(post(ORDER_URL, "order_no=" + URLEncoder.encode(orderNo, "UTF-8")));
					result = answer.optBoolean("paid") ? "success" : "cancel";
				} catch (Exception e) {
					e.printStackTrace();
					result = "fail";
				}
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("pay_result", result);
				m.setData(b);
				handler.sendMessage(m);
			}
		}.start();
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}
}
