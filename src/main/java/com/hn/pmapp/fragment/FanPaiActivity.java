/*
 * Runs a card-flip screen. It fetches four profiles of the sex opposite to the stored user's and
 * lets the user open one per tap, up to ten taps per calendar day. A background RobotThread posts
 * the fetched JSON to robotHandler, which stores it in cards and reveals the four hidden card
 * images. onClick checks the daily counter kept in the "save_fanpai" preferences through addcount,
 * then opens a FanpaiDialog for the tapped card. When that dialog reports back, the cards are
 * cleared and a fresh set is fetched, so the cycle repeats.
 */
package com.hn.pmapp.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hn.pmapp.Dialog.FanpaiDialog;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.util.Common;
import com.hn.util.HttpUtil;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint({ "HandlerLeak", "CommitPrefEdits" })
public class FanPaiActivity extends Fragment implements View.OnClickListener{
	private final String mPageName = "FanPaiActivity";
	View v;
	private ImageView iv1,iv2,iv3,iv4; 
	private JSONArray cards;
	// The counter resets when this formatted day changes, and formatting uses the device's default
	// time zone.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  
		SharePreferenceUtil s=new SharePreferenceUtil(getActivity(), "save_login"); 
		// The stored sex is compared with "男": that value requests "女", and any other value,
		// including empty, requests "男".
		if(s.getSex().equals("男")){
			new RobotThread("女").start();
		}else{
			new RobotThread("男").start();
		}
		v = inflater.inflate(R.layout.fanpai, container, false);
		iv1=(ImageView)v.findViewById(R.id.iv1_fp);
		iv2=(ImageView)v.findViewById(R.id.iv2_fp);
		iv3=(ImageView)v.findViewById(R.id.iv3_fp);
		iv4=(ImageView)v.findViewById(R.id.iv4_fp);
        
		// The cards start hidden and become visible only once robotHandler has parsed a response,
		// so taps before then do nothing.
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		iv4.setVisibility(View.GONE);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		
		// Common.whichPage is a shared static that this fragment sets to 1 whenever its view is
		// created.
		Common.whichPage=1; 
		return v;
	}
	 
	 
	 
	 

	@Override
	public void onPause() {
		super.onPause();
		// 统计时长
		 System.out.println("翻牌中断。。。。。。。");
		 MobclickAgent.onPageEnd(mPageName); 
		
	}


	@Override
	public void onResume() {	
		super.onResume();
		System.out.println("重新翻牌。。。。。。。");
		SharePreferenceUtil s=new SharePreferenceUtil(getActivity(), "save_login"); 
		MobclickAgent.onPageStart(mPageName); 
		
	}
	 
	 class RobotThread extends Thread{
			
			private String sex;
			public RobotThread(String sex){
				this.sex=sex;
			}

			public void run() {
				super.run();
				String url = "http://api.example/pm_app/userAction!findFP";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("sex",sex);
				try {
					String data = HttpUtil.postRequest(url, map);
					Message m=new Message();
					Bundle b=new Bundle();
					b.putString("data",data);
					m.setData(b);
					robotHandler.sendMessage(m); 

				} catch (Exception e) {
					e.printStackTrace();
					// An empty Message carries an empty data bundle, so robotHandler reads a null
					// "data" and shows the error dialog instead of leaving the screen silently
					// blank.
					robotHandler.sendMessage(new Message());
				}

			}

		}
	 
	 
	 private Handler robotHandler=new Handler() {
	    	
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String data=msg.getData().getString("data");
				// If the response is not a JSON array, cards keeps its previous value and the
				// images stay as they were.
				if(data!=null){
					try { 
							
						JSONArray card=new JSONArray(data);
						cards=card;
						iv1.setVisibility(View.VISIBLE);
						iv1.setImageResource(R.drawable.zu1);
						iv2.setVisibility(View.VISIBLE);
						iv2.setImageResource(R.drawable.zu2);
						iv3.setVisibility(View.VISIBLE);
						iv3.setImageResource(R.drawable.zu3);
						iv4.setVisibility(View.VISIBLE);
						iv4.setImageResource(R.drawable.zu4); 
						
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}else{
					MSGDialog.showCustomMessageOK("提示", "出错",getActivity());
				}
				
				
			}
		};
	 
	 public void onClick(View v){
		  
		 try {	
			 final SharePreferenceUtil s=new SharePreferenceUtil(getActivity(), "save_login");
			 // Taps are ignored unless exactly four cards are loaded, and cards is set to null
			 // while a new set is being fetched.
			 if(cards!=null&&cards.length()==4){
				 
				 
				 SharedPreferences sp = getActivity().getSharedPreferences("save_fanpai",
							getActivity().MODE_PRIVATE);
				 // On the first tap of a new day the count is reset to 0 and today's date stored.
				 // Because commit writes before returning, the next check then always sees today.
				 if(!sp.getString("date", "").equals(sdf.format(new Date()))){
					 addcount(0);
				 }
				 if(sp.getString("date", "").equals(sdf.format(new Date()))){
					 // The count is checked before it is incremented. A count of 9 allows one more
					 // flip, which raises it to 10, and every later tap that day shows the limit
					 // dialog.
					 if(sp.getInt("count", 0)<10){
						 switch (v.getId()) {
							
				         case R.id.iv1_fp: 
				        	 // The count rises before the card fields are read, so a missing JSON
				        	 // field still uses up one of the ten daily flips.
				        	 addcount(1);
				        	 
				        	 String he_id=cards.getJSONObject(0).getString("id");
				        	 String he_name=cards.getJSONObject(0).getString("user_name");
				        	 String he_photo=cards.getJSONObject(0).getString("user_photo_head");
				        	 String robot=cards.getJSONObject(0).getString("robot");
				        	 String age=cards.getJSONObject(0).getString("user_age");
				        	 // The area shown comes from the current user's own stored province
				        	 // and city, not from the card.
				        	 String area=s.getShen()+" "+s.getShi();
				        	 String db=cards.getJSONObject(0).getString("user_saywhat");
				        	 // Keeps at most the first 8 characters and always appends "...", so
				        	 // "abcdefghij" becomes "abcdefgh..." and "abc" becomes "abc...".
				        	 db=db.substring(0, Math.min(8, db.length()))+"...";
				        	 
				        	 new FanpaiDialog(getActivity(), he_id, he_name, robot, he_photo, area,age,db,0,new FanpaiDialog.FapListener() {
								
								@Override
								public void refreshPriorityUI() {  
									// Clearing cards first blocks further taps until the new
									// RobotThread result arrives and robotHandler repopulates it.
									cards=null;
									iv1.setVisibility(View.GONE);
									iv2.setVisibility(View.GONE);
									iv3.setVisibility(View.GONE);
									iv4.setVisibility(View.GONE);
									if(s.getSex().equals("男")){
										new RobotThread("女").start();
									}else{
										new RobotThread("男").start();
									}
								}
							}).show();
							
				        	 

				        	 break;
				         case R.id.iv2_fp:
				        	 addcount(1);
				        	 
				        	  String he_id1=cards.getJSONObject(1).getString("id");
				        	  String he_name1=cards.getJSONObject(1).getString("user_name");
				        	  String he_photo1=cards.getJSONObject(1).getString("user_photo_head");
				        	  String robot1=cards.getJSONObject(1).getString("robot");
				        	  String age1=cards.getJSONObject(1).getString("user_age");
				        	  String area1=s.getShen()+" "+s.getShi();
				        	  String db1=cards.getJSONObject(1).getString("user_saywhat");
				        	  db1=db1.substring(0, Math.min(8, db1.length()))+"...";
							  
				        	  // The fifth-from-last argument is the card's index 0 to 3, matching
				        	  // which element of cards the fields were read from.
				        	  new FanpaiDialog(getActivity(), he_id1, he_name1, robot1, he_photo1, area1,age1,db1,1,new FanpaiDialog.FapListener() {
									
									@Override
									public void refreshPriorityUI() { 
										cards=null;
										iv1.setVisibility(View.GONE);
										iv2.setVisibility(View.GONE);
										iv3.setVisibility(View.GONE);
										iv4.setVisibility(View.GONE);
										if(s.getSex().equals("男")){
											new RobotThread("女").start();
										}else{
											new RobotThread("男").start();
										}
									}
								}).show();
							break;
				         case R.id.iv3_fp:
				        	 addcount(1);
	
				        	  String he_id2=cards.getJSONObject(2).getString("id");
				        	  String he_name2=cards.getJSONObject(2).getString("user_name");
				        	  String he_photo2=cards.getJSONObject(2).getString("user_photo_head");
				        	  String robot2=cards.getJSONObject(2).getString("robot");
				        	  String age2=cards.getJSONObject(2).getString("user_age");
				        	  String area2=s.getShen()+" "+s.getShi();
				        	  String db2=cards.getJSONObject(2).getString("user_saywhat");
				        	  db2=db2.substring(0, Math.min(8, db2.length()))+"...";
				        	  
				        	  new FanpaiDialog(getActivity(), he_id2, he_name2, robot2, he_photo2, area2,age2,db2,2,new FanpaiDialog.FapListener() {
									
									@Override
									public void refreshPriorityUI() {
										cards=null;
										iv1.setVisibility(View.GONE);
										iv2.setVisibility(View.GONE);
										iv3.setVisibility(View.GONE);
										iv4.setVisibility(View.GONE); 
										if(s.getSex().equals("男")){
											new RobotThread("女").start();
										}else{
											new RobotThread("男").start();
										}
									}
								}).show();
							break;
				         case R.id.iv4_fp:
				        	 addcount(1);

				        	  String he_id3=cards.getJSONObject(3).getString("id");
				        	  String he_name3=cards.getJSONObject(3).getString("user_name");
				        	  String he_photo3=cards.getJSONObject(3).getString("user_photo_head");
				        	  String robot3=cards.getJSONObject(3).getString("robot");
				        	  String age3=cards.getJSONObject(3).getString("user_age");
				        	  String area3=s.getShen()+" "+s.getShi();
				        	  String db3=cards.getJSONObject(3).getString("user_saywhat");
				        	  db3=db3.substring(0, Math.min(8, db3.length()))+"...";
				        	  
				        	  new FanpaiDialog(getActivity(), he_id3, he_name3, robot3, he_photo3, area3,age3,db3,3,new FanpaiDialog.FapListener() {
									
									@Override
									public void refreshPriorityUI() {
										cards=null;
										iv1.setVisibility(View.GONE);
										iv2.setVisibility(View.GONE);
										iv3.setVisibility(View.GONE);
										iv4.setVisibility(View.GONE);
										if(s.getSex().equals("男")){
											new RobotThread("女").start();
										}else{
											new RobotThread("男").start();
										}
									}
								}).show();
							break;
						default:
							break;
						}
					 }else{
						 MSGDialog.showCustomMessageOK("提示", "当日翻牌次数已达10次无法继续翻牌", getActivity());
					 }
				 } 
				 
			 }
			 } catch (JSONException e) {
				e.printStackTrace();
			}
			 
		 }
	 
	 
	 // key 0 resets the day's count to 0, and any other key is added to the stored count, so
	 // addcount(1) on a stored 3 stores 4. Every call also stamps today's date.
	 public void addcount(int key){
		 SharedPreferences sp = getActivity().getSharedPreferences("save_fanpai",
					getActivity().MODE_PRIVATE);
       SharedPreferences.Editor e=sp.edit();
       e.putString("date", sdf.format(new Date()));
		 if(key==0){
			 e.putInt("count", key);
		 }else{
			 e.putInt("count", sp.getInt("count", 0)+key);
		 }
		 // commit writes synchronously, which onClick relies on when it rereads "date" right after
		 // the reset.
		 e.commit();
	 }
}
