/*
 * Sets a new password for the mobile number passed in the starting intent. Both entries are
 * checked locally, then a changePwd thread posts the number and the new password to the
 * change-password endpoint. The reply returns on the main thread through the handler field, and
 * its data value chooses between the success and failure dialogs.
 */
package com.hn.pmapp.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.Dialog.MSGDialogRLogin;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPWDActivity extends Activity {
	EditText et1,et2;
	Button bt;
	TextView tv;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmima);
		et1=(EditText) findViewById(R.id.et_mm_nmm);
		et2=(EditText) findViewById(R.id.et_rmm_nmm);
		bt=(Button) findViewById(R.id.bt_xyb_nmm);
		tv=(TextView) findViewById(R.id.tv_nmm_back);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewPWDActivity.this.finish();
			}
		});
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both entries need at least 4 characters and must match exactly. "abcd"/"abcd"
				// passes, while "abcd"/"abce" and "abc"/"abc" are rejected.
				if(et1.getText().length()<4||et2.getText().length()<4||!et1.getText().toString()
						.equals(et2.getText().toString())){
					MSGDialog.showCustomMessageOK("提示", "密码不足4位，或确认密码不匹配，无法修改", NewPWDActivity.this);
				}else{
					final ProgressbarDialog progressDialog = new ProgressbarDialog(NewPWDActivity.this);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.show();
					// The handler is assigned before the thread starts because changePwd reads the
					// field when sending. It is created on the main thread, so dialogs can be
					// shown from it.
					handler = new Handler(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String data=msg.getData().getString("data");
							if (data!=null) {
								JSONObject js;
								try {
									js = new JSONObject(data);
									String state=js.getString("data");
									// Only an exact match of the reply's data value with 成功 counts
									// as success. Any other value shows the failure dialog.
									if(state.equals("成功")){
										progressDialog.dismiss();
										// Success uses MSGDialogRLogin rather than MSGDialog,
										// which the failure and error paths use.
										MSGDialogRLogin.showCustomMessageOK("提示", "修改成功", NewPWDActivity.this);
									}else{
										progressDialog.dismiss();
										MSGDialog.showCustomMessageOK("提示", "修改失败", NewPWDActivity.this);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									MSGDialog.showCustomMessageOK("提示", "出错", NewPWDActivity.this);
									progressDialog.dismiss();
								}
								
							}else{
								MSGDialog.showCustomMessageOK("提示", "出错", NewPWDActivity.this);
								progressDialog.dismiss();
							}
						};
					};
					// Only the first entry is sent, since the check above has already required the
					// two entries to be equal.
					new changePwd(getIntent().getStringExtra("mobile"), et1.getText().toString()).start();
				}
			}
		});
		
	}
	class changePwd extends Thread{
		private String mobile,pwd;
		public changePwd(String mobile,String pwd) {
			this.mobile=mobile;
			this.pwd=pwd;
		}
		@Override
		public void run() {
			super.run();

			try {
				String url = "http://app.example/pm_app/userAction!changePwd";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>(); 
				map.put("pwd", pwd);
				map.put("mobile", mobile);
				String data = HttpUtil.postRequest(url, map);
				Message message=new Message();
				Bundle bundle=new Bundle();
				bundle.putString("data", data);
				message.setData(bundle);
				handler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				// An exception sends an empty message. Its data is null, so the handler shows the
				// error dialog and closes the progress dialog.
				handler.sendEmptyMessage(0);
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
