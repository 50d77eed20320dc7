/*
 * Lists the users the signed-in user follows, in pages, with pull-to-refresh and load-more, using
 * the listGuanzhu endpoint and the id stored under "save_login". The flow matches the followers
 * tab: geneItemsfirst sets page and starts a ChildThread, the thread POSTs the id and page and
 * hands the reply to messageHandler, and the handler on the main thread either parses and appends
 * through loadjs or rolls page back and shows an error dialog. arrays is shared with the adapter,
 * so refresh clears it and each page adds to it.
 */
package com.hn.pmapp.friends.Fragment;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class Gz extends Fragment implements XListView.IXListViewListener {

	private int page;
	private XListView mListView;
	private SouAiAdapter saa;
	private Handler mHandler;
	View rootView;
	/**
	 * Owned here and shown by SouAiAdapter through the same reference. Mutate it only on the main
	 * thread, followed by notifyDataSetChanged.
	 */
	private List<User> arrays = new ArrayList<User>();
	private Handler messageHandler;

	private final String mPageName = "Gz";


	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view across pager recreation, detaching it from any former parent
		// before it is returned again.
		if(null == rootView){
			rootView = inflater.inflate(R.layout.viewpagergz,container, false);
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(null != parent){
			parent.removeView(rootView);
		}
		// The handler is rebuilt on each view creation before any request starts, so a new thread
		// always posts to a handler that exists.
		noti();
		if (NetUtil.isNetConnected(getActivity())) {
			load();
			} else {
				Toast.makeText(getActivity(), "当前网络无连接", Toast.LENGTH_LONG).show();
			}
		InitView();
		Common.whichPage=1;
		return rootView;
	}
	public void load() {
		arrays.clear();
		// Notifying right after the clear empties the visible list at once, before page 1 arrives.
		if(saa!=null){
			saa.notifyDataSetChanged();
		}
		geneItemsfirst(1);
	}
	public void InitView() {
		mListView = (XListView) rootView.findViewById(R.id.xListView_gz);
		// 允许加载更多
		mListView.setPullLoadEnable(true);
		// 添加监听器
		mListView.setXListViewListener(this);
		mHandler = new Handler();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				User u = (User) arg0.getAdapter().getItem(arg2);
				//去详情
				Intent intent = new Intent(getActivity(), Userdetail.class);
				// The detail screen receives the adapter's row id for this position as its "he_id"
				// string, plus the clicked user's name, head photo and robot flag.
				intent.putExtra("he_id",arg3+"");
				intent.putExtra("he_name", u.getUser_name());
				intent.putExtra("he_photo",u.getUser_photo_head());
				intent.putExtra("robot",u.getRobot());
				startActivity(intent);

			}
		});
	}

	/** 停止刷新，恢复View的初始状态 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		// 刷新事件
		load();
		// The spinner stops after 2 seconds regardless of the reply; a slower reply still fills
		// the list when it arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// 上拉加载更多的事件
		geneItemsfirst(getPage()+1);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
	public void noti() {
		// Built on the main thread, so the worker's messages are handled there, where views may be
		// changed.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				String data = b.getString("data");
				// A missing "data" entry covers both the thread's catch path and a null result
				// from postRequest.
				if (data != null) {
					System.out.println(data + "获得结果？？？？？？？？？？？");


					try {
						loadjs(data);
					} catch (JSONException e) {
						e.printStackTrace();
						// Sends an empty message back through this handler, so a malformed reply
						// takes the same rollback-and-dialog path as a failed request.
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
	public void loadjs(String data) throws JSONException {
		JSONObject jsonData = new JSONObject(data);
		// Throws if "rows" is absent. Each row must also carry every key below, or the whole page
		// is dropped.
		JSONArray response = jsonData.getJSONArray("rows");
			List<User> lu = new ArrayList<User>();
			int size = response.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = response.getJSONObject(i);
				User us = new User();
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
			// An empty page is reported with a toast only. page is not rolled back, so the next
			// pull asks for the following page number.
			if (response.length() == 0) {
				Toast.makeText(getActivity(), "没有人啦！", Toast.LENGTH_SHORT).show();
			}
			arrays.addAll(lu);
		// The adapter is created on the first successful reply and wraps arrays itself; later
		// replies only notify it.
		if (saa != null) {
			saa.notifyDataSetChanged();
		} else {
			saa = new SouAiAdapter(getActivity(), arrays);
			mListView.setAdapter(saa);
		}


	}

	class ChildThread extends Thread {
		private String id;
		public ChildThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			try {
				String url = "http://api.example/pm_app/friendsAction!listGuanzhu";
				System.out.println("开启线程");
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				// Reads page at the moment the thread runs.
				map.put("page", getPage() + "");
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				messageHandler.sendMessage(m);

			} catch (Exception e) {
				e.printStackTrace();
				// The message carries no data, so the handler sees null and treats this as a
				// failure.
				messageHandler.sendMessage(new Message());
			}}}

	private void geneItemsfirst(int page) {
		setPage(page);
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getActivity(), "save_login");
		// The user id is taken from the "save_login" preferences, so the list is always for the
		// signed-in user, unlike the followers tab, which uses the host intent.
		new ChildThread(sharePreferenceUtil.getid()).start();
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
