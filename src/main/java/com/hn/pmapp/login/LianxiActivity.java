/*
 * Final step of registration. It collects three optional contact fields, checks them, and posts
 * them to the register endpoint through a zhuceThread together with the profile values carried by
 * the starting intent. The reply comes back on the main thread through the handler field. Its data
 * value is taken as the new user id, and TestPicActivity is opened with that id. Which click
 * branch runs decides whether the profile is also written to the save_login preferences or is only
 * passed on as intent extras.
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

import com.example.testpic.TestPicActivity;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.util.DialogUtil;
import com.hn.util.HttpUtil;
import com.hn.util.MyApplication;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LianxiActivity extends Activity implements OnClickListener{

	EditText et1,et2,et3;
	TextView tv;
	Button bt;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmlianxi);
		MyApplication.getInstance().addActivity(this);
		et1=(EditText)findViewById(R.id.et_qq_pmlx);
		et2=(EditText)findViewById(R.id.et_wx_pmlx);
		et3=(EditText)findViewById(R.id.et_mm_pmlx);
		tv=(TextView)findViewById(R.id.tv_pmlx_back);
		bt=(Button)findViewById(R.id.bt_pmlx);
		tv.setOnClickListener(this);
		bt.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pmlx_back:
			finish();
			break;
		case R.id.bt_pmlx:
			// At least one of the three fields must be filled. The branches below rely on this.
			if(et1.getText().length()==0&&et2.getText().length()==0&&et3.getText().length()==0){
				MSGDialog.showCustomMessageOK("提示","联系方式至少选填一项",LianxiActivity.this);
			}
			else if(et1.getText().length()!=0){
				if(et1.getText().length()<5){
					MSGDialog.showCustomMessageOK("提示","QQ号码不正确，必须为5-11位纯数字",LianxiActivity.this);
					
				}else{
					final DialogUtil progressDialog = new DialogUtil(LianxiActivity.this);

					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.show();
					// The handler is assigned before zhuceThread starts because the thread reads
					// the field at send time. It is created on the main thread, so the reply is
					// handled there.
					handler = new Handler(){
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String data=msg.getData().getString("data");
							if (data!=null) {
								JSONObject js;
								try {
									js = new JSONObject(data);
									Intent i=new Intent(LianxiActivity.this,TestPicActivity.class);
									// Only this branch stores the new id and the profile from the
									// starting intent in save_login, with my_robot set to "1". The
									// other branch passes the profile on as extras instead.
									SharePreferenceUtil sharePreferenceUtil1 = new SharePreferenceUtil(
											getApplicationContext(), "save_login");
									sharePreferenceUtil1.setid(js.getString("data"));
									sharePreferenceUtil1.setName(getIntent().getStringExtra("name"));
									sharePreferenceUtil1.setSex(getIntent().getStringExtra("sex"));
									sharePreferenceUtil1.setShen(getIntent().getStringExtra("shen"));
									sharePreferenceUtil1.setShi(getIntent().getStringExtra("shi"));
									sharePreferenceUtil1.setMy_robot("1");
									i.putExtra("key_app", "注册");
									i.putExtra("keys", "0");
									// The reply's data value serves as both the stored id and the
									// id extra. A reply without that key throws JSONException and
									// shows the failure dialog.
									i.putExtra("id", js.getString("data"));
									MSGDialog.showCustomMessageOK("提示", "注册成功", LianxiActivity.this);
									startActivity(i);
									
									progressDialog.dismiss();
									// Finishing removes this form from the back stack once
									// registration has gone through.
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
									progressDialog.dismiss();
									MSGDialog.showCustomMessageOK("提示", "注册失败", LianxiActivity.this);
								}
							}else{

								progressDialog.dismiss();
								MSGDialog.showCustomMessageOK("提示", "注册失败", LianxiActivity.this);
							}
						};
					};
					// Every value comes from the starting intent except the three field texts. A
					// field left blank is sent as an empty string.
					new zhuceThread(getIntent().getStringExtra("mobile"),
							getIntent().getStringExtra("pwd"),
							getIntent().getStringExtra("name"),
							getIntent().getStringExtra("age"),
							getIntent().getStringExtra("sex"),
							getIntent().getStringExtra("shen"),
							getIntent().getStringExtra("shi"),
							et1.getText().toString(),
							et2.getText().toString(),
							et3.getText().toString()
							).start();
				}
			}else{
				// Reached when the first field is empty but the second or third is not. These
				// fields get no length check, and nothing is written to preferences on this path.
				final DialogUtil progressDialog = new DialogUtil(LianxiActivity.this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.show();
				handler = new Handler(){
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						String data=msg.getData().getString("data");
						if (data!=null) {
							JSONObject js;
							try {
								js = new JSONObject(data);
								Intent i=new Intent(LianxiActivity.this,TestPicActivity.class);
								
								i.putExtra("key_app", "注册");
								i.putExtra("keys", "0");
								i.putExtra("id", js.getString("data"));
								
								
								i.putExtra("name", getIntent().getStringExtra("name"));
								i.putExtra("sex", getIntent().getStringExtra("sex"));
								i.putExtra("shi", getIntent().getStringExtra("shi"));
								i.putExtra("shen", getIntent().getStringExtra("shen"));
								MSGDialog.showCustomMessageOK("提示", "注册成功", LianxiActivity.this);
								
								
								startActivity(i);
								progressDialog.dismiss();
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								progressDialog.dismiss();
								MSGDialog.showCustomMessageOK("提示", "注册失败", LianxiActivity.this);
							}
						}else{
							progressDialog.dismiss();
							MSGDialog.showCustomMessageOK("提示", "注册失败", LianxiActivity.this);
						}
					};
				};
				new zhuceThread(getIntent().getStringExtra("mobile"),
						getIntent().getStringExtra("pwd"),
						getIntent().getStringExtra("name"),
						getIntent().getStringExtra("age"),
						getIntent().getStringExtra("sex"),
						getIntent().getStringExtra("shen"),
						getIntent().getStringExtra("shi"),
						et1.getText().toString(),
						et2.getText().toString(),
						et3.getText().toString()
						).start();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Carries the ten registration values to the worker thread. In run() each becomes a form
	 * parameter with the same name.
	 */
	class zhuceThread extends Thread{
		private String mobile,pwd,name,age,sex,shen,shi,qq,wx,mm;
		public zhuceThread(String mobile,String pwd,String name,String age,String sex,String shen,String shi,String qq,String wx,String mm) {
			this.mobile=mobile;
			this.pwd=pwd;
			this.name=name;
			this.age=age;
			this.sex=sex;
			this.shen=shen;
			this.shi=shi;
			this.qq=qq;
			this.wx=wx;
			this.mm=mm;
		}
		@Override
		public void run() {
			super.run();

			try {
				String url = "http://app.example/pm_app/userAction!zhuCe";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>(); 
				map.put("mobile", mobile);
				map.put("pwd", pwd);
				map.put("name", name);
				map.put("age", age);
				map.put("sex", sex);
				map.put("shen", shen);
				map.put("shi", shi);
				map.put("qq", qq);
				map.put("wx", wx);
				map.put("mm", mm);
				
				String data = HttpUtil.postRequest(url, map);
				Message message=new Message();
				Bundle bundle=new Bundle();
				bundle.putString("data", data);
				message.setData(bundle);
				handler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				// On any exception an empty message is sent. Its data is null, so the handler
				// shows the failure dialog.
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
