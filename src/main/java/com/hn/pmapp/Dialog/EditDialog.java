/*
 * Shows a dimmed dialog where the user types text and picks a spinner category, then posts both to
 * one of two server actions chosen by key. send opens a progress dialog, creates the Handler and
 * starts jbThread. jbThread makes the blocking POST off the UI thread and returns the response
 * through the Handler in a Bundle under "data", where it is parsed as JSON and a result message is
 * shown.
 */
package com.hn.pmapp.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.hn.pmapp.R;
import com.hn.util.HttpUtil;
import com.hn.util.IMMUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDialog {
	private Spinner sp;
	private EditText et;
	private String id;
	private String he_id;
	private String key;
	private Context c;
	private Handler handler;
	/**
	 * Static, so it is shared by every EditDialog: showCustomMessageOK replaces it, and both click
	 * handlers dismiss whichever dialog it holds.
	 */
	static Dialog lDialog;
	private TextView tv;
	public EditDialog(Context c,String id,String he_id,String key){
		this.c=c;
		this.id=id;  //自己ID
		this.he_id=he_id;//被举报者id
		this.key=key;
	}
	public void showCustomMessageOK(String pTitle) {
		// 创建Dialog
		lDialog = new Dialog(c,android.R.style.Theme_Translucent_NoTitleBar);
		// 去掉Dialog标题栏
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局文件
		lDialog.setContentView(R.layout.r_editdialogview);
		// 设置Dialog背后变暗
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		tv=(TextView) lDialog.findViewById(R.id.dialog_title);
		tv.setText(pTitle);
		et=(EditText) lDialog.findViewById(R.id.et_ed);
		sp=(Spinner) lDialog.findViewById(R.id.sp_ed);
		// This layout works as a tap area that closes the dialog without sending anything.
		RelativeLayout l=(RelativeLayout) lDialog.findViewById(R.id.rr_redd);
	
		
		
		Button bt = (Button) lDialog.findViewById(R.id.ok);
		bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						send();
						lDialog.dismiss();
					}
				});
		l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				IMMUtil.imm(c);
			}
		});
		try {
			lDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void send(){
		// Only text of three or more characters is sent. Shorter input does nothing here, and the
		// OK handler still dismisses, so the dialog just closes.
		if(et.getText().length()>2){
			final ProgressbarDialog p =new ProgressbarDialog(c);
			p.requestWindowFeature(Window.FEATURE_NO_TITLE);
			p.show();
			// Created on the calling thread before jbThread starts, because the thread posts to
			// this field once the request returns.
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Bundle data = msg.getData();
					String result = data.getString("data");
					// A null result means the request threw: the thread then sent an empty Message
					// whose Bundle has no "data" entry.
					if (null != result) {
						p.dismiss();
						try {
							JSONObject o = new JSONObject(result);
							String re=o.getString("data");
							// Only a "data" value equal to 成功 shows the success message; any other
							// value closes the progress dialog and shows nothing.
							if(re.equals("成功")){
								MSGDialog.showCustomMessageOK("提示", "提交成功", c);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MSGDialog.showCustomMessageOK("提示", "提交失败", c);
						}
					} else {
						p.dismiss();
						MSGDialog.showCustomMessageOK("提示", "提交失败", c);
					}
				}
			};
			new jbThread(et.getText().toString(),sp.getSelectedItem().toString()).start();
		}
	}
	class jbThread extends Thread  {
		private String style;
		private String content;
		public jbThread(String content,String style){
			this.content=content;
			this.style=style;
		}
		@Override
		public void run() {
			super.run();
			System.out.println("开启线程");
			String url;
			// key must be non-null: "1" selects the first action, and every other value selects
			// the second.
			if(key.equals("1")){
				url = "http://app.example/pm_app/jubaoAction!addJubao";
			}else{
				url = "http://app.example/pm_app/heimingdanAction!addHeimingdan";
			}
		
			
			// Sends the user's own id, the other user's id, the spinner choice as jb_style and the
			// typed text.
			Map<String,String> map=new HashMap<String,String>();
			map.put("id", id);
			map.put("jb_id", he_id);
			map.put("jb_style", style);
			map.put("content", content);
				try {
					String result = HttpUtil.postRequest(url,map);
					System.out.println(result);
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("data", result);
					m.setData(b);
					handler.sendMessage(m);
		        } catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(new Message());
				}
		}
	}
}
