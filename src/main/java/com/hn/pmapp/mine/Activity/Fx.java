/*
 * Offers four membership purchase options and shows when the current membership ends. Each price
 * button forwards a price and a day count to ChoosePayByhyActivity, and the back label closes the
 * screen. On every onResume a background thread posts the saved login id to the server. Its reply
 * reaches the handler ha on the main thread, which parses the expiry fields, stores the derived
 * date and reveals the expiry label. The label starts hidden and stays hidden unless a non-empty
 * reply object arrives.
 */
package com.hn.pmapp.mine.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.pay.ChoosePayByhyActivity;
import com.hn.util.DateUtil;
import com.hn.util.HttpUtil;
import com.hn.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fx extends Activity implements OnClickListener{
private Button bt_198;
private Button bt_298;
private Button bt_398;
private Button bt_98;
private TextView tv;
private TextView tv_date_bpp;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.buypaopao);
	bt_98 = (Button) findViewById(R.id.bt_98);
	bt_198 = (Button) findViewById(R.id.bt_198);
	bt_298 = (Button) findViewById(R.id.bt_298);
	bt_398 = (Button) findViewById(R.id.bt_398);
	tv = (TextView) findViewById(R.id.tv_bpp_back);
	
	tv_date_bpp = (TextView) findViewById(R.id.tv_date_bpp);
	// Kept hidden until the handler has an expiry date to show, so a user with no membership data
	// never sees an empty label.
	tv_date_bpp.setVisibility(View.GONE);
	
	bt_98.setOnClickListener(this);
	bt_198.setOnClickListener(this);
	bt_298.setOnClickListener(this);
	bt_398.setOnClickListener(this);
	tv.setOnClickListener(this);
}

@Override
public void onClick(View v) {
	Intent i = new Intent(Fx.this, ChoosePayByhyActivity.class);
	// Each button maps to a fixed price and day pair passed as string extras; for example bt_198
	// sends buy "198" and day "90". The back label only finishes and never uses the intent.
	switch (v.getId()) {
	case R.id.tv_bpp_back:
		finish();
		break;

	case R.id.bt_98:	
		i.putExtra("buy", "98");
		i.putExtra("day", "30");
		startActivity(i);
		break;
	
	case R.id.bt_198:	
		i.putExtra("buy", "198");
		i.putExtra("day", "90");
		startActivity(i);
			break;
				
	case R.id.bt_298:	
		i.putExtra("buy", "298");
		i.putExtra("day", "180");
		startActivity(i);
		break;
	
	case R.id.bt_398:	
		i.putExtra("buy", "398");
		i.putExtra("day", "365");
		startActivity(i);
		break;
	}
	
}

@Override
protected void onResume() {
	super.onResume();
	SharePreferenceUtil s = new SharePreferenceUtil(Fx.this, "save_login");
	// Runs on every resume, so returning from the payment screen refreshes the expiry shown here.
	new fx(s.getid()).start();//根据id获取用户会员到期
}

private Handler ha = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A failed request arrives through sendEmptyMessage, whose Bundle has no "data" key, so
		// data is null and the network error dialog appears.
		String data = msg.getData().getString("data");
		if (data != null) {
			try {
				JSONObject jo = new JSONObject(data);
				JSONObject jm = jo.getJSONObject("data");
				// An empty "data" object means there is no membership record, and the label is
				// left unchanged. Missing or malformed fields throw and are only logged.
				if(jo.getJSONObject("data").length()>0){
				String date = jm.getString("hy_date");
				int num = jm.getInt("hy_date_num");
				
				// The hy_date and hy_date_num values are combined by DateUtil.Datecha, and the
				// result is both saved into the login preferences and displayed.
				String d = DateUtil.Datecha(date, num);
				SharePreferenceUtil s = new SharePreferenceUtil(Fx.this, "save_login");
				s.sethuiyuan(d);
				tv_date_bpp.setText("服务到期时间："+d);
				tv_date_bpp.setVisibility(View.VISIBLE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MSGDialog.showCustomMessageOK("提示", "网络出错", Fx.this);
		}
	}
};

class fx extends Thread {
	private String id;

	public fx(String id) {
		this.id = id;
	}

	@Override
	public void run() {
		super.run();
		String url = "http://app.example/pm_app/giftAction!loadHy";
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
			ha.sendEmptyMessage(0);
		}
	}
}

}
