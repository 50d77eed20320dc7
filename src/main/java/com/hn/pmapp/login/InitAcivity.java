/*
 * Entry screen of the login flow. It starts an update check and sends a tap on bt1 to
 * ZCMobileActivity and a tap on bt2 to LoginActivity. share() adds an automatic login from
 * credentials kept in the save_login preferences: it shows a progress dialog, assigns the handler
 * field and starts a loginThread. That thread posts the credentials and hands the reply back
 * through the handler on the main thread. A non-empty rows array opens MainActivity with the first
 * row's profile as extras; every other outcome shows a message dialog and closes the progress
 * dialog.
 */
package com.hn.pmapp.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.example.jpushdemo.ExampleApplication;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.update.UpdateManager;
import com.hn.util.HttpUtil;
import com.hn.util.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitAcivity extends InstrumentedActivity implements OnClickListener{
	Button bt1,bt2;
	TextView tv;
	double l, m;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MyApplication.getInstance().addActivity(this);
		UpdateManager manager = new UpdateManager( this );
	      //检查软件更新
	      manager.checkUpdate();
		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);
		tv = (TextView) findViewById(R.id.textView1);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		
	}
	

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.bt1:
			i=new Intent(InitAcivity.this,ZCMobileActivity.class);
			startActivity(i);
			break;
			
		case R.id.bt2:
			i=new Intent(InitAcivity.this,LoginActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
		
	}
	/**
	 * 自动登录的方法
	 */
	  
	public void share() {
		
		SharedPreferences sp=getSharedPreferences("save_login", Context.MODE_PRIVATE);
		
			// Both saved values must be non-empty. Because of the empty-string defaults, a missing
			// key counts as empty, so if either key is absent no dialog is shown and no request is
			// made.
			if(!sp.getString("mobile", "").equals("")&&!sp.getString("pwd", "").equals("")){
				final ProgressbarDialog progressDialog = new ProgressbarDialog(this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.show();
				
				// The handler is created on the main thread, so handleMessage runs there and may
				// show dialogs and start activities. It must be assigned before the thread below
				// starts, because loginThread reads the field when it sends.
				handler = new Handler(){
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// A failed request arrives as an empty message whose bundle lazily created
						// by getData holds no data key. data is then null and the else branch
						// reports the error.
						String data=msg.getData().getString("data");
						if (data!=null) {
							JSONObject jsonArray;
							try {
								jsonArray = new JSONObject(data);
								
								JSONArray ja=jsonArray.getJSONArray("rows");
								// An empty rows array is treated as a failed login. Otherwise only
								// the row at index 0 is read. A missing key makes getString throw,
								// which ends in the catch below.
								if(ja.length()==0){
									MSGDialog.showCustomMessageOK("提示", "登陆失败，账号不存在或已封号", InitAcivity.this);
									progressDialog.dismiss();
									
								}else{
									String id=ja.getJSONObject(0).getString("id");
									String name=ja.getJSONObject(0).getString("user_name");
									String sex=ja.getJSONObject(0).getString("user_sex");
									String shi=ja.getJSONObject(0).getString("user_area_shi");
									String shen=ja.getJSONObject(0).getString("user_area_shen");
									String photo=ja.getJSONObject(0).getString("user_photo_head");
									
									Intent i=new Intent(InitAcivity.this,MainActivity.class);
									i.putExtra("id", id);
									i.putExtra("sex", sex);
									i.putExtra("shi", shi);
									i.putExtra("name", name);
									i.putExtra("shen", shen);
									startActivity(i);
									progressDialog.dismiss();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MSGDialog.showCustomMessageOK("提示", "出错", InitAcivity.this);
								progressDialog.dismiss();
							}
						}else{
							MSGDialog.showCustomMessageOK("提示", "出错", InitAcivity.this);
							progressDialog.dismiss();
						}
					};
				};
				new loginThread(sp.getString("mobile", ""),sp.getString("pwd", "")).start();
			}
		
	}
	/**
	 * Runs HttpUtil.postRequest off the main thread. It never touches views and reports back only
	 * through the outer handler field.
	 */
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
				
				String data = HttpUtil.postRequest(url, map);
				
				Message message=new Message();
				Bundle bundle=new Bundle();
				bundle.putString("data", data);
				message.setData(bundle);
				handler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception sends what=0 with no bundle, which handleMessage sees as null
				// data.
				handler.sendEmptyMessage(0);
			}		
		}
		
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		ExampleApplication.isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void init(){
		JPushInterface.init(getApplicationContext());
	}
}
