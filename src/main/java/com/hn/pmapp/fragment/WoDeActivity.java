/*
 * Builds the "mine" tab: inflates the profile layout, shows the signed-in user's name and head
 * image from the "save_login" preferences, and sends taps on its rows to the profile, friends,
 * album, feedback, MianDaRao and rating screens. onCreateView attaches the click handlers only
 * when the network is up. onClick reads the stored login id again on every tap. onResume reloads
 * the name and head each time the page comes back, and it pairs with onPause to report page start
 * and end to Umeng analytics.
 */
package com.hn.pmapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.pmapp.R;
import com.hn.pmapp.mine.Activity.FriendGuanLi;
import com.hn.pmapp.mine.Activity.Gerenziliao;
import com.hn.pmapp.mine.Activity.MianDaRao;
import com.hn.pmapp.mine.Activity.Xiangce;
import com.hn.util.ChangeIMGUrlUtil;
import com.hn.util.Common;
import com.hn.util.ImageLoader;
import com.hn.util.NetUtil;
import com.hn.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

@SuppressLint({ "HandlerLeak", "CommitPrefEdits" })
public class WoDeActivity extends Fragment implements View.OnClickListener{
	LinearLayout ll_zjf_wdm,ll_xiangce,ll_haoyouguanli,ll_kefu,ll_tuichudenglu,ll_rzzx;
	private ImageView iv_wm_head;
	
	private TextView tv,tv_wm_grzl,tv_wm_name;
	View rootView;
	// The same key is passed to onPageStart and onPageEnd, so Umeng can pair the two ends of one
	// visit.
	private final String mPageName = "WoDeActivity";
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.wode_main1,container, false);
		// Set on every view creation; the friends fragments set the same value.
		Common.whichPage=1;
		ll_xiangce=(LinearLayout)rootView.findViewById(R.id.ll_xiangce);
		ll_haoyouguanli=(LinearLayout)rootView.findViewById(R.id.ll_haoyouguanli);
		ll_kefu=(LinearLayout)rootView.findViewById(R.id.ll_kefu);
		ll_rzzx=(LinearLayout)rootView.findViewById(R.id.ll_rzzx);
		ll_zjf_wdm=(LinearLayout)rootView.findViewById(R.id.ll_zjf_wdm);
		tv_wm_grzl=(TextView)rootView.findViewById(R.id.tv_wm_grzl);
		tv_wm_name=(TextView)rootView.findViewById(R.id.tv_wm_name);
		iv_wm_head=(ImageView)rootView.findViewById(R.id.iv_wm_head);
		// When offline, no listener is attached, so the rows stay inert for the life of this view.
		// Name and head are still filled in later by onResume.
		if (NetUtil.isNetConnected(getActivity())) {
			ll_xiangce.setOnClickListener(this);
			ll_haoyouguanli.setOnClickListener(this);
			ll_kefu.setOnClickListener(this);
			ll_rzzx.setOnClickListener(this);
			tv_wm_grzl.setOnClickListener(this);
			ll_zjf_wdm.setOnClickListener(this);
			SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
					getActivity(), "save_login");
			tv_wm_name.setText(sharePreferenceUtil.getName());
			new ImageLoader(iv_wm_head).execute(ChangeIMGUrlUtil
					.ciuu(sharePreferenceUtil.getHead()));
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// A fresh reader per tap, so the id sent is whatever login is stored at the moment of the
		// click.
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getActivity(), "save_login");
		switch (v.getId()) {
		case R.id.tv_wm_grzl://个人资料
			Intent gerenziliao=new Intent(getActivity(), Gerenziliao.class);
			// The profile, friends and album screens each get the signed-in user's id under "id".
			// The MianDaRao and rating screens get no extras.
			gerenziliao.putExtra("id", sharePreferenceUtil.getid());
			startActivity(gerenziliao);
			break;
		case R.id.ll_haoyouguanli://好友关注列表
			Intent haoyouguanli=new Intent(getActivity(), FriendGuanLi.class);
			haoyouguanli.putExtra("id", sharePreferenceUtil.getid());
			startActivity(haoyouguanli);
			break;
		case R.id.ll_xiangce://相册
			Intent xiangce=new Intent(getActivity(), Xiangce.class);
			xiangce.putExtra("id", sharePreferenceUtil.getid());
			startActivity(xiangce);
			break;
		case R.id.ll_kefu://联系客服
			// Opens the feedback screen that ships with the Umeng feedback SDK, not an app
			// activity.
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			// 打开SDK自带的反馈界面
			agent.startFeedbackActivity();
			break;
		case R.id.ll_rzzx:
			Intent miandarao = new Intent(getActivity(), MianDaRao.class);
			startActivity(miandarao);
			break;
			case R.id.ll_zjf_wdm:
				// 去评分
				Intent intent5 = new Intent(getActivity(),
						AppstoreJumpActivity.class);
				startActivity(intent5);
				break;
		default:
			break;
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
	    // Must be balanced by the onPageEnd in onPause, or the page visit is left open.
	    MobclickAgent.onPageStart(mPageName);
	    SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
				getActivity(), "save_login");
		// Runs on every resume, including the first one right after onCreateView. When online,
		// name and head are therefore loaded twice on first display, and any values stored while
		// another screen was on top appear on return.
		tv_wm_name.setText(sharePreferenceUtil.getName());
		new ImageLoader(iv_wm_head).execute(ChangeIMGUrlUtil
				.ciuu(sharePreferenceUtil.getHead()));
	}

}
