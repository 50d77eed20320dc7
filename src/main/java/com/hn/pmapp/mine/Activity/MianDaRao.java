/*
 * Settings screen with one persisted toggle plus rows for changing the password and leaving the
 * account. The check box cb5_mdr restores its state from the "save_miandarao" preferences under
 * key "5". Each change is written back and mirrored, inverted, into the static
 * ExampleApplication.miandarao flag. The password row opens ChangePassword with the saved login
 * id, and the remove row hands three preference stores to MSGOUTDialog. Push and analytics
 * sessions are paused and resumed along with the activity.
 */
package com.hn.pmapp.mine.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.jpushdemo.ExampleApplication;
import com.hn.pmapp.Dialog.MSGOUTDialog;
import com.hn.pmapp.R;
import com.hn.util.MyApplication;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class MianDaRao extends Activity implements OnCheckedChangeListener{
	CheckBox c5;
	TextView TV1;
    TextView tv2,tv3,tv4;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miandarao);
		MyApplication.getInstance().addActivity(this);
		c5 = (CheckBox) findViewById(R.id.cb5_mdr);
		TV1 = (TextView) findViewById(R.id.tv_mdr_back);
		tv2 = (TextView) findViewById(R.id.tv_cpwd);
        tv3 = (TextView) findViewById(R.id.tv_above);
        tv4 = (TextView) findViewById(R.id.tv_remove);
		SharedPreferences s = getApplicationContext().getSharedPreferences("save_miandarao", Context.MODE_PRIVATE);
		// State is restored before the listener is attached, so setting it here does not trigger
		// dosm and rewrite the same value.
		c5.setChecked(s.getBoolean("5", false));
		c5.setOnCheckedChangeListener(this);
		TV1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MianDaRao.this.finish();
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharePreferenceUtil s = new SharePreferenceUtil(MianDaRao.this, "save_login");
				Intent intent11 = new Intent(MianDaRao.this,ChangePassword.class);
				// The id is read from the "save_login" store at click time, so it reflects the
				// currently logged-in user.
				intent11.putExtra("id", s.getid());
				startActivity(intent11);
			}
		});
		tv3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				    
			}
		});
		tv4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("save_login", Context.MODE_PRIVATE);
				 SharedPreferences sps = getSharedPreferences("save_zytj", Context.MODE_PRIVATE);
				 SharedPreferences spss = getSharedPreferences("save_grzl", Context.MODE_PRIVATE);
                // The login, "save_zytj" and "save_grzl" preferences are passed so the dialog can
                // act on them when the user confirms leaving.
                MSGOUTDialog.showCustomMessageOK("提示", "退出将清空聊天记录，亲！别走",MianDaRao.this, sp, sps, spss);
			}
		});

	}

	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		case R.id.cb5_mdr:
			dosm(isChecked, 5);
			break;
		}
		
	}
	/**
	 * Persists the box state synchronously with commit, then sets the shared flag to its opposite.
	 * A checked box stores true and sets miandarao false, and an unchecked one stores false and
	 * sets it true. The key is the int turned into text, so 5 becomes "5", matching the read in
	 * onCreate.
	 */
	public void dosm(Boolean isChecked,int key){
		SharedPreferences s = getApplicationContext().getSharedPreferences("save_miandarao", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = s.edit();
		e.putBoolean(String.valueOf(key), isChecked);
		e.commit();
		if(isChecked){
			ExampleApplication.miandarao = false;
		}else{
			ExampleApplication.miandarao = true;
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish, and the event is still passed on to the default handling.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	 protected void onPause() {
			super.onPause();
			JPushInterface.onPause(this);
			MobclickAgent.onPause(this);
		}

		protected void onResume() {
			super.onResume();
			JPushInterface.onResume(this);
			MobclickAgent.onResume(this);
		}
}
