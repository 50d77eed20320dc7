// Stand-in for the QuMi offer-wall SDK's entry class (com.valneno.sdkoffer.QuMiConnect).
// No ads: it keeps a points balance in memory and awards nothing by itself.
package com.valneno.sdkoffer;

import android.content.Context;

public class QuMiConnect {
	public static boolean closebutton;
	public static String mUserids = "";
	public static String myappkey;
	public static int myrtime;
	public static int myirtime;
	public static boolean wlst;

	private static QuMiConnect instance;
	private QuMiNotifier notifier;
	private int points;

	public static void ConnectQuMi(Context context, String appId, String appSecret) {
		getQumiConnectInstance(context);
	}

	public static synchronized QuMiConnect getQumiConnectInstance(Context context) {
		if (instance == null) {
			instance = new QuMiConnect();
		}
		return instance;
	}

	public static QuMiConnect getQumiConnectInstance() {
		return getQumiConnectInstance(null);
	}

	/** 注册积分回调 */
	public void initOfferAd(QuMiNotifier notifier) {
		this.notifier = notifier;
	}

	/** 加积分，并把这次加的数目和余额报给回调 */
	public synchronized void awardPoints(Context context, int num) {
		points += num;
		if (notifier != null) {
			notifier.earnedPoints(num, points);
		}
	}

	/**
	 * 扣积分。成功时不回调：应用在回调里把报来的积分记到服务器再扣掉，成功也回调就会重复记账。
	 * 余额不够时不扣，回调 getPointsFailed。
	 */
	public synchronized void spendPoints(Context context, int num) {
		if (num > points) {
			if (notifier != null) {
				notifier.getPointsFailed("积分不足");
			}
			return;
		}
		points -= num;
	}

	public void showOffers(Context context) {
		OfferWallActivity.open(context, "QuMi 积分墙");
	}

	/** 替身没有横幅广告 */
	public void getDisplayAd(DisplayAdCallback callback) {
		callback.getDisplayAdResponseFailed("没有广告");
	}
}
