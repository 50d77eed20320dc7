/*
 * Shows a paged list of users fetched from a server, with pull-to-refresh, load-more and a tap
 * that opens a user's detail screen. onCreateView first builds the main-thread handler ha. It then
 * requests page 1 when NetUtil reports a connection, and finally wires the list. Each request runs
 * on a ChildThread that posts the saved login id and the current page, then hands the raw response
 * to ha. ha parses the response in loadjs and appends the users to arrays. A failed or unparsable
 * response steps page back by one.
 */
package com.hn.pmapp.friends.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hn.arrayadapet.SouAiAdapter;
import com.hn.model.User;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.util.Common;
import com.hn.util.HttpUtil;
import com.hn.util.NetUtil;
import com.hn.util.SharePreferenceUtil;
import com.hn.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hmd extends Fragment implements XListView.IXListViewListener{

	View v;
	private XListView mListView;
	private List<User> arrays=new ArrayList<User>();
	private int page;// 当前页码
	private Handler ha,mHandler;
	private SouAiAdapter fAdapter;

	public int getPage() {
		return page;
	}


	public void setPage(int page) {
		this.page = page;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused whenever the fragment's view is rebuilt; a view
		// that still has a parent cannot be added again, so it is detached first.
		if (v == null) {
			v = inflater.inflate(R.layout.viewpagerhmd, container, false);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		// ha must exist before load starts the thread, since the thread sends its result to ha.
		noti();
		if(NetUtil.isNetConnected(getActivity())){
			load();
		}else{
			Toast.makeText(getActivity(), "当前网络无连接", Toast.LENGTH_LONG).show();
		}
		// Running this after load is fine: ha handles messages on the main thread, so no response
		// is processed before this method returns and mListView is set.
		InitView();
		Common.whichPage = 1;
		return v;
	}

	public void load(){
		arrays.clear();
		if(fAdapter!=null){
			fAdapter.notifyDataSetChanged();
		}
		geneItemsfirst(1);
	}



	public void InitView(){
		mListView = (XListView) v.findViewById(R.id.xListView_hmd);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				// The extras come from the clicked User, except he_id, which is the adapter's row
				// id for that position.
				User h=(User) arg0.getAdapter().getItem(arg2);
				Intent i=new Intent(getActivity(),Userdetail.class);
				i.putExtra("he_id", String.valueOf(id));
				i.putExtra("he_name", h.getUser_name());
				i.putExtra("he_photo", h.getUser_photo_head());
				i.putExtra("robot", h.getRobot());
				startActivity(i);
			}
		});
	}


	@Override
	public void onRefresh() {
		load();
		// The indicators stop after a fixed 2 seconds, whether or not the response has arrived.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}


	@Override
	public void onLoadMore() {
		// The page is advanced before the request; for example, from page 3 the request asks for
		// 4, and a failure sets it back to 3.
		geneItemsfirst(getPage()+1);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	};
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}



	public void noti(){

		ha=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);	
				Bundle b=msg.getData();
				String s=b.getString("data");
				// s is null when the message carried no data, either sent by the thread after an
				// exception or by the JSON error branch below.
				if(s!=null){
					System.out.println(s+"获得结果？？？？？？？？？？？");
					try {
						loadjs(s);
					} catch (JSONException e) {
						e.printStackTrace();
						sendEmptyMessage(0); // 应答无效：同请求失败
					}
				}else{
					// 请求失败：页码退回，下次加载更多重取这一页
					setPage(getPage()-1);
					MSGDialog.showCustomMessageOK("提示", "网络出错", getActivity());
				}
			}
		};
	}


	/**
	 * All rows are parsed into a local list before anything is appended, so a missing field in any
	 * row throws JSONException and leaves arrays unchanged.
	 */
	public  void loadjs(String msg) throws JSONException{
		JSONObject obj=new JSONObject(msg);
		JSONArray jay=obj.getJSONArray("rows");
		List<User> lu=new ArrayList<User>();
		int i=0,len=jay.length();
		for(;i<len;i++){
			JSONObject jsonObject=jay.getJSONObject(i);
			User us=new User();
			us.setId(jsonObject.getInt("id"));
			us.setUser_name(jsonObject.getString("user_name"));
			us.setUser_age(jsonObject.getString("user_age"));
			us.setUser_height(jsonObject.getString("user_height"));
			us.setUser_weight(jsonObject.getString("user_weight"));
			us.setUser_photo_head(jsonObject.getString("user_photo_head"));
			us.setUser_saywhat(jsonObject.getString("user_saywhat"));
			us.setUser_zan(jsonObject.getString("user_zan"));
			us.setRobot(jsonObject.getString("robot"));
			lu.add(us);
		}
		 if(jay.length()==0){
			 Toast.makeText(getActivity(), "没有人啦！", Toast.LENGTH_SHORT).show();
		 }
		 arrays.addAll(lu);
		 // The adapter is given arrays itself, so later pages only need a notify after addAll.
		 if(fAdapter!=null){
				fAdapter.notifyDataSetChanged();
			}else{
				fAdapter=new SouAiAdapter(getActivity(),arrays);
				mListView.setAdapter(fAdapter);
			}
	}

	
	private void geneItemsfirst(int pager) {
		setPage(pager);
		SharePreferenceUtil s = new SharePreferenceUtil(getActivity(), "save_login");
		ChildThread c=new ChildThread(s.getid());
		c.start();
	}
	
	class ChildThread extends Thread{
		private String id;
		
		public ChildThread(String id){
			this.id=id;
		}
		/**
		 * The id is fixed when the thread is made, but the page is read when the request goes out.
		 * On any exception an empty message is sent, which the handler shows as a network error.
		 */
		public void run() {
			super.run();
			try{
				String imgurl="http://api.example/pm_app/friendsAction!listHeimingdan";

				System.out.println("开启线程");
				Map<String, String> kv=new HashMap<String, String>();
				kv.put("id", id);
				kv.put("page", getPage()+"");
				String rel=HttpUtil.postRequest(imgurl, kv);
				Message m=new Message();
				Bundle b=new Bundle();
				b.putString("data", rel);
				m.setData(b);
				ha.sendMessage(m);
			}catch(Exception e)
			{
				e.printStackTrace();
				ha.sendMessage(new Message());
			}
		}
	}
	
	public Hmd(){
		mPageName ="hmd";
	}

	private final String mPageName;

	@Override
	public void onPause() {
	  super.onPause();
	  // Reports the analytics page end under mPageName; onResume reports the matching start.
	  MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  MobclickAgent.onPageStart(mPageName);
	}
}
