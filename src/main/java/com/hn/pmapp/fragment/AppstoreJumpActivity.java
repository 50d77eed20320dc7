/*
 * Shows the signed-in user's avatar, name and balance, and connects two offer-wall SDKs whose
 * point callbacks feed a server sync. The SDKs are set up in onCreate, and this activity is
 * registered as their listener. Each point callback starts a PointsThread that posts the amount to
 * the server. pointsHandler then passes the amount back to the SDK that reported it and starts a
 * BalanceThread. balanceHandler writes the returned balance into tv_yuer, and onResume also
 * refreshes it. Both handlers are built on the main thread, so their UI updates run there while
 * the HTTP calls stay on worker threads.
 */
package com.hn.pmapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c2dm.androida.os.pobfxc;
import com.c2dm.androida.os.pobmxc;
import com.c2dm.androida.os.pobnxc;
import com.c2dm.androida.os.pobrxc;
import com.c2dm.androida.os.pobsxc;
import com.c2dm.androida.os.pobtxc;
import com.c2dm.androida.poafxc;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.mine.Activity.Fx;
import com.hn.pmapp.pay.BuyjfActivity;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.HttpUtil;
import com.hn.util.ImageLoader;
import com.hn.util.NetUtil;
import com.hn.util.SharePreferenceUtil;
import com.valneno.sdkoffer.QuMiConnect;
import com.valneno.sdkoffer.QuMiNotifier;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class AppstoreJumpActivity extends Activity implements View.OnClickListener ,pobrxc,pobsxc,QuMiNotifier{

	 private final String mPageName = "AppstoreActivity";
	 ImageView iv;
	 TextView tv_chongzhi,tv_text,tv_baoyue,tv_show_offerswall,tv_yuer;
	 TextView mTextViewPoints;
	 Button bt;
	 LinearLayout ll1;
	 RelativeLayout rl_apm3;


	 TextView tv_asm_back,tvname_apm3;
		
	 @Override
	 protected void onCreate(Bundle savedInstanceState) { 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.appstore_main3);
		 initUi();
		 Initlistener();

			super.onResume();
	 }
	 /**
	  * 初始化积分墙SDK并注册本页面为其回调
	  */
		private void Initlistener() {
			// Each SDK call here is made once per activity creation, and the two pobtxc calls
			// register this activity as the receiver of the pobrxc and pobsxc callbacks
			// implemented below.
			poafxc.getInstance(this).sdgexl(true); 
			pobnxc.getInstance(this).sdewxl(); 
			pobtxc.getInstance(this).sdfpxl(this); 
			pobtxc.getInstance(this).sdfqxl(this); 
			pobmxc.sdgbxl(false);  
			QuMiConnect.getQumiConnectInstance(this).initOfferAd(this);


		}
	 
	 private void initUi(){
		 SharePreferenceUtil s = new SharePreferenceUtil(this,
					"save_login");
		 tv_show_offerswall=(TextView)findViewById(R.id.tv_show_offerswall); 
		 tv_chongzhi=(TextView)findViewById(R.id.tv_chongzhi);
		 tv_text=(TextView)findViewById(R.id.tv_test);
		 tv_baoyue=(TextView)findViewById(R.id.tv_baoyue);
		 ll1=(LinearLayout)findViewById(R.id.ll_appm);
		 tvname_apm3=(TextView)findViewById(R.id.tvname_apm3);
		 iv=(ImageView)findViewById(R.id.riv_apm3);
		 tv_yuer=(TextView)findViewById(R.id.tv_yuer);
		 tv_asm_back=(TextView)findViewById(R.id.tv_asm_back);
		 rl_apm3=(RelativeLayout)findViewById(R.id.rl_apm3);
		 // The avatar URL and display name come from the "save_login" preferences, so they show
		 // whatever the last login stored, with no server call.
		 new ImageLoader(iv).execute(ChangeIMGUrlUtil.ciuu(s.getHead()));
		 tvname_apm3.setText(s.getName());
		 tv_show_offerswall.setOnClickListener(this);
		 tv_chongzhi.setOnClickListener(this);
		 tv_baoyue.setOnClickListener(this);
		 tv_text.setOnClickListener(this);
		 rl_apm3.setOnClickListener(this);
		 tv_asm_back.setOnClickListener(this);
		
	 }
	 
	 
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_asm_back:
				finish();
				break;
			case R.id.rl_apm3:
				// rl_apm3 and tv_chongzhi both open BuyjfActivity, so the whole header row and the
				// button lead to the same screen.
				Intent is=new Intent(AppstoreJumpActivity.this,BuyjfActivity.class);
				startActivity(is);
				break;
			case R.id.tv_chongzhi:
				Intent i=new Intent(AppstoreJumpActivity.this,BuyjfActivity.class);
				startActivity(i);
				break;
			case R.id.tv_show_offerswall:
				// nextInt(2) returns 0 or 1 with equal odds, so each tap opens one of the two
				// offer walls about half the time: 1 goes to pobnxc and 0 to QuMi.
				if(new Random().nextInt(2)==1){ 
					pobnxc.getInstance(this).sdggxl();
				} else { 
					QuMiConnect.getQumiConnectInstance().showOffers(this);
				}
				break;
			case R.id.tv_baoyue:
				Intent s=new Intent(AppstoreJumpActivity.this,Fx.class);
				startActivity(s);
				break;
			case R.id.tv_test:
				// Toggles ll1 between VISIBLE and GONE; any other visibility state, such as
				// INVISIBLE, is treated as hidden and becomes VISIBLE.
				if(ll1.getVisibility()==View.VISIBLE){
					ll1.setVisibility(View.GONE);
				}else{
					ll1.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	 
		public void onPause() {
			super.onPause();
		    MobclickAgent.onPageEnd(mPageName);
		}

		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(mPageName); //统计页面
			SharePreferenceUtil s = new SharePreferenceUtil(AppstoreJumpActivity.this,
					"save_login");
			// An empty stored id means no user is saved, so the balance request is skipped and
			// tv_yuer keeps its layout text.
			if (!s.getid().equals("")) {
				new BalanceThread(s.getid()).start();
			}
		};
		
		class BalanceThread extends Thread{
			private String id;
			public BalanceThread(String id){
				this.id=id;
			}

			/**
			 * Posts the user id and forwards the raw response under "data" to balanceHandler. If
			 * the request throws, no message is sent at all, so neither the balance nor the error
			 * dialog changes.
			 */
			public void run() {
				super.run();
				try {
					String url = "http://api.example/pm_app/giftAction!loadMyJinbi";
					System.out.println("开启线程");
					Map<String, String> map = new HashMap<String, String>();
					map.put("id",id);
					String data = HttpUtil.postRequest(url, map);
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("data", data);
					m.setData(b);
					balanceHandler.sendMessage(m);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		
		/**
		 * key records which SDK reported the points (2 for the pobtxc callback, 3 for QuMi), so
		 * that pointsHandler can hand num back to the same SDK after the server call.
		 */
		class PointsThread extends Thread{
			private int num;
			private int key;
			public PointsThread(int key,int num){
				this.num=num;
				this.key=key;
			}

			public void run() {
				super.run();
				try {
					SharePreferenceUtil s = new SharePreferenceUtil(AppstoreJumpActivity.this,
							"save_login");
					String url = "http://api.example/pm_app/giftAction!zjb";
					System.out.println("开启线程。。。。。。。。。。。");
					Map<String, String> map = new HashMap<String, String>();
					System.out.println(s.getid()+"<<<<<<<<<<<<");
					map.put("id",s.getid());
					// The server receives the user id and the point count as "jb", and the
					// response is not inspected here beyond being passed on.
					map.put("jb", String.valueOf(num));
					
					String data = HttpUtil.postRequest(url, map);
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("data", data);
					b.putInt("key", key);
					System.out.println(num+"新的积分啊啊！！！！");
					b.putInt("num", num);
					m.setData(b);
					pointsHandler.sendMessage(m);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		
		private Handler balanceHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String datas = msg.getData().getString("data");
				
                // A null response shows the network error dialog. Otherwise the first array
                // element's "gold" string is parsed as an int, so [{"gold":"120"}] shows 120.
                if(datas!=null){
                	try { 
						
							int m = Integer.parseInt(new JSONArray(datas)
							.getJSONObject(0).getString("gold"));
							
					
							tv_yuer.setText(String.valueOf(m));
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }else {
	                MSGDialog.showCustomMessageOK("提示", "网络出错", AppstoreJumpActivity.this);
                }
				
			}
		};
		
		public void sdfkxl(Context context, pobfxc offerInfo) {  
		}

		/**
		 * Called by the pobtxc SDK with an amount of points; with no network the amount is neither
		 * sent to the server nor passed back to the SDK.
		 */
		public void sdfjxl(int points) { 
		    if(NetUtil.isNetConnected(AppstoreJumpActivity.this)){
		    		new PointsThread(2,points).start();
		    }
		}

		/**
		 * Both QuMi callbacks use key 3, so earnedPoints ignores total and only the points value
		 * is synced.
		 */
		public void earnedPoints(int points, int total) {
		    
		    if(NetUtil.isNetConnected(AppstoreJumpActivity.this)){
		    		new PointsThread(3,points).start();
		    }
		}

		public void getPoints(int points) {
		    
			if(NetUtil.isNetConnected(AppstoreJumpActivity.this)){
				new PointsThread(3,points).start(); 
			}
			
		}

		public void getPointsFailed(String error) {
			
		}
		
		
		private Handler pointsHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				String datas = b.getString("data");
				int num=b.getInt("num");
				int key=b.getInt("key");
				System.out.println(num+"多少数量啊！！！！！！！！！！");
				System.out.println(key+"渠道！！！！！！！！！！");
                // Only a non-null response counts as success; its content is not checked before
                // the points are handed back to the originating SDK and the balance is reloaded.
                if(datas!=null){
                	if(key==2){
                		pobtxc.getInstance(AppstoreJumpActivity.this).sdgkxl(num);
                	}else{
                		// Any key other than 2 goes to QuMi's spendPoints, which means keys 3 and
                		// 0 (the default when the bundle lacks "key") take this branch.
                		QuMiConnect.getQumiConnectInstance().spendPoints(AppstoreJumpActivity.this, num);
                	}
                	SharePreferenceUtil s = new SharePreferenceUtil(AppstoreJumpActivity.this, "save_login");
					new BalanceThread(s.getid()).start();
                }
                 
				
			}
		};
	
	
}
