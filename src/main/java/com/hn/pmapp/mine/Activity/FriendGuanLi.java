/*
 * Hosts three friend-list fragments (Gz, Fs and Hmd) in one frame, switched by a radio group; each
 * tab has an indicator view coloured top when selected and baise otherwise. The fragment manager
 * and frame are kept in static fields so other classes can call the static changeFragment,
 * initFragment, backFragment and remove methods. Those methods only work after InitTextView has
 * stored the fields, and they act on the most recently created instance of this activity.
 */
package com.hn.pmapp.mine.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hn.pmapp.R;
import com.hn.pmapp.friends.Fragment.Fs;
import com.hn.pmapp.friends.Fragment.Gz;
import com.hn.pmapp.friends.Fragment.Hmd;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("InflateParams")
public class FriendGuanLi extends FragmentActivity {
	/**
	 * Static so that the static switching methods can reach them; they are assigned in
	 * InitTextView.
	 */
	static FragmentManager manager;
	static FrameLayout frameLayout;
	static RelativeLayout topRelativeLayout;

	/**
	 * The three fragments are created once per onCreate and reused, so switching tabs puts the
	 * same instance back into the frame.
	 */
	Fragment fsFragment;// 粉丝
	Fragment gzFragment;// 关注
	Fragment hmdFragment;// 黑名单
	View hmdIndicator;
	View gzIndicator;
	View fsIndicator;

	// 底部切换按钮
	RadioGroup bottomRg;// 底部按钮组
	RadioButton tv_fs, tv_gz, tv_hmd;
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haoyouguanli);
		InitTextView();
	}

	/**
	 * 初始化控件
	 */
	private void InitTextView() {
		manager = getSupportFragmentManager();
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		gzFragment = new Gz();
		fsFragment = new Fs();
		hmdFragment = new Hmd();
		bottomRg = (RadioGroup) findViewById(R.id.bottomRg);
		tv_gz = (RadioButton) findViewById(R.id.tv_gz);
		tv_fs = (RadioButton) findViewById(R.id.tv_fs);
		tv_hmd = (RadioButton) findViewById(R.id.tv_hmd);
		tv = (TextView) findViewById(R.id.tv_hygl_back);
		gzIndicator = findViewById(R.id.v_hygl1);
		fsIndicator = findViewById(R.id.v_hygl2);
		hmdIndicator = findViewById(R.id.v_hygl3);

		// The first tab goes in through initFragment, so it has no back-stack entry to pop.
		initFragment(gzFragment);
		tv_gz.setChecked(true);
		gzIndicator.setBackgroundResource(R.color.top);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendGuanLi.this.finish();
			}
		});
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tv_gz:
					// Each switch goes through changeFragment(f, false), which adds a back-stack
					// entry, so backFragment returns to the previous tab, not to an empty frame.
					changeFragment(gzFragment);
					gzIndicator.setBackgroundResource(R.color.top);
					fsIndicator.setBackgroundResource(R.color.baise);
					hmdIndicator.setBackgroundResource(R.color.baise);
					break;
				case R.id.tv_fs:
					changeFragment(fsFragment);
					gzIndicator.setBackgroundResource(R.color.baise);
					fsIndicator.setBackgroundResource(R.color.top);
					hmdIndicator.setBackgroundResource(R.color.baise);
					break;
				case R.id.tv_hmd:
					changeFragment(hmdFragment);
					gzIndicator.setBackgroundResource(R.color.baise);
					fsIndicator.setBackgroundResource(R.color.baise);
					hmdIndicator.setBackgroundResource(R.color.top);
					break;
				}

			}
		});
	}

	/**
	 * 切换fragment
	 */
	public static void changeFragment(Fragment f) {
		changeFragment(f, false);
	}

	/**
	 * 初始化fragment
	 */
	public static void initFragment(Fragment f) {
		changeFragment(f, true);
	}

	public static void backFragment() {
		manager.popBackStack();
	}

	/**
	 * 核心切换fragment方法
	 * 
	 * @param init
	 *            若为初始化,则不添加到回退列表
	 */
	private static void changeFragment(Fragment f, boolean init) {
		// replace removes whatever fragment currently sits in framelayout. Example: init Gz,
		// switch to Fs, and backFragment restores Gz, because only the Fs transaction was
		// recorded.
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.framelayout, f);
		if (!init)
			ft.addToBackStack(null);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	public static void remove(Fragment f) {
		// Clears the frame's child views, then installs f without a back-stack entry.
		frameLayout.removeAllViews();
		initFragment(f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes and returns false without calling super, so the back key closes the screen
		// instead of popping tab switches off the back stack.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
	}

}
