/*
 * Runs one chat with the user whose id arrives in the "he_userId" extra. initView loads that user
 * and the stored history, builds ChatMessageAdapter over mDatas and registers with MyReceiver, so
 * that onNewMessage appends incoming messages from that user. Pressing send removes the button's
 * listener and starts sendMSGThread, which posts the whole history plus the new text to a server
 * endpoint. sendResultHandler then stores and shows the message or opens a dialog, and always
 * restores the listener. mDatas is shared with the send thread, so every add and every read takes
 * its lock.
 */
package com.hn.liaotian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.example.jpushdemo.ExampleApplication;
import com.example.jpushdemo.MyReceiver;
import com.example.jpushdemo.UserDB;
import com.example.jpushdemo.Users;
import com.hn.model.ChatMessage;
import com.hn.model.Messages;
import com.hn.pmapp.Dialog.MSGDialog;
import com.hn.pmapp.R;
import com.hn.pmapp.login.InitAcivity;
import com.hn.util.DateUtil;
import com.hn.util.HttpUtil;
import com.hn.util.IMMUtil;
import com.hn.util.NetUtil;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
@SuppressLint("HandlerLeak")
public class ChattingActivity extends InstrumentedActivity implements
		MyReceiver.onNewMessageListener, View.OnClickListener {

	private ListView mChatMessagesListView; // 聊天内容的listview列表
	private EditText mMsgInput;// 输入框
	private Button mMsgSend;// 发送按钮
	private TextView mNickName,tv_back; // 聊天人名称
	private ChatMessageAdapter mAdapter;// 适配器
	/**
	 * Replaced in initView by the list read from the message database, and only appended to after
	 * that.
	 */
	private List<ChatMessage> mDatas = new ArrayList<ChatMessage>();// 数据源
	private UserDB mUserDB;// 用户信息数据库封装
	private Users mFromUser;// 用户信息
	private SharePreferenceUtil mSpUtil;// 用户id获取
	private ExampleApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_chatting);

		initView();
		initEvent();
	}

	private void initView() {
		mChatMessagesListView = (ListView) findViewById(R.id.id_chat_listView);
		mMsgInput = (EditText) findViewById(R.id.id_chat_msg);
		mMsgSend = (Button) findViewById(R.id.id_chat_send);
		mNickName = (TextView) findViewById(R.id.id_nickname);
		tv_back = (TextView) findViewById(R.id.tv_chat_back);

		mApplication = (ExampleApplication) getApplication();
		mUserDB = mApplication.getUserDB();
		mSpUtil = mApplication.getSpUtil();

		// 获取传递过来的用户id，根据用户id得到该用户对话的聊天记录
		String userId = getIntent().getStringExtra("he_userId");
		Log.e("TAG", "" + userId);
		// 判断userid是否为空
		if (TextUtils.isEmpty(userId)) {
			// 销毁当前页面
			finish();
			// Returning here skips the database lookups and the listener registration for an empty
			// id.
			return;
		}
		// 根据userid得到用户信息
		mFromUser = mUserDB.getUser(userId);
		// 标记消息为已读
		mApplication.getMessageDB().updateReaded(userId);
		Log.e("TAG", mFromUser.toString());
		mNickName.setText(getIntent().getStringExtra("he_name"));

		// The returned list becomes the adapter's data, so later adds to mDatas appear once
		// notifyDataSetChanged is called.
		mDatas = mApplication.getMessageDB().find(mFromUser.getUserId(), 1, 10);
		// 得到对方id
		String he_id = getIntent().getStringExtra("he_userId");
		// 对方头像
		String he_head = getIntent().getStringExtra("he_head");
		// 对方名称
		String he_name = getIntent().getStringExtra("he_name");
		// 判断是否是自动回复
		String robot = getIntent().getStringExtra("robot");
		// 建立本地存储工具类
		SharePreferenceUtil s = new SharePreferenceUtil(this, "save_login");
		// 判断id是否为空
		if (s.getid().equals("") || s.getid().equals("")) {
			// 跳转到初始页面
			Intent i = new Intent(this, InitAcivity.class);
			// 开始跳转方法
			startActivity(i);
			// 销毁当前页面
			finish();
		}
		// 建立聊天适配器 加载对方头像 名称 获得自己的头像  名称
		mAdapter = new ChatMessageAdapter(this, mDatas, he_id,he_head,he_name,s.getHead(),s.getName(),robot,s.getid(),s.getMy_robot());
		mChatMessagesListView.setAdapter(mAdapter);
		mChatMessagesListView.setSelection(mDatas.size() - 1);
		// 注册新消息监听
		MyReceiver.msgListeners.add(this);
		tv_back.setOnClickListener(this);
		// 开启调试模式
		UMGameAgent.setDebugMode(true);
		// 统计收费集成
		UMGameAgent.init(this);
		
	}

	private void initEvent() {
		mMsgSend.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// 移除新消息监听
		MyReceiver.msgListeners.remove(this);
		// Pairs with UMGameAgent.startLevel("发消息") in onResume.
		UMGameAgent.finishLevel("发消息");
		super.onDestroy();
	}

	@Override
	public void onNewMessage(Messages message) {
		// 只处理当前聊天对象发来的消息
		Log.e("TAG", "getMsg in chatActivity" + message.getNickname() + ":"
				+ getIntent().getStringExtra("he_userId"));
		// Messages whose sender differs from the open chat are ignored; only matching ones are
		// shown and saved.
		if (getIntent().getStringExtra("he_userId").equals(
				message.getUser_id())) {
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setComing(true);
			chatMessage.setMessage(message.getMessage());
			chatMessage.setUserId(message.getUser_id());
			chatMessage.setNickname(message.getNickname());
			chatMessage.setIcon(message.getHeadIcon());
			// Marked as read because it is displayed right away; it is also written to the message
			// database under the sender's id.
			chatMessage.setReaded(true);
			// Locked because sendMSGThread iterates mDatas while it builds the request history.
			synchronized (mDatas) { mDatas.add(chatMessage); }
			mAdapter.notifyDataSetChanged();
			mChatMessagesListView.setSelection(mDatas.size() - 1);

			mApplication.getMessageDB().add(
					getIntent().getStringExtra("he_userId"), chatMessage);
		}
	}
	
	/**
	 * 友盟统计
	 */
	@Override
	protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
	UMGameAgent.onPause(this);
	JPushInterface.onPause(this);
}
	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	JPushInterface.onResume(this);
	UMGameAgent.onResume(this);
	// A level is started on every resume, but it is finished only in onDestroy.
	UMGameAgent.startLevel("发消息");
}
	/**
	 * Replaced on each send and read by the thread when its request finishes. Only one request
	 * runs at a time, because the send button has no listener until this handler runs.
	 */
	private Handler sendResultHandler;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chat_back :
			finish();
			break;
		case R.id.id_chat_send:
			// 得到聊天信息框数据
			final String msgs = mMsgInput.getText().toString();
			// 判断是否为空
			if (!TextUtils.isEmpty(msgs)) {
				// 判断是否有网络
				if (NetUtil.isNetConnected(mApplication)) {
					System.out.println("发送的图标：》》》》》》》》》"+msgs);
					// 对方id
					final String he_id = getIntent().getStringExtra("he_userId");
					// 对方头像
					final String he_head = getIntent().getStringExtra("he_head");
					// 对方姓名
					final String he_name = getIntent().getStringExtra("he_name");
					// 获取是否自动发送
					final String robot = getIntent().getStringExtra("robot");
					// 获取本地存储
					final SharePreferenceUtil s = new SharePreferenceUtil(this, "save_login");
					// 是否是会员
					Boolean m = true;
					// m becomes the thread's b: it is true for an empty status or "非会员", otherwise
					// it is whatever DateUtil.checkDate returns for the stored status.
					if (s.gethuiyuan().equals("")||s.gethuiyuan().equals("非会员")) {
						m = true;
					}else{
						m = DateUtil.checkDate(s.gethuiyuan());
					}
					
					// Created on the UI thread, so handleMessage runs there and may touch views.
					// It captures this send's msgs and s.
					sendResultHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// null when the thread posted an empty Message after an exception, since
						// getData on a fresh Message yields an empty Bundle.
						String data = msg.getData().getString("data");
						if (data != null) {
						try {
							JSONObject jo = new JSONObject(data);
							// A reply whose "data" is "1" means accepted and "0" means not enough
							// 泡泡. Any other value shows nothing but still restores the button.
							if (jo.getString("data").equals("1")) {
							// 创建聊天详细类
							ChatMessage chatMessage = new ChatMessage();
							// 发出的消息
							chatMessage.setComing(false);
							// 日期
							chatMessage.setDate(new Date());
							// 聊天信息
							chatMessage.setMessage(msgs);
							// 姓名
							chatMessage.setNickname(s.getName());
							// 对方id
							chatMessage.setUserId(getIntent().getStringExtra("he_userId"));
							// 头像
							chatMessage.setIcon(s.getHead());
							// 控制本地存储数据库
							mApplication.getMessageDB().add(
									getIntent().getStringExtra("he_userId"),
									chatMessage);
							synchronized (mDatas) { mDatas.add(chatMessage); }
							mAdapter.notifyDataSetChanged();
							mChatMessagesListView.setSelection(mDatas.size() - 1);
							// Only an accepted send clears the input; on failure the text stays
							// for another try. The stored copy keeps its spaces, while the posted
							// text had them removed.
							mMsgInput.setText("");
							IMMUtil.imm(getApplicationContext());
							UMGameAgent.pay(0.15, 30, 1);
							// checkDate returns a Boolean, so it is null-checked before unboxing.
							// A true result shows the dialog saying the unlimited messaging
							// service has expired.
							if (DateUtil.checkDate(s.gethuiyuan()) != null && DateUtil.checkDate(s.gethuiyuan())) {
								MSGDialog.showCustomMessageBUY("提示", "无限发信服务已到期，直接扣除泡泡","点击免费领取泡泡",ChattingActivity.this);
							}
						}else if (jo.getString("data").equals("0")) {
							MSGDialog.showCustomMessageBUY("提示", "泡泡不足无法私聊","点击免费领取泡泡",ChattingActivity.this);
						}
						} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not valid JSON or lacks "data" gets the same
						// network-error dialog as no reply at all.
						MSGDialog.showCustomMessageOK("提示", "网络出错", ChattingActivity.this);
						}
						}else{
							MSGDialog.showCustomMessageOK("提示", "网络出错", ChattingActivity.this);
						}
						// Runs on every path through the handler, giving back the listener removed
						// before the thread started.
						mMsgSend.setOnClickListener(ChattingActivity.this);
						}
					};
					// 回复到来之前不能再次发送
					mMsgSend.setOnClickListener(null);
					// 开启新线程发送
					new sendMSGThread(msgs.replace(" ", ""),he_id,he_name,he_head,robot,s.getid(),s.getName(),s.getHead(),m).start();
				} else {
					// Without a network connection nothing is sent and the listener stays in
					// place.
					Toast.makeText(mApplication, "网络无连接",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Empty input is rejected before any network check.
				Toast.makeText(mApplication, "发送失败", Toast.LENGTH_LONG).show();
				
			}

			break;
		}
	}
	// 定义发送线程
	class sendMSGThread extends  Thread{

		/**
		 * Copied at click time; run reads only these fields, mDatas and sendResultHandler.
		 */
		private String he_id;
		private String he_photo;
		private String he_name;
		private String robot;
		private String my_id;
		private String my_name;
		private String my_photo;
		private String msg;
		/**
		 * The membership flag m from onClick; for each robot value it picks between two endpoints.
		 */
		private Boolean b;
		
		/**
		 * @param msg 信息
		 * @param he_id	 对方id
		 * @param he_name 对方名称
		 * @param he_photo 对方头像
		 * @param robot 是否是自动设置
		 * @param my_id 自己id
		 * @param my_name　自己名称
		 * @param my_photo　自己头像
		 * @param b 会员状态
		 */
		public sendMSGThread(String msg,String he_id,
				String he_name,String he_photo,String robot,String my_id,String my_name,String my_photo,Boolean b) {
			this.msg = msg;
			this.he_id = he_id;
		this.he_name = he_name;
		this.he_photo = he_photo;
		this.robot = robot;
		this.my_id = my_id;
		this.my_name = my_name;
		this.my_photo = my_photo;
		this.b = b;
		}
		@Override
		public void run() {
			super.run();
			String url = "";
			
			// 判断是否有机器人
			if (robot != null && !robot.equals("")) {
					// 判断是否为机器人
					if (robot.equals("1")) {
						// 根据会员状态选择接口
						if (b) {
							url = "http://backend.example:9999/kflt/mailAction!savemail2";
						}else{
							url = "http://backend.example:9999/kflt/mailAction!huiYuansendhuiYuan";
						}
					}else if(robot.equals("0")){
						// 根据会员状态选择接口
						if (b) {
							url = "http://backend.example:9999/kflt/mailAction!savemail3";
						}else{
							url = "http://backend.example:9999/kflt/mailAction!huiYuansendRobot";
						}
						
					}
					System.out.println("开启线程");
				// 定义置入键
				Map<String, String> map = new HashMap<String, String>();
				
				// msg already has every space removed by onClick; this raw value is replaced at
				// the later "msg" put.
				map.put("msg", msg);
				map.put("he_id", he_id);
				map.put("he_name", he_name);
				map.put("he_photo", he_photo);
				map.put("robot", robot);
				map.put("id", my_id);
				map.put("my_name", my_name);
				map.put("my_photo", my_photo);
				JSONArray ja = new JSONArray();
				try {
					// Holds the lock so the UI thread cannot append while the loop walks the list.
					synchronized (mDatas) {
					for (int i = 0; i < mDatas.size(); i++) {
						JSONObject jo = new JSONObject();
						jo.put("name", mDatas.get(i).getNickname());
						if (mDatas.get(i).getNickname() != null&&!mDatas.get(i).getNickname().equals(my_name)) {
							jo.put("msg", mDatas.get(i).getMessage());
						}else{
							jo.put("msg", mDatas.get(i).getMessage());
						}
						ja.put(jo);
					}
					}
					// The new text goes last; for example two stored messages give an array of
					// three {name, msg} objects ending with this one.
					JSONObject jo = new JSONObject();
					jo.put("name", my_name);
					jo.put("msg", msg);
					ja.put(jo);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				
				// The server receives the full conversation as a JSON array string in "msg", not
				// the single new message.
				map.put("msg",ja.toString());
				try {
					// Blocks this worker thread until the reply arrives; the reply string travels
					// to the handler under "data".
					String data = HttpUtil.postRequest(url, map);
					Message m = new Message();
					// This local Bundle b hides the Boolean field b inside this block.
					Bundle b = new Bundle();
					b.putString("data", data);
					m.setData(b);
					sendResultHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure still reaches the handler, which sees null data, shows the
					// network error and re-enables sending.
					sendResultHandler.sendMessage(new Message());
				}
				
			
			}
		}
	}
}
