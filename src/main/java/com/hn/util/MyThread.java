package com.hn.util;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyThread implements Runnable{
	private Handler handler;
	private String id;
	private TextView tv;
	public MyThread(String id,TextView tv) {
		super();
		this.id = id;
		this.tv = tv;
	}
	@Override
	public void run() {
		while(true){
			try {
				// Sleeping first means the first poll comes 10 seconds after start. An interrupt
				// ends run.
				Thread.sleep(1000*10);// 线程暂停部分毫秒
				String url = HttpUtil.BASE_URL+"mailAction!loadweidu";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				try {
					String data = HttpUtil.postRequest(url, map);
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("ds",data);
					m.setData(b);
					// This is sent even when data is null; handleMessage ignores null.
					handlers.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * The Handler binds to the Looper of the thread that constructs MyThread. handleMessage
	 * updates tv, so construct MyThread on the UI thread.
	 */
	Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			 String da = b.getString("ds");
			  if(da!=null){
				  try {
					JSONObject json= new JSONObject(da);
					String num =json.getString("data");
					int nu = Integer.parseInt(num);
					// A count of 0 restores the plain black label; any other count, negatives
					// included, shows in red.
					if(nu!=0){
					 System.out.println(nu+">>>>>>>>>>>>>>>>>>>>>>>>>>>.");
					 tv.setText("消息("+nu+")");
					 tv.setTextColor(Color.RED);
					}else{
						tv.setText("消息");
						tv.setTextColor(Color.BLACK);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				  
			  }
		}
	};
}
