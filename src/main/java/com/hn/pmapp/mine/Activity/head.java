/*
 * Shows the user's current avatar and lets them pick a new one. The button opens TestPicActivity
 * with keys "0" and the "id" extra. loadphoto installs the handler ha, and each onResume or
 * onRestart starts myThread to fetch the avatar address for that id. The handler shows a bundled
 * drawable when the server returns its default address, and otherwise downloads the image through
 * ImageLoader into iv. Because fetching happens on resume, coming back from the picker reloads the
 * avatar from the server.
 */
package com.hn.pmapp.mine.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.testpic.TestPicActivity;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.HttpUtil;
import com.hn.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class head extends Activity{
LinearLayout ll;
ImageView iv;
TextView tv;
Button bt;
private Handler ha;
public static final int SELECT_PIC_BY_TACK_PHOTO = 1; 
public static final int SELECT_PIC_BY_PICK_PHOTO = 2; 

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.head);
	initView();
	loadphoto();
}
public void initView(){
	ll = (LinearLayout) findViewById(R.id.ll_hd);
	tv = (TextView) findViewById(R.id.tv_hd_back);
	bt = (Button) findViewById(R.id.bt_hd);
	iv = (ImageView) findViewById(R.id.ig_hd);
	bt.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(head.this, TestPicActivity.class);
			// The "keys" value "0" is forwarded to TestPicActivity together with the user id, and
			// that activity decides what it means.
			i.putExtra("keys", "0");
			i.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(i);
		}
	});
	tv.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
            finish();
		}
	});
}	

public void loadphoto(){	
		// Created in onCreate, before onResume starts the first thread, so the thread finds ha
		// already assigned.
		ha = new Handler() {

				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String data = msg.getData().getString("data");
					if (data != null) {
						try {
							JSONObject js = new JSONObject(data);
							// The avatar address arrives in the reply's "total" field. A missing
							// field throws and is only logged, leaving the current image in place.
							String url= js.getString("total");
							// the server returns this address when no avatar was uploaded
							if(url.equals("http://app.example/pms/avatar.jpg")){
							    iv.setImageResource(R.drawable.changehead);
							}else{	
								// The address is first passed through ChangeIMGUrlUtil.ciuu300,
								// then ImageLoader fetches it asynchronously and sets the result
								// on iv.
								new ImageLoader(iv).execute(ChangeIMGUrlUtil.ciuu300(url));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						MSGDialog.showCustomMessageOK("提示", "出错", head.this);
					}
					

				}
			};
		}

public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
		finish();
	}
	return super.onKeyDown(keyCode, event);
}

protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
	JPushInterface.onPause(this);
}

protected void onResume() {
	super.onResume();
	new myThread(getIntent().getStringExtra("id")).start();
	MobclickAgent.onResume(this);
	JPushInterface.onResume(this);
}
protected void onRestart() {
	super.onRestart();
	new myThread(getIntent().getStringExtra("id")).start();
}

class myThread extends Thread {
private String id;

public myThread(String id) {
	this.id = id;
}

@Override
public void run() {
	super.run();
	String url = "http://app.example/pm_app/userAction!loadhead";
	Map<String, String> map = new HashMap<String, String>();
	System.out.println("开启线程");
	map.put("id", id);
	String data;
	try {
		data = HttpUtil.postRequest(url, map);
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("data", data);
		m.setData(b);
		ha.sendMessage(m);
	} catch (Exception e) {
		e.printStackTrace();
		// A failure sends an empty message, which the handler treats as null data and answers with
		// an error dialog.
		ha.sendEmptyMessage(0);
	}
}
}



}
