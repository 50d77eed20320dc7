/*
 * Hosts the main screen: a paging view holds four fragments, and four bottom text tabs switch
 * between them and are recolored and re-iconed whenever a page is selected. On creation it checks
 * the stored login, then builds the tabs, the pager and two points-wall SDKs, in that order. On
 * every resume it registers a push alias and checks membership from the "save_login" preferences.
 * Network work runs on plain threads that put the raw server reply in a Bundle and post it to a
 * Handler on the main thread, which parses it and either writes the "save_login" preferences or
 * deducts points in a wall.
 */
package com.hn.pmapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.c2dm.androida.os.pobfxc;
import com.c2dm.androida.os.pobmxc;
import com.c2dm.androida.os.pobnxc;
import com.c2dm.androida.os.pobrxc;
import com.c2dm.androida.os.pobsxc;
import com.c2dm.androida.os.pobtxc;
import com.c2dm.androida.poafxc;
import com.example.jpushdemo.ExampleApplication;
import com.hn.arrayadapet.MyFragmentPagerAdapter;
import com.hn.pmapp.R;
import com.hn.pmapp.login.InitAcivity;
import com.hn.update.UpdateManager;
import com.hn.util.Common;
import com.hn.util.DateUtil;
import com.hn.util.HttpUtil;
import com.hn.util.MyApplication;
import com.hn.util.NetUtil;
import com.hn.util.SharePreferenceUtil;
import com.hn.util.UuidUtil;
import com.hn.util.ZdFx;
import com.hn.view.CustomViewPager;
import com.jauker.widget.BadgeView;
import com.valneno.sdkoffer.QuMiConnect;
import com.valneno.sdkoffer.QuMiNotifier;
import com.umeng.analytics.Gender;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements MainTabFriends.OnUnReadMessageUpdateListener,
		pobrxc, pobsxc,QuMiNotifier{
	// 页卡内容
	private CustomViewPager mPager;
	/**
	 * Add order fixes page indexes: 0 FanPaiActivity, 1 SouAiActivity, 2 MainTabFriends, 3
	 * WoDeActivity. These indexes must match the txListener indexes and the cases in
	 * onPageSelected.
	 */
	private ArrayList<Fragment> fragmentList;
	/**
	 * Bottom tabs; view1 to view4 select pages 0 to 3 in that order.
	 */
	private TextView view1, view2, view3, view4;// 选项名称
	private TextView textView1;// 选项顶部文字
	/**
	 * Unread-message badge on the chat tab; it is hidden at start and updated through
	 * unReadMessageUpdate.
	 */
	private BadgeView mBadgeViewforLiaotian;
	/**
	 * Search button; it is visible only while page 1 is selected and is hidden on every other
	 * page.
	 */
	private TextView tv_am;// 搜索
	private RelativeLayout mTabLiaotian;
	private String adid = "YOUR_AD_ID";
	/**
	 * Static, so AwardPointsThread can read it on a worker thread; it is set in InitTextView from
	 * the stored login.
	 */
	private static String my_id;
	/**
	 * Kept as a field so onActivityResult can attach a reload listener and reinstall the same
	 * adapter.
	 */
	private MyFragmentPagerAdapter mfp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		MyApplication.getInstance().addActivity(this);
		// InitTextView must run before InitViewPager, because initcaidan at the end of
		// InitViewPager and the page listener both use the views bound here.
		InitTextView();// 初始化控件
		InitViewPager();// 初始化滑动页面
		Initlistener();//初始化积分墙
		ExampleApplication.isForeground = true;
	}
	
	private void Initlistener() {
		// This activity implements pobrxc and pobsxc and is handed to pobtxc below; sdfkxl and
		// sdfjxl further down are the methods of those interfaces.
		poafxc.getInstance(this).sdgexl(true);
		pobnxc.getInstance(this).sdewxl();
		pobtxc.getInstance(this).sdfpxl(this);
		pobtxc.getInstance(this).sdfqxl(this);
		pobmxc.sdgbxl(false);
		// Connects with the app id and secret first, then fetches the connect instance to set up
		// offer ads. This activity is a QuMiNotifier, so earnedPoints and getPoints are called on
		// it.
		QuMiConnect.ConnectQuMi(this,"YOUR_QUMI_APP_ID","YOUR_QUMI_APP_SECRET");
		QuMiConnect.getQumiConnectInstance(this).initOfferAd(this);
	}

	/** 完成推送接收事件跟推送别名 */
	public void jpus(final String id, String alias) {
		// Runs only while no alias is stored. The alias is a fresh UUID followed by the user id,
		// so id "42" gives the UUID text ending in "42". Because aliasHandler stores it only on
		// server success, a failed upload leaves the alias empty and the whole step repeats on the
		// next resume.
		if (alias.equals("")) {
			JPushInterface.setAlias(getApplicationContext(),
					UuidUtil.getUUID() + id, new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							// Only result 0 goes on; arg1, the alias the callback reports, is what
							// gets sent to the server.
							if (arg0 == 0) {
								// 成功把别名同步到本地跟服务器
								new addUserXxThread_test(id, arg1).start();
							}

						}
					});
		}
	}

	/** 会员操作 */
	public void hy(final String id, String huiyuan) {
		// There are three cases. No stored value fetches membership from the server. "非会员" does
		// nothing. Any other value is the stored date string from loadMemberHandler: when
		// DateUtil.checkDate accepts it, removefx runs, and its handler then stores "非会员", so
		// later resumes take the no-op branch.
		if (huiyuan == null || huiyuan.equals("")) {
			// 获取会员信息
			new LoadMemberThread(id).start();
		} else {
			if (!huiyuan.equals("非会员")) {
				if (DateUtil.checkDate(huiyuan)) {
					new removefx(id).start();
				}
			}
		}
	}
	
	/**赠送积分*/
	public void addjf(){
		//赠送积分
		pobtxc.getInstance(this).sdczxl(10);
		// The same amount, 10, is given to both SDKs.
		QuMiConnect.getQumiConnectInstance().awardPoints(this, 10);
	}

	/** 初始化控件 */
	public void InitTextView() {
		//初始化记录sp
		SharePreferenceUtil s=new SharePreferenceUtil(this, "save_login");
		// With no stored id this starts the login-setup screen and calls finish(). finish() does
		// not return from this method, so the lines below still run, with my_id null or empty.
		if(s.getid()==null||s.getid().equals("")){
			Intent i=new Intent(this,InitAcivity.class);
			startActivity(i);
			finish();
		}
		my_id=s.getid();
		view1 = (TextView) findViewById(R.id.tv_zbj);
		view2 = (TextView) findViewById(R.id.tv_sa);
		view3 = (TextView) findViewById(R.id.tv_xx);
		view4 = (TextView) findViewById(R.id.tv_wd);
		textView1 = (TextView) findViewById(R.id.textView1);
		mTabLiaotian = (RelativeLayout) findViewById(R.id.id_tab_liaotian_ly);
		tv_am = (TextView) findViewById(R.id.tv_am);
		// Each listener carries the page index of its tab.
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		view4.setOnClickListener(new txListener(3));

		UMGameAgent.setPlayerInfo(s.getid(),20,Gender.Male.value(),"默认");
		// The update check and MailService start only when a network is connected. The service
		// receives the stored id and sex as extras.
		if (NetUtil.isNetConnected(this)) {
			UpdateManager manager = new UpdateManager(this);
			// 检查软件更新
			manager.checkUpdate();
			//开启服务
			if(s.getid()!=null&&!s.getid().equals("")){
				Intent i=new Intent(this,MailService.class);
				i.putExtra("id", s.getid());
				i.putExtra("sex", s.getSex());
				startService(i);
			}
		} 
		
	}

	/** 初始化ViewPager */
	public void InitViewPager() {
		mPager = (CustomViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment sa = new SouAiActivity();
		Fragment wd = new WoDeActivity();
		Fragment mtf = new MainTabFriends();
        Fragment fp=new FanPaiActivity();
        // FanPaiActivity is built last but added first, so it is page 0.
        fragmentList.add(fp);
		fragmentList.add(sa);
		fragmentList.add(mtf);
		fragmentList.add(wd);

		mBadgeViewforLiaotian = (BadgeView) findViewById(R.id.badgeView1_am);
		mBadgeViewforLiaotian.setVisibility(View.GONE);

		mfp = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		mPager.setAdapter(mfp);
		// The page-change listener is set on the next line, after this call, so it never fires for
		// page 0 here; initcaidan paints the page-0 tab state directly instead.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 4 with four pages keeps every fragment alive while swiping.
		mPager.setOffscreenPageLimit(4);
		tv_am.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SearchActivity.class);
				// Request code 0; onActivityResult ignores request and result codes and reacts to
				// any return.
				startActivityForResult(i, 0);
			}
		});
        //菜单图片处理
		initcaidan();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any return from another activity comes through here. A reload listener is installed
		// that, when MyFragmentPagerAdapter calls onReload, builds four new fragments in the same
		// page order and hands them to the adapter. The adapter is then reattached and the pager
		// jumps to page 1, where the search button shows.
		mfp.setOnReloadListener(new MyFragmentPagerAdapter.OnReloadListener() {
			
			@Override
			public void onReload() {
				// Only InitViewPager reads fragmentList, so after this the adapter alone holds the
				// pages.
				MainActivity.this.fragmentList = null;
				List<Fragment> list = new ArrayList<Fragment>();
				Fragment sa = new SouAiActivity();
				Fragment wd = new WoDeActivity();
				Fragment mtf = new MainTabFriends();
				Fragment fp=new FanPaiActivity();
		        list.add(fp);
				list.add(sa);
				list.add(mtf);
				list.add(wd);
				mfp.setPagerItems(list);
			}

		});
        mPager.setAdapter(mfp);
		mPager.setCurrentItem(1);
	}
    /*****初始图标**********/
	public void initcaidan() {
		// Page-0 tab state, the same as case 0 in onPageSelected: view1 gets the highlight color
		// and icon dibu55, the others black with their base icons.
		view1.setTextColor(getResources().getColor(R.color.top));
		view2.setTextColor(getResources().getColor(R.color.black));
		view3.setTextColor(getResources().getColor(R.color.black));
		view4.setTextColor(getResources().getColor(R.color.black));

		view1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dibu55, 0,
				0);
		view2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dibu2, 0, 0);
		view3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dibu3, 0, 0);
		view4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dibu4, 0, 0);
	}

	/**
	 * 点击事件监听（通过点击事件设置）
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			// nextInt(19) + 1 gives 1 to 19, so i == 8 on roughly 1 tap in 19. In that case a ZdFx
			// thread starts with the stored id and sex.
			int i = new Random().nextInt(19) + 1;
			System.out.println(i + "随机====数自动发信！！！！！！！");
			if (i == 8) {
				SharePreferenceUtil s=new SharePreferenceUtil(MainActivity.this, "save_login");
				new ZdFx(s.getid(), s.getSex()).start();
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * Each case shows tv_am only for page 1 and sets the title. It gives the selected tab the
		 * "top" color and its doubled-digit icon (dibu55, dibu22, dibu33, dibu44), and the other
		 * tabs black and their base icons. For example, index 2 gives view3 "top" and dibu33. Note
		 * that an unselected view1 uses dibu5, except in case 0.
		 */
		@Override
		public void onPageSelected(int index) {
			// 底部Tab选中变色
			switch (index) {
			case 0:
				tv_am.setVisibility(View.GONE);
				textView1.setText(R.string.fp);
				view1.setTextColor(getResources().getColor(R.color.top));
				view2.setTextColor(getResources().getColor(R.color.black));
				view3.setTextColor(getResources().getColor(R.color.black));
				view4.setTextColor(getResources().getColor(R.color.black));
				view1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu55, 0, 0);
				view2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu2, 0, 0);
				view3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu3, 0, 0);
				view4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu4, 0, 0);
				break;
			case 1:
				tv_am.setVisibility(View.VISIBLE);
				textView1.setText(R.string.sa);
				view1.setTextColor(getResources().getColor(R.color.black));
				view2.setTextColor(getResources().getColor(R.color.top));
				view3.setTextColor(getResources().getColor(R.color.black));
				view4.setTextColor(getResources().getColor(R.color.black));

				view1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu5, 0, 0);
				view2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu22, 0, 0);
				view3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu3, 0, 0);
				view4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu4, 0, 0);
				break;
			case 2:
				tv_am.setVisibility(View.GONE);
				textView1.setText(R.string.xx);
				view1.setTextColor(getResources().getColor(R.color.black));
				view2.setTextColor(getResources().getColor(R.color.black));
				view3.setTextColor(getResources().getColor(R.color.top));
				view4.setTextColor(getResources().getColor(R.color.black));

				view1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu5, 0, 0);
				view2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu2, 0, 0);
				view3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu33, 0, 0);
				view4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu4, 0, 0);
				break;
			case 3:
				tv_am.setVisibility(View.GONE);
				textView1.setText(R.string.wd);
				view1.setTextColor(getResources().getColor(R.color.black));
				view2.setTextColor(getResources().getColor(R.color.black));
				view3.setTextColor(getResources().getColor(R.color.black));
				view4.setTextColor(getResources().getColor(R.color.top));

				view1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu5, 0, 0);
				view2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu2, 0, 0);
				view3.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu3, 0, 0);
				view4.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.dibu44, 0, 0);
				break;
			}

		}
	}

	/**
	 * 按两次返回键退出程序
	 */
	long waitTime = 2000;// 两次点击按钮之间的间隔时间（毫秒）
	/**
	 * Time of the last back press that showed the toast; 0 means none yet, so the first press
	 * always shows the toast.
	 */
	long touchTime = 0;// 当前系统时间(每点击一次按钮之后将系统当前时间赋值给touchTime)

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;// 判断键盘监听事件是否继续往下产生，或者在此终止
		// Double-back exit applies only when Common.whichPage equals 1; any other value falls
		// through to the default key handling.
		if (Common.whichPage != 1) {
			return super.onKeyDown(keyCode, event);
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					long currentTime = System.currentTimeMillis();// 取出当前系统时间
					// Example: a press at 10000 ms with touchTime 0 differs by at least 2000, so
					// the toast shows and touchTime becomes 10000. A press at 11500 differs by
					// 1500, so the app exits. A press at 12500 instead would show the toast again.
					if ((currentTime - touchTime) >= waitTime) {
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
								.show();
						touchTime = currentTime;

					} else {
						// 退出应用
						MyApplication.getInstance().exit();
						this.finish();
					}
					return flag;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		SharePreferenceUtil s=new SharePreferenceUtil(getApplicationContext(), "save_login");
		// This runs on every resume, not only the first. With a stored id it repeats alias
		// registration (a no-op once an alias is saved) and the membership check.
		if(!s.getid().equals("")){
			// 开启极光推送接收事件跟初始化
			jpus(s.getid(), s.getalias());
			//检查会员日期
			hy(s.getid(), s.gethuiyuan());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置消息未读小红点数量
	 */
	@Override
	public void unReadMessageUpdate(int count) {
		// 未读消息数
		if (count == 0) {
			// 消息都清空就删除小红点标签
			if (mBadgeViewforLiaotian.getBadgeCount() == 0) {
				mBadgeViewforLiaotian.setVisibility(View.GONE);
			}
		}
		// Whatever the zero check above did, the badge ends visible and shows count.
		mBadgeViewforLiaotian.setVisibility(View.VISIBLE);
		mBadgeViewforLiaotian.setBadgeCount(count);
	}

	/*********************** 积分墙管理 *******************************/

	@Override
	public void sdfkxl(Context arg0, pobfxc arg1) {
	}

	@Override
	public void sdfjxl(int arg0) {

		// Key 2 makes pointsHandler later deduct this amount through pobtxc.sdgkxl.
		new AwardPointsThread(2,arg0).start();

	}

	/** quMi赠送或扣除积分回调 */
	@Override
	public void earnedPoints(int arg0, int arg1) {
		// Only arg0 is used. Key 3 (any key other than 2) makes pointsHandler later deduct this
		// amount through QuMi spendPoints.
		new AwardPointsThread(3,arg0).start();

	}
	/**查看积分*/
	@Override
	public void getPoints(int arg0) {
		// A points query goes the same route as earnedPoints: the reported total is posted to the
		// server and then spent in QuMi.
		new AwardPointsThread(3,arg0).start();

	}

	/**查看积分失败*/
	@Override
	public void getPointsFailed(String arg0) {
		
	}

	/*********************** 发送任务线程及回调 ********************************/
	/**
	 * 服务器记录积分后，在对应积分墙中扣除相同积分
	 */
	@SuppressLint("HandlerLeak")
	private Handler pointsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String datas = b.getString("data");
			int num=b.getInt("num");
			int key =b.getInt("key");
			// The deduction needs only a non-null reply; the reply's content is not checked. The
			// same num that was posted to the server is what gets deducted.
			if (datas != null) {
				if(key==2){
					pobtxc.getInstance(MainActivity.this).sdgkxl(num);
				}else{
					QuMiConnect.getQumiConnectInstance().spendPoints(MainActivity.this, num);
				}
			}
		}
	};

	// 构建线程，发送请求
	class AwardPointsThread extends Thread {
      
		    private int num;
		    private int key;
		    
			public AwardPointsThread(int key,int num) {
				super();
				this.num = num;
				this.key=key;
			}

			@Override
			public void run() {
				super.run();
				try {
					String url = "http://server.example/app/giftAction!zjb";
					Map<String, String> map = new HashMap<String, String>();
					// my_id comes from InitTextView; jb carries the points amount.
					map.put("id", my_id);
					map.put("jb", String.valueOf(num));
					String data = HttpUtil.postRequest(url, map);
					
					// If postRequest throws, no message is sent, so no deduction happens.
					Message m = new Message();
					Bundle b = new Bundle();
					b.putString("data", data);
					b.putInt("key", key);
					b.putInt("num", num);
					m.setData(b);
					pointsHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	/** 完成推送事件别名 */
	@SuppressLint("HandlerLeak")
	private Handler aliasHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String data = b.getString("data");
			String alias = b.getString("alias");
			if (data != null) {
				try {
					JSONObject j = new JSONObject(data);
					// The alias is stored only when the reply's data is "1". Any other reply, or a
					// malformed one that throws JSONException, leaves the alias empty, and jpus
					// retries on the next resume.
					if (j.getString("data").equals("1")) {
						// 上传成功
						SharePreferenceUtil s=new SharePreferenceUtil(getApplicationContext(), "save_login");
						s.setalias(alias);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 构建线程，发送别名到服务器
	class addUserXxThread_test extends Thread {

		private String he_id;
		private String alias;

		public addUserXxThread_test(String id, String alias) {
			this.he_id = id;
			this.alias = alias;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://server.example/app/userXxAction!saveUserxx";
			Map<String, String> map = new HashMap<String, String>();
			map.put("Id", he_id);
			map.put("alias", alias);
			try {
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				b.putString("alias", alias);
				m.setData(b);
				aliasHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 构建线程，查询会员信息
	class LoadMemberThread extends Thread {

		private String id;

		public LoadMemberThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://server.example/app/giftAction!loadHy";
			System.out.println("开启加载会员");
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			try {
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				// loadMemberHandler parses this reply on the main thread.
				loadMemberHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* 保存会员到期日期到本地 */
	@SuppressLint("HandlerLeract")
	private Handler loadMemberHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String data = b.getString("data");
			if (data != null) {
				try {
					JSONObject jo = new JSONObject(data);
					SharePreferenceUtil s=new SharePreferenceUtil(MainActivity.this, "save_login");
					// JSONObject.getString turns an object value into its JSON text, so only a
					// literal "0" marks non-member. Otherwise data is an object whose hy_date and
					// hy_date_num DateUtil.Datecha combines into the string stored for hy. An
					// empty object stores nothing, so the next resume fetches again.
					if (jo.getString("data").equals("0")) {
						// 会员日期没有
						s.sethuiyuan("非会员");
					} else {
						JSONObject jm = jo.getJSONObject("data");
						if (jm.length() > 0) {
							// 此时是会员
							String date = jm.getString("hy_date");// 日期
							int num = jm.getInt("hy_date_num");
							String d = DateUtil.Datecha(date,
									num);
							// 加入本地存储
							s.sethuiyuan(d);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 构建线程,取消会员组
	class removefx extends Thread {

		private String id;

		public removefx(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			String url = "http://server.example/app/giftAction!removeFx";
			Log.e("删除会员", id);
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			try {
				String data = HttpUtil.postRequest(url, map);
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("data", data);
				m.setData(b);
				removeMembershipHandler.sendMessage(m);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/* 取消会员成功后在本地标记为非会员 */
	@SuppressLint("HandlerLeract")
	private Handler removeMembershipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String data = b.getString("data");
			if (data != null) {
				try {
					JSONObject jo = new JSONObject(data);
					// Only a reply of "1" marks the user as non-member locally. Otherwise the
					// stored date stays, and hy repeats the removal on the next resume.
					if (jo.getString("data").equals("1")) {
						// 删除会员
						SharePreferenceUtil s=new SharePreferenceUtil(MainActivity.this, "save_login");
						s.sethuiyuan("非会员");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};
}
