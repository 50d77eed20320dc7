/*
 * Collects a new password twice during sign-up. Once it has at least four characters and both
 * entries match, it starts Base1Activity with the mobile number taken from this screen's own
 * intent plus the chosen password. The back text view only finishes the screen, and the lifecycle
 * hooks only report pause and resume to the analytics agent.
 */
package com.hn.pmapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.util.MyApplication;
import com.umeng.analytics.MobclickAgent;

public class PWDActivity extends Activity {

	EditText et1, et2;
	Button bt;
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmmima);
		MyApplication.getInstance().addActivity(this);
		tv = (TextView) findViewById(R.id.tv_pmmm_back);
		et1 = (EditText) findViewById(R.id.et_mm_pmmm);
		et2 = (EditText) findViewById(R.id.et_rmm_pmmm);
		bt = (Button) findViewById(R.id.bt_xyb_pmmm);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length check runs before the match check, so "abc" typed in both fields gets
				// the too-short message, while "abcd" with a mismatched confirmation gets the
				// mismatch message.
				if (et1.getText().length() < 4) {
					MSGDialog.showCustomMessageOK("提示", "密码不足4位",
							PWDActivity.this);
				} else if (!et1.getText().toString()
						.equals(et2.getText().toString())) {
					MSGDialog.showCustomMessageOK("提示", "确认密码不匹配",
							PWDActivity.this);
				} else {
					Intent i = new Intent(PWDActivity.this, Base1Activity.class);
					// Forwards the "mobile" extra this screen was started with (ZCMobileActivity
					// puts it); if it is absent, null is forwarded.
					i.putExtra("mobile",
							PWDActivity.this.getIntent().getStringExtra(
									"mobile"));
					i.putExtra("pwd", et1.getText().toString());
					startActivity(i);
				}
			}
		});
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
