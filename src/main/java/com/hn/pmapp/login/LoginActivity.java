/*
 * Password login form. After a length check on the mobile and password, it shows a progress dialog
 * and starts a loginThread that posts them, along with the starting intent's rid extra, to the
 * login endpoint. The reply returns on the main thread through the handler field and goes to
 * zhuce(). zhuce() copies the first returned row into the save_login preferences, then opens
 * MainActivity and finishes this screen. Other links open the FeedbackAgent feedback screen,
 * FindPWDActivity, or simply close this screen.
 */
package com.hn.pmapp.login;

import android.app.Activity;
import android.content.Intent;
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
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.util.HttpUtil;
import com.hn.util.MyApplication;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	EditText et1,et2;
	Button bt;
	TextView tv,tv_lp,tv_lxkf;
	private Handler handler;
	/**
	 * Kept as a field because zhuce(), which runs outside the click listener, has to dismiss it.
	 */
	ProgressbarDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpass);
		MyApplication.getInstance().addActivity(this);
		et1=(EditText) findViewById(R.id.et_mobile_login);
		et2=(EditText) findViewById(R.id.et_pwd_login);
		tv=(TextView) findViewById(R.id.tv_lp_back);
		bt=(Button) findViewById(R.id.bt_login);
		tv_lp=(TextView) findViewById(R.id.tv_lp);
		tv_lxkf=(TextView) findViewById(R.id.tv_lxkf_lg);
		tv_lxkf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackAgent agent = new FeedbackAgent(LoginActivity.this);
				agent.startFeedbackActivity();
			}
		});
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		tv_lp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(LoginActivity.this,FindPWDActivity.class);
				startActivity(i);
				
			}
		});
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mobile=et1.getText().toString();
				String pwd=et2.getText().toString();
				// The mobile must be exactly 11 characters and the password at least 4. A
				// 10-character number or the password "abc" is rejected without any request.
				if(mobile.length()!=11||pwd.length()<=3){
					MSGDialog.showCustomMessageOK("提示", "手机号或密码填写错误",LoginActivity.this);
					
				}else{

					progressDialog = new ProgressbarDialog(LoginActivity.this);
					
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.show();
					// The handler is assigned before loginThread starts since the thread reads
					// this field when it sends. It is created on the main thread, so zhuce runs
					// there.
					handler = new Handler(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String data=msg.getData().getString("data");
							if (data!=null) {
								try {
									// Any JSONException from zhuce is reported here and closes the
									// dialog. This includes a missing rows or total key or a
									// missing field in row 0.
									zhuce(data);
								} catch (JSONException e) {
									e.printStackTrace();
									MSGDialog.showCustomMessageOK("提示", "出错", LoginActivity.this);
									progressDialog.dismiss();
								}
							}else{
								MSGDialog.showCustomMessageOK("提示", "出错", LoginActivity.this);
								progressDialog.dismiss();
							}
                        };
					};
					new loginThread(mobile,pwd).start();
				}
			}
		});
		
	}
	/**
	 * Expects an object with total and rows. An empty rows array is treated as a failed login.
	 * Otherwise only row 0 is used, even if more rows are returned.
	 */
	public void zhuce(String data) throws JSONException{
		JSONObject jsonArray;
		jsonArray=new JSONObject(data);
		
		JSONArray ja=jsonArray.getJSONArray("rows");
		String total=jsonArray.getString("total");
		if(ja.length()==0){
			MSGDialog.showCustomMessageOK("提示", "登陆失败，账号不存在或已封号", LoginActivity.this);
			progressDialog.dismiss();
		}else{
			String id=ja.getJSONObject(0).getString("id");
			String name=ja.getJSONObject(0).getString("user_name");
			String sex=ja.getJSONObject(0).getString("user_sex");
			String shi=ja.getJSONObject(0).getString("user_area_shi");
			String shen=ja.getJSONObject(0).getString("user_area_shen");
			String photo=ja.getJSONObject(0).getString("user_photo_head");
			String robot=ja.getJSONObject(0).getString("robot");
			// The profile, including robot and the head photo, goes into preferences rather than
			// extras. MainActivity is started with no extras.
			SharePreferenceUtil sharePreferenceUtil=new SharePreferenceUtil(getApplicationContext(), 
					"save_login");
			sharePreferenceUtil.setid(id);
			sharePreferenceUtil.setName(name);
			sharePreferenceUtil.setSex(sex);
			sharePreferenceUtil.setShen(shen);
			sharePreferenceUtil.setShi(shi);
			sharePreferenceUtil.setMy_robot(robot);
			sharePreferenceUtil.setHead(photo);
			Intent i=new Intent(LoginActivity.this,MainActivity.class);
			
			startActivity(i);
			progressDialog.dismiss();
			// Closing the form means back from MainActivity does not land on it again.
			finish();
		}
	}
	class loginThread extends Thread{

		private String mobile;
		private String pwd;
		public loginThread (String mobile,String pwd) {
			this.mobile=mobile;
			this.pwd=pwd;
		}
		@Override
		public void run() {
			super.run();

			try {
				String url = "http://app.example/pm_app/userAction!login";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>(); 
				map.put("mobile", mobile);
				map.put("pwd", pwd);
				// Adds the rid extra of the intent that started this screen. getIntent() is read
				// here on the worker thread.
				map.put("rid", getIntent().getStringExtra("rid"));
				String data = HttpUtil.postRequest(url, map);
			
				Message message=new Message();
				Bundle bundle=new Bundle();
				bundle.putString("data", data);
				message.setData(bundle);
				handler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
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
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
