/*
 * Fragment that shows a paged list of users fetched from a server, filtered by the search
 * conditions stored in "save_zytj". load copies those conditions into userlike2, clears the list
 * and requests page 1, and onLoadMore requests the next page. Each request runs on a ChildThreads
 * worker that posts the response body to the handler ha. On the main thread, ha parses the body
 * with loadjs and appends the users to arrays. noti must run before any request so that ha exists,
 * which is why onCreateView calls it before load.
 */
package com.hn.pmapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.jpushdemo.ExampleApplication;
import com.example.jpushdemo.Users;
import com.hn.arrayadapet.SouAiAdapter;
import com.hn.model.User;
import com.hn.model.Userlike;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.util.Common;
import com.hn.util.HttpUtil;
import com.hn.util.NetUtil;
import com.hn.util.SharePreferenceUtil;
import com.hn.util.ZdFx;
import com.hn.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class SouAiActivity extends Fragment implements XListView.IXListViewListener{
	// Backing list shared with SouAiAdapter; load clears it and loadjs appends each page.
	private List<User> arrays = new ArrayList<User>();
	private XListView mListView;
	private Handler mHandler;
	private SouAiAdapter saa;
	private Userlike userlike2;
	private String search_photo_head;//搜爱头像
	private String shen;
	// Page last requested; a failed request lowers it by one so the next load-more asks for the
	// same page again.
	private int page;
	// Root view kept across onCreateView calls so the layout is inflated only once.
	View v;
	private List<Users> mDatas;
	private ExampleApplication mApplication;
	Spinner sp1;
	Spinner sp2;
	Spinner sp_age1;
	Spinner sp_age2;
	Spinner sp_height1;
	Spinner sp_height2;
	Spinner sp_photo_head;
	Spinner sp_weight1;
	Spinner sp_weight2;
	Spinner sp_xueli;
	public View getVs() {
		return vs;
	}
	public void setVs(View vs) {
		this.vs = vs;
	}
	public String getShen() {
		return shen;
	}
	public void setShen(String shen) {
		this.shen = shen;
	}
	public String getSearch_photo_head() {
		return search_photo_head;
	}
	public void setSearch_photo_head(String search_photo_head) {
		this.search_photo_head = search_photo_head;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public Userlike getUserlike2() {
		return userlike2;
	}
	public void setUserlike2(Userlike userlike2) {
		this.userlike2 = userlike2;
	}
	// Page name reported to analytics in onResume and onPause.
	private final String mPageName = "SouAiActivity";
	View vs;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(v == null){
			v=inflater.inflate(R.layout.souai_main, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		noti();
		// Without a connection no request is made; only a toast is shown.
		if (NetUtil.isNetConnected(getActivity())) {
			load();// 加载网络数据
		} else {
			Toast.makeText(getActivity(), "当前网络无连接", Toast.LENGTH_LONG).show();
		}
		InitView();// 初始化控件
		Common.whichPage=1;
		return v;
	}
	public void InitView() {
	    mListView = (XListView) v.findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		/** 监听listview的选项点击 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int arg2,final long arg3) {
				SharePreferenceUtil s=new SharePreferenceUtil(getActivity(), "save_login");
				mApplication = (ExampleApplication) getActivity().getApplication();
				mDatas = mApplication.getUserDB().getUser();
				// With no users in the local database, a ZdFx thread is started with the login id
				// and sex before the detail screen opens.
				if(mDatas.size()==0){
					ZdFx zdfx=new ZdFx(s.getid(),s.getSex());
					zdfx.start();
				}
				User u=new User();
				Adapter adapter=arg0.getAdapter();
				// The user is read from the adapter the list view reports, at the clicked
				// position, and the row id arg3 is passed on as he_id.
				u=(User)adapter.getItem(arg2);
				Intent i=new Intent(getActivity(),Userdetail.class);
				i.putExtra("he_id", String.valueOf(arg3));
				i.putExtra("he_name", u.getUser_name());
				i.putExtra("he_photo", u.getUser_photo_head());
				i.putExtra("robot",u.getRobot());
				startActivity(i);
			}
		});
	}
	public void load() {
		SharedPreferences sp = getActivity().getSharedPreferences("save_zytj", Context.MODE_PRIVATE);
		SharePreferenceUtil s=new SharePreferenceUtil(getActivity(),"save_login");
		Userlike userlike=new Userlike();
		// Missing keys default to "不限", so with no saved search every range is unrestricted; the
		// area falls back to the login profile's city.
		userlike.setUser_age_like(sp.getString("age1", "不限"));
		userlike.setUser_age1_like(sp.getString("age2", "不限"));
		userlike.setUser_height_like(sp.getString("height1", "不限"));
		userlike.setUser_height1_like(sp.getString("height2", "不限"));
		userlike.setUser_weight1_like(sp.getString("weight1", "不限"));
		userlike.setUser_weight2_like(sp.getString("weight2", "不限"));
		userlike.setUser_xueli_like(sp.getString("xueli", "不限"));
		userlike.setUser_area_like(sp.getString("shi", s.getShi()));
		User u=new User();
		u.setUser_sex(s.getSex());
		userlike.setUser_id(u);
		userlike2=userlike;
		// The photo filter defaults to "有头像" when no value is stored.
		setSearch_photo_head(sp.getString("touxiang", "有头像"));
		setShen(getActivity().getIntent().getStringExtra("shen"));
		// The list is emptied and the adapter notified before page 1 is requested, so a refresh
		// replaces the rows instead of appending to them.
		arrays.clear();
		if(saa!=null){
			saa.notifyDataSetChanged();
		}
		geneItemsfirst(1);
	}

	// Stops both the pull-to-refresh and the load-more indicators and labels the refresh time.
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	// 刷新指令
	@Override
	public void onRefresh() {
		load();
		// The indicators stop after a fixed 2 seconds, whenever the response actually arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
	// 加载更多
	@Override
	public void onLoadMore() {
		// Asks for the page after the current one, and page takes that new number before the
		// request starts.
		geneItemsfirst(getPage()+1);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
	// Records page before starting the worker, which reads it through getPage while building the
	// request.
	private void geneItemsfirst(int page) {
		setPage(page);
		ChildThreads st=new ChildThreads();
		st.start();
	}
	class ChildThreads extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				String url="http://server.example/app/userAction!loadSouai";
				System.out.println("开启线程搜爱");
				Map<String, String> map=new HashMap<String, String>();
				// Every filter value comes from userlike2, so load must have run before any
				// request, including a load-more.
				map.put("user_sex",userlike2.getUser_id().getUser_sex());
				map.put("user_age_like", userlike2.getUser_age_like());
				map.put("user_age1_like", userlike2.getUser_age1_like());
				map.put("user_height_like", userlike2.getUser_height_like());
				map.put("user_height1_like", userlike2.getUser_height1_like());
				map.put("user_weight1_like", userlike2.getUser_weight1_like());
				map.put("user_weight2_like", userlike2.getUser_weight2_like());
				map.put("user_area_like", userlike2.getUser_area_like());
				map.put("user_xueli_like", userlike2.getUser_xueli_like());
				map.put("user_photo_head", getSearch_photo_head());
				map.put("page", String.valueOf(getPage()));
				// Blocking POST, which is why it runs on this worker instead of the main thread.
				String data=HttpUtil.postRequest(url, map);
				Message m=new Message();
				Bundle b=new Bundle();
				b.putString("data", data);
				m.setData(b);
				// The body goes to ha and is handled on the main thread, where noti created ha.
				ha.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				// An empty message carries no "data" string, so the handler takes its failure
				// branch.
				ha.sendMessage(new Message());
			}
			
		}
	}
	
	private Handler ha;
	public void noti(){
		ha=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String data=msg.getData().getString("data");
				if(data!=null){
					try {
						loadjs(data);
					} catch (JSONException e) {
						e.printStackTrace();
						sendEmptyMessage(0); // 应答无效：同请求失败
					}
				}else{
					// 请求失败：页码退回，下次加载更多重取这一页
					setPage(getPage()-1);
					// The dialog is shown whether the failure came from the network or from an
					// unparsable response.
					MSGDialog.showCustomMessageOK("提示", "网络出错",getActivity());
				}
			}	
		};
	}
	// Expects a JSON object whose "rows" array holds user objects. A missing field throws
	// JSONException before anything is added, because rows are collected in lu first, so a bad
	// page appends no users.
	public void loadjs(String data) throws JSONException{
		JSONObject jsondata=new JSONObject(data);
		JSONArray response=jsondata.getJSONArray("rows");
		List<User> lu = new ArrayList<User>();
		for (int i = 0, size = response.length(); i < size; i++) {
			JSONObject jsonObject = response.getJSONObject(i);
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
		// An empty page still reaches the adapter update below, so apart from the toast the list
		// is unchanged.
		if(response.length()==0){
			Toast.makeText(getActivity(), "没有人啦！", Toast.LENGTH_SHORT).show();
		}
		arrays.addAll(lu);
		// The adapter is created on the first successful page and holds arrays itself, so later
		// pages only need a notify.
		if(saa!=null){
			saa.notifyDataSetChanged();
		}else{
		   saa=new SouAiAdapter(getActivity(),arrays);
		   mListView.setAdapter(saa);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
