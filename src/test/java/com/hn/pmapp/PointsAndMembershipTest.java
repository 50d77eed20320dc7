/*
 * Drives the points centre, the offer-wall credits, buying points and buying a membership under
 * Robolectric. login registers an account, saves it and starts MainActivity, keeping the id and
 * activity in fields that later steps read; pointsCentre must therefore follow login. Points from
 * QuMiConnect and pobtxc are checked at the backend with gold and in the kits through kitPoints.
 * pay acts out a whole payment: it reads the charge the chooser sends, marks the order paid when
 * asked, runs PaymentActivity and hands its result back to the chooser.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c2dm.androida.os.pobtxc;
import com.hn.pmapp.fragment.AppstoreJumpActivity;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.pmapp.mine.Activity.Fx;
import com.hn.pmapp.pay.BuyjfActivity;
import com.hn.pmapp.pay.ChoosePayActivity;
import com.hn.pmapp.pay.ChoosePayByhyActivity;
import com.hn.util.SharePreferenceUtil;
import com.pingplusplus.android.PaymentActivity;
import com.valneno.sdkoffer.OfferWallActivity;
import com.valneno.sdkoffer.QuMiConnect;

import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points centre, offer-wall points, buying points and membership. */
public class PointsAndMembershipTest extends AppTestBase {
	/**
	 * Set by login or directly by a test, and read by gold checks and the backend calls.
	 */
	private String id;
	private MainActivity main;

	/** A new account of our own, logged in, on MainActivity. */
	private void login(String name) {
		// Every test gets a fresh account, so balances start at zero and the gold checks are
		// exact.
		id = register(newMobile(), "123456", name, "男");
		saveLogin(id, name, "男");
		prefs().setHead("http://app.example/pms/avatar.jpg");
		main = start(MainActivity.class, new Intent());
	}

	private static SharePreferenceUtil prefs() {
		return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "save_login");
	}

	/** The mine tab's 积分 row. */
	private AppstoreJumpActivity pointsCentre() {
		click(main, R.id.tv_wd);
		click(main, R.id.ll_zjf_wdm);
		return next(main, AppstoreJumpActivity.class);
	}

	/** The points an ad kit (stand-in) still holds for the user. */
	private static int kitPoints(Object kit) {
		try {
			// Reads the kit's private points field by reflection; any failure becomes an
			// AssertionError so the test fails with the cause.
			java.lang.reflect.Field f = kit.getClass().getDeclaredField("points");
			f.setAccessible(true);
			return f.getInt(kit);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pointsCentreFromTheMineTab() {
		String name = "积分" + newMobile();
		login(name);
		// the kits report points to MainActivity: credited at the backend, spent back in the kit
		pobtxc c2dm = pobtxc.getInstance(main);
		QuMiConnect qumi = QuMiConnect.getQumiConnectInstance();
		// Readings taken before the award: once MainActivity has credited the points at the
		// backend it spends them back, and the kit returns to these values.
		int c2dmBefore = kitPoints(c2dm), qumiBefore = kitPoints(qumi);
		c2dm.sdczxl(100);
		qumi.awardPoints(main, 20);
		// 100 through pobtxc plus 20 through QuMiConnect make 120 at the backend.
		waitUntil("credit", () -> gold(id) == 120 && kitPoints(c2dm) == c2dmBefore && kitPoints(qumi) == qumiBefore);

		AppstoreJumpActivity a = pointsCentre();
		assertEquals(name, text(a, R.id.tvname_apm3));
		waitUntil("balance", () -> text(a, R.id.tv_yuer).equals("120"));
		ImageView head = (ImageView) a.findViewById(R.id.riv_apm3);
		// The head comes from the saved address, whose image is 64 wide.
		waitUntil("head", () -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);

		click(a, R.id.tv_chongzhi);
		assertEquals(BuyjfActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.rl_apm3);
		assertEquals(BuyjfActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.tv_baoyue);
		assertEquals(Fx.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.tv_show_offerswall);
		OfferWallActivity wall = next(a, OfferWallActivity.class);
		assertTrue(texts(wall).matches("(QuMi|c2dm) 积分墙\\|.*"));

		View explain = a.findViewById(R.id.ll_appm);
		// The explanation is hidden at first; tv_test shows it and a second tap hides it again.
		assertEquals(View.GONE, explain.getVisibility());
		click(a, R.id.tv_test);
		assertTrue(texts(explain).contains("积分（泡泡）用来"));
		click(a, R.id.tv_test);
		assertEquals(View.GONE, explain.getVisibility());
		click(a, R.id.tv_asm_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void offerWallPointsShowInThePointsCentre() {
		login("墙" + newMobile());
		AppstoreJumpActivity a = pointsCentre();
		QuMiConnect qumi = QuMiConnect.getQumiConnectInstance();
		int before = kitPoints(qumi);
		// With the points centre in front, credits must show in its balance too: 50 from QuMi,
		// then 30 more makes 80.
		qumi.awardPoints(a, 50);
		waitUntil("QuMi points", () -> text(a, R.id.tv_yuer).equals("50") && kitPoints(qumi) == before);
		pobtxc c2dm = pobtxc.getInstance(a);
		int c2dmBefore = kitPoints(c2dm);
		c2dm.sdczxl(30);
		waitUntil("c2dm points", () -> text(a, R.id.tv_yuer).equals("80") && kitPoints(c2dm) == c2dmBefore);
		assertEquals(80, gold(id));
	}

	/** Clicks a pay button and plays the payment service: the order, the stand-in's answer, the result. */
	private String pay(Activity chooser, int button, boolean paid, String channel, int fen) throws Exception {
		click(chooser, button);
		// A one-slot array lets the polling lambda keep the intent it took, since
		// getNextStartedActivity consumes it.
		Intent[] started = new Intent[1];
		waitUntil("payment", () -> (started[0] = shadowOf(chooser).getNextStartedActivity()) != null);
		Intent i = started[0];
		// The payment is expected to go to the app's wxapi.WXPayEntryActivity, whatever the
		// channel.
		assertEquals(chooser.getPackageName() + ".wxapi.WXPayEntryActivity", i.getComponent().getClassName());
		JSONObject charge = new JSONObject(i.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
		assertEquals(channel, charge.getString("channel"));
		// The amount is in fen: ￥6 is 600 and ￥98 is 9800.
		assertEquals(fen, charge.getInt("amount"));
		String order = charge.getString("order_no");
		// Only a paid order is marked at the payment service; an unpaid one must give no success
		// dialog and no points.
		if (paid) {
			post("http://pay.example/stub/pay", "order_no", order);
		}
		PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
		waitUntil("payment answer", p::isFinishing);
		// Hands PaymentActivity's result code and intent back to the chooser, as the system would
		// on return, then idles the looper so the chooser handles it.
		shadowOf(chooser).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return order;
	}

	@Test
	public void buyPoints() throws Exception {
		login("买" + newMobile());
		AppstoreJumpActivity a = pointsCentre();
		click(a, R.id.tv_chongzhi);
		BuyjfActivity buy = next(a, BuyjfActivity.class);
		int[] packs = {R.id.rl_by_6, R.id.rl_by_18, R.id.rl_by_30, R.id.rl_by_60, R.id.rl_by_100, R.id.rl_by_198};
		// Points per pack as shown: ￥6 gives 900, 150 per yuan, and larger packs give more per
		// yuan, up to 46200 for ￥198.
		String[] shown = {"900 ￥6", "2700 ￥18", "5940 ￥30", "11550 ￥60", "19800 ￥100", "46200 ￥198"};
		for (int k = 0; k < packs.length; k++) {
			click(buy, packs[k]);
			ChoosePayActivity c = next(buy, ChoosePayActivity.class);
			assertEquals(shown[k], text(c, R.id.tv_cjf) + " " + text(c, R.id.tv_money));
		}
		click(buy, R.id.rl_by_6);
		ChoosePayActivity c = next(buy, ChoosePayActivity.class);
		// iv_yl is not offered yet: it only toasts and starts nothing.
		click(c, R.id.iv_yl);
		assertEquals("近期开放", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c).getNextStartedActivity());

		pay(c, R.id.iv_zfb, false, "alipay", 600);
		assertFalse(dialogText().contains("购买成功"));
		assertEquals(0, gold(id));
		// Paying the ￥6 pack by wx credits its 900 points, visible in a freshly opened points
		// centre.
		String order = pay(c, R.id.iv_wx, true, "wx", 600);
		waitDialog("购买成功！订单号为:" + order);
		AppstoreJumpActivity again = pointsCentre();
		waitUntil("bought balance", () -> text(again, R.id.tv_yuer).equals("900"));

		click(c, R.id.tv_dd_back);
		assertTrue(c.isFinishing());
		click(buy, R.id.tv_byjf_back);
		assertTrue(buy.isFinishing());
	}

	@Test
	public void membershipTellsWhenTheDateCannotBeLoaded() {
		id = register(newMobile(), "123456", "会员" + newMobile(), "男");
		saveLogin(id, "会员", "男");
		breakNext("giftAction!loadHy", null);
		Fx fx = start(Fx.class, new Intent());
		waitDialog("网络出错");
		// When loading fails, the expiry date row stays hidden.
		assertEquals(View.GONE, fx.findViewById(R.id.tv_date_bpp).getVisibility());
	}

	@Test
	public void membership() throws Exception {
		login("会员" + newMobile());
		waitUntil("membership loaded", () -> prefs().gethuiyuan().equals("非会员"));
		AppstoreJumpActivity a = pointsCentre();
		click(a, R.id.tv_baoyue);
		Fx fx = next(a, Fx.class);
		int[] plans = {R.id.bt_98, R.id.bt_198, R.id.bt_298, R.id.bt_398};
		String[] prices = {"98", "198", "298", "398"}, days = {"30", "90", "180", "365"};
		ChoosePayByhyActivity c = null;
		// The loop runs from 398 down to 98, so the chooser left in c is the 98 plan of 30 days,
		// the one paid below.
		for (int k = 3; k >= 0; k--) {
			click(fx, plans[k]);
			c = next(fx, ChoosePayByhyActivity.class);
			assertEquals(prices[k] + days[k], c.getIntent().getStringExtra("buy") + c.getIntent().getStringExtra("day"));
			assertEquals("￥" + prices[k], text(c, R.id.tv_money));
			assertEquals(View.GONE, c.findViewById(R.id.rll).getVisibility());
		}
		assertEquals(View.GONE, fx.findViewById(R.id.tv_date_bpp).getVisibility());
		// 98 yuan is sent as 9800 fen; a paid order extends membership 30 days from today.
		String order = pay(c, R.id.iv_zfb, true, "alipay", 9800);
		waitDialog("购买成功！订单号为:" + order);
		String end = LocalDate.now().plusDays(30).toString();
		click(a, R.id.tv_baoyue);
		Fx shown = next(a, Fx.class);
		waitUntil("Fx date", () -> text(shown, R.id.tv_date_bpp).equals("服务到期时间：" + end) && prefs().gethuiyuan().equals(end));
		click(shown, R.id.tv_bpp_back);
		assertTrue(shown.isFinishing());

		// MainActivity loads a membership when none is saved
		prefs().sethuiyuan("");
		start(MainActivity.class, new Intent());
		waitUntil("member date", () -> prefs().gethuiyuan().equals(end));

		// an expired one is ended at the backend
		prefs().sethuiyuan("2000-01-01");
		start(MainActivity.class, new Intent());
		waitUntil("ended", () -> prefs().gethuiyuan().equals("非会员"));
		assertEquals("{\"data\":\"0\"}", action("giftAction!loadHy", "id", id).replace(" ", ""));
	}

	@Test
	public void payChoosersTakeAPriceWithFenAndRefuseAnAnswerThatIsNoOrder() throws Exception {
		login("分" + newMobile());
		for (Class<? extends Activity> type : List.of(ChoosePayActivity.class, ChoosePayByhyActivity.class)) {
			// A price with fen, 9.9, must become 990 in the charge.
			Activity c = start(type, new Intent().putExtra("buy", "9.9").putExtra("day", "30"));
			// The first order answer is HTML, not an order: the chooser shows the network error
			// and starts no payment.
			breakNext("userXxAction!zfBy", "<html>");
			click(c, R.id.iv_wx);
			waitDialog("网络出错");
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			assertNull(shadowOf(c).getNextStartedActivity());
			pay(c, R.id.iv_wx, false, "wx", 990);
		}
	}

	@Test
	public void payChoosersGoBackWithoutALogin() {
		for (Class<? extends Activity> type : List.of(ChoosePayActivity.class, ChoosePayByhyActivity.class)) {
			// Without a saved login, and with no day extra, the back button must still close each
			// chooser.
			Activity c = start(type, new Intent().putExtra("buy", "6"));
			click(c, R.id.tv_dd_back);
			assertTrue(c.isFinishing());
		}
	}
}
