/*
 * Robolectric tests for meeting people: the flip cards, the paged search list and its saved
 * filter, another user's profile with its photos, contacts and menu, and the shared message
 * dialogs. person() registers server-side accounts with a city and optional head photo. mainAs()
 * logs one in and builds MainActivity. The list helpers then wait for the XListView to reach a row
 * count before reading rows through its adapter. breakNext makes the next call to one server
 * action fail or return unreadable text, so each error path can be checked for its dialog and for
 * closing its progress spinner.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.gghl.view.wheelcity.WheelView;
import com.hn.liaotian.ChattingActivity;
import com.hn.pmapp.Dialog.ZJBMSGDialog;
import com.hn.pmapp.Dialog.Zhuce_MSGDialog;
import com.hn.pmapp.Dialog.jfbzDialog;
import com.hn.pmapp.detail.Activity.Main;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.pmapp.fragment.AppstoreJumpActivity;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.pmapp.fragment.SearchActivity;
import com.hn.pmapp.mine.Activity.FriendGuanLi;
import com.hn.util.SharePreferenceUtil;
import com.hn.view.XListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Flip cards, the search list and its filter, another user's profile and its menu. */
public class MeetPeopleTest extends AppTestBase {

	/** A new account of that sex living in shen/shi, with an uploaded head when asked, and profile fields; {id, name, mobile}. */
	private static String[] person(String sex, String shen, String shi, boolean head, String... fields) {
		// The name is the sex plus the mobile number without its first three digits, so every
		// account's name is distinct.
		String mobile = newMobile(), name = sex + mobile.substring(3), id = register(mobile, "123456", name, sex);
		// Six fixed entries (id, name, and an area of province and city joined by a space) come
		// first, followed by any extra key/value pairs.
		String[] kv = new String[6 + fields.length];
		System.arraycopy(new String[] {"id", id, "name", name, "area", shen + " " + shi}, 0, kv, 0, 6);
		System.arraycopy(fields, 0, kv, 6, fields.length);
		action("userAction!saveUserData", kv);
		if (head) {
			// Only accounts with a head photo appear in the search list, as the noHead check below
			// shows.
			action("userPhotoAction!addPhotoHead", "id", id, "url", "http://app.example/pms/head/2.png");
		}
		return new String[] {id, name, mobile};
	}

	/** MainActivity logged in with that login city. */
	private static MainActivity mainAs(String[] me, String sex, String shi) {
		saveLogin(me[0], me[1], sex);
		// The login city saved here decides which users the search tab lists.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "save_login").setShi(shi);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The visible XListView under root. */
	private static XListView listIn(View root) {
		// A depth-first search that returns the first XListView actually on screen, so a hidden
		// list in another tab is skipped.
		if (root instanceof XListView && root.isShown()) {
			return (XListView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			XListView l = listIn(((ViewGroup) root).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** The texts of the list's rows (between its header and footer), as the adapter draws them. */
	private static String rows(XListView lv) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = lv == null ? null : lv.getAdapter();
		// Index 0 is the header and the last index is the footer, so only the rows between them
		// are read.
		for (int i = 1; a != null && i < a.getCount() - 1; i++) {
			sb.append(texts(a.getView(i, null, lv)));
		}
		return sb.toString();
	}

	/** Waits until the activity's list has that many rows. */
	private static XListView list(Activity a, int n) {
		waitUntil(n + " rows", () -> {
			XListView l = listIn(a.getWindow().getDecorView());
			// The adapter counts the header and footer too, so n rows means a count of n + 2.
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() - 2 == n;
		});
		return listIn(a.getWindow().getDecorView());
	}

	private static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The search tab of a, then the profile of its only row. */
	private static Userdetail onlyProfile(MainActivity main) {
		click(main, R.id.tv_sa);
		XListView lv = list(main, 1);
		// Position 1 is the first user row, just after the header.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, lv.getAdapter().getItemId(1));
		return next(main, Userdetail.class);
	}

	/** A choice of the profile's menu. */
	private static void menu(Userdetail ud, int item) {
		click(ud, R.id.btdo_zly);
		// The menu is a popup window, whose content view holds the menu items.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** The names in one list (tab) of the friends screen, opened from the mine tab. */
	private static String friends(MainActivity main, int tab, String name) {
		click(main, R.id.ll_haoyouguanli);
		FriendGuanLi f = next(main, FriendGuanLi.class);
		click(f, tab);
		// The friends list loads asynchronously, so the test waits for the expected name to
		// appear.
		waitUntil(name + " in the list", () -> rows(listIn(f.getWindow().getDecorView())).contains(name));
		return rows(listIn(f.getWindow().getDecorView()));
	}

	@Test
	public void flipCards() throws Exception {
		String[] me = person("男", "北京市", "东城区", false);
		MainActivity main = mainAs(me, "男", "东城区");
		// A ViewPager adapter tags its fragments as android:switcher:<pager id>:<position>.
		// Position 0 is the flip-card page.
		Object fp = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		// The cards shown are kept in the fragment's private cards field, read here by reflection.
		Field f = fp.getClass().getDeclaredField("cards");
		f.setAccessible(true);
		waitUntil("four cards", () -> main.findViewById(R.id.iv4_fp).isShown());
		JSONArray cards = (JSONArray) f.get(fp);
		for (int i = 0; i < 4; i++) {
			// A man is dealt four women's cards.
			assertEquals("女", cards.getJSONObject(i).getString("user_sex"));
		}
		JSONObject card = cards.getJSONObject(1);
		click(main, R.id.iv2_fp);
		String db = card.getString("user_saywhat");
		// The dialog shows name, age, area and only the first 8 characters of the monologue
		// followed by "...". For example, a 12-character monologue shows 8 characters; a shorter
		// one shows in full.
		assertTrue(dialogText().startsWith(card.getString("user_name") + "|" + card.getString("user_age") + "岁|北京市 东城区|独白："
				+ db.substring(0, Math.min(8, db.length())) + "...|"));
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.img).performClick();
		assertEquals(card.getString("id"), next(main, Userdetail.class).getIntent().getStringExtra("he_id"));
		d.findViewById(R.id.bt_fxx_fp).performClick();
		assertEquals(card.getString("id"), next(main, ChattingActivity.class).getIntent().getStringExtra("he_userId"));
		// Flipping again closes the dialog and loads a new JSONArray of cards.
		d.findViewById(R.id.bt_re_fp).performClick();
		assertFalse(d.isShowing());
		waitUntil("new cards", () -> main.findViewById(R.id.iv4_fp).isShown());
		assertTrue(f.get(fp) != cards);
		// ten cards a day: nine more open after the first, the eleventh is refused
		for (int i = 0; i < 9; i++) {
			click(main, R.id.iv1_fp);
			assertTrue(dialogText().contains("独白："));
		}
		// This is the eleventh card of the day.
		click(main, R.id.iv1_fp);
		assertTrue(dialogText().contains("当日翻牌次数已达10次无法继续翻牌"));
	}

	@Test
	public void flipCardsSayWhenTheCardsFailToLoad() {
		// With no answer to findFP, the flip page shows an error dialog.
		breakNext("userAction!findFP", null);
		mainAs(person("男", "北京市", "东城区", false), "男", "东城区");
		waitDialog("|出错|");
	}

	@Test
	public void searchListPagesRefreshesAndOpensProfiles() {
		String city = "玉树藏族自治州";
		Map<String, String> ids = new HashMap<>();
		for (int i = 0; i < 11; i++) {
			String[] p = person("女", "青海省", city, true);
			ids.put(p[1], p[0]);
		}
		String noHead = person("女", "青海省", city, false)[1], man = person("男", "青海省", city, true)[1];
		new Instrumentation().setInTouchMode(true); // as on a device that is being touched: no row selected
		MainActivity main = mainAs(person("男", "北京市", "东城区", false), "男", city);
		click(main, R.id.tv_sa);
		// 11 women match, so the first page holds 10 rows.
		XListView lv = list(main, 10);
		// Clicking the footer asks for the next page, bringing the count to 11.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		String all = rows(list(main, 11));
		for (String name : ids.keySet()) {
			assertTrue(name, all.contains(name));
		}
		// Users with no head photo, and users of the same sex, are left out.
		assertFalse(all.contains(noHead) || all.contains(man));
		// Two seconds pass so the list can reset its footer before it is asked for another page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// The third page is empty: a toast says so and the count stays at 11.
		waitUntil("empty page", () -> "没有人啦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, lv.getAdapter().getCount() - 2);
		long t = SystemClock.uptimeMillis();
		// A drag of 390 px within 100 ms, from y = 10 to y = 400, pulls past the header and
		// refreshes the list back to its first page of 10.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		list(main, 10);
		View row = lv.getAdapter().getView(4, null, lv);
		String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
		lv.performItemClick(row, 4, lv.getAdapter().getItemId(4));
		Userdetail ud = next(main, Userdetail.class);
		// The he_id in the profile's intent matches the id registered under the tapped row's name.
		assertEquals(ids.get(name), ud.getIntent().getStringExtra("he_id"));
		assertTrue(texts(ud).contains("|" + name + "|"));
	}

	/** Pulls the list down past its header: a refresh. */
	private static void pull(View lv) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Closes the network error dialog and lets the list reset its header and footer (2 s). */
	private static void failed() {
		waitDialog("网络出错");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void searchListSaysWhenAPageFailsAndAsksForItAgain() {
		String city = "海西蒙古族藏族自治州";
		for (int i = 0; i < 11; i++) {
			person("女", "青海省", city, true);
		}
		new Instrumentation().setInTouchMode(true); // no row selected, so the list stays at its top
		MainActivity main = mainAs(person("男", "北京市", "东城区", false), "男", city);
		click(main, R.id.tv_sa);
		XListView lv = list(main, 10);
		// The page request fails once. Clicking the footer again must load the page.
		breakNext("userAction!loadSouai", null);
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		failed();
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		list(main, 11);
		// A refresh that gets an unreadable answer empties the list down to its header and footer,
		// hence the count of 2.
		breakNext("userAction!loadSouai", "<html>");
		pull(lv);
		failed();
		assertEquals(2, lv.getCount());
		// Clicking the footer after the failed refresh loads the first page again.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		list(main, 10);
	}

	@Test
	public void filterIsSavedAndRebuildsTheSearchList() {
		String fit = person("女", "西藏自治区", "阿里地区", true, "height", "165", "weight", "55")[1];
		String tall = person("女", "西藏自治区", "阿里地区", true, "height", "175", "weight", "55")[1];
		MainActivity main = mainAs(person("男", "北京市", "东城区", false), "男", "东城区");
		click(main, R.id.tv_sa);
		click(main, R.id.tv_am);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, started.intent).setup();
		SearchActivity s = c.get();
		int[] ids = {R.id.tv_age_zytj, R.id.tv_height_zytj, R.id.tv_weight_zytj, R.id.tv_xueli_zytj};
		String[] items = {"24-29", "160-170", "50-60", "不限"};
		// Each filter row opens a choice dialog, and the matching item is clicked in it.
		for (int i = 0; i < 4; i++) {
			click(s, ids[i]);
			find(dialogView(), items[i]).performClick();
		}
		// These wheel positions give the area that the next assertion expects, 西藏自治区 阿里地区.
		click(s, R.id.tv_area_zytj);
		((WheelView) dialogView().findViewById(R.id.wheelcity_country)).setCurrentItem(27);
		((WheelView) dialogView().findViewById(R.id.wheelcity_city)).setCurrentItem(6);
		find(dialogView(), "保存").performClick();
		assertTrue(texts(s).contains("24-29岁|身高|160-170cm|体重|50-60kg|学历|不限|地区|西藏自治区 阿里地区|"));
		click(s, R.id.bt_search);
		assertTrue(s.isFinishing());
		// The filter screen is closed in full before its saved preferences are read.
		c.pause().stop().destroy();
		SharedPreferences sp = main.getSharedPreferences("save_zytj", 0);
		StringBuilder saved = new StringBuilder();
		// Each saved value is followed by one space, so an unsaved key would show up as "null".
		for (String k : new String[] {"age1", "age2", "height1", "height2", "weight1", "weight2", "xueli", "shen", "shi"}) {
			saved.append(sp.getString(k, null)).append(' ');
		}
		assertEquals("24 29 160 170 50 60 不限 西藏自治区 阿里地区 ", saved.toString());
		// Hands RESULT_OK back to MainActivity as the filter screen would, which rebuilds the
		// search list with the new filter.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		String shown = rows(list(main, 1));
		// Height 165 lies within 160–170 and so appears in the list; 175 does not.
		assertTrue(shown.contains(fit) && !shown.contains(tall));
	}

	@Test
	public void profileShowsDetailsPhotosAndContacts() throws Exception {
		String[] he = person("女", "青海省", "果洛藏族自治州", true, "age", "26", "xueli", "本科", "hunyn", "未婚", "saywhat", "周末爱爬山");
		for (String p : new String[] {"1a", "1b", "4a", "7a"}) {
			action("userPhotoAction!addPhoto", "id", he[0], "url", "http://app.example/pms/photo/" + p + ".png");
		}
		String[] me = person("男", "北京市", "东城区", false);
		MainActivity main = mainAs(me, "男", "果洛藏族自治州");
		Userdetail ud = onlyProfile(main);
		waitUntil("details", () -> texts(ud).contains("周末爱爬山"));
		assertTrue(texts(ud).contains("年龄|26|地区|青海省果洛藏族自治州|身高|168cm|体重|55kg|血型|A型|学历|本科|婚姻|未婚|"));
		click(ud, R.id.ll_zly_xc);
		Main photos = next(ud, Main.class);
		assertEquals(4, photos.getIntent().getStringArrayListExtra("photo").size());
		// The photo viewer opens on the first of the 4 photos.
		assertTrue(texts(photos).contains("1/4"));
		// short of gold: jfbzDialog, whose OK leads to the offer walls
		click(ud, R.id.bt_zly_lxfs);
		waitDialog("积分不足");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		next(ud, AppstoreJumpActivity.class);
		main.earnedPoints(600, 600);
		waitUntil("600 gold", () -> {
			try {
				return gold(me[0]) == 600;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Seeing the contacts twice leaves 100 of the 600 gold. The first view costs 500 and the
		// second costs nothing.
		for (int i = 0; i < 2; i++) {
			click(ud, R.id.bt_zly_lxfs);
			waitDialog("QQ：123456");
			assertTrue(dialogText().contains("微信：wx" + he[2]));
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			assertEquals(100, gold(me[0]));
		}
		click(ud, R.id.bt_zly_msg);
		assertEquals(he[0], next(ud, ChattingActivity.class).getIntent().getStringExtra("he_userId"));
	}

	private static Intent profileOf(String[] he) {
		return new Intent().putExtra("he_id", he[0]).putExtra("he_name", he[1]).putExtra("he_photo", "http://app.example/pms/head/2.png");
	}

	@Test
	public void profileSaysWhenItsAnswersFail() {
		String[] he = person("女", "青海省", "海南藏族自治州", true);
		String[] me = person("男", "北京市", "东城区", false);
		saveLogin(me[0], me[1], "男");
		breakNext("userAction!loadHuiyuanDetail", null);
		// The profile is started directly from extras, so the first failed answer is the profile
		// load.
		Userdetail ud = start(Userdetail.class, profileOf(he));
		waitDialog("|出错|");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		breakNext("giftAction!loadLianxi", null);
		click(ud, R.id.bt_zly_lxfs);
		// The progress dialog is captured before the error dialog replaces it, so the test can
		// check that it was closed.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitDialog("|出错|");
		assertFalse(progress.isShowing());
	}

	@Test
	public void profileMenuFollowsReportsAndBlacklists() {
		String[] he = person("女", "青海省", "黄南藏族自治州", true);
		String[] me = person("男", "北京市", "东城区", false);
		MainActivity main = mainAs(me, "男", "黄南藏族自治州");
		Userdetail ud = onlyProfile(main);
		ViewGroup strip = ud.findViewById(R.id.ll_zly_xc);
		// A user with no photos shows one placeholder child in the photo strip, and tapping it
		// opens nothing.
		waitUntil("the wxc placeholder", () -> strip.getChildCount() == 1);
		click(ud, R.id.ll_zly_xc);
		assertNull(shadowOf(ud).getNextStartedActivity());
		menu(ud, R.id.tv1_ppw);
		waitDialog("|成功|");
		// Following the same user a second time is refused.
		menu(ud, R.id.tv1_ppw);
		waitDialog("关注失败，该用户已关注");
		friends(main, R.id.tv_gz, he[1]);
		// Switches the login to her to see him among her fans, then switches back for the rest of
		// the test.
		saveLogin(he[0], he[1], "女");
		friends(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tv_fs, me[1]);
		saveLogin(me[0], me[1], "男");
		// a report needs more than two characters
		menu(ud, R.id.tv2_ppw);
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.et_ed)).setText("广告");
		edit.findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(edit, ShadowDialog.getLatestDialog());
		menu(ud, R.id.tv2_ppw);
		edit = ShadowDialog.getLatestDialog();
		((Spinner) edit.findViewById(R.id.sp_ed)).setSelection(1);
		((TextView) edit.findViewById(R.id.et_ed)).setText("发广告骚扰");
		edit.findViewById(R.id.ok).performClick();
		waitDialog("提交成功");
		menu(ud, R.id.tv3_ppw);
		waitDialog("|成功|");
		friends(main, R.id.tv_hmd, he[1]);
	}

	/** The profile of a new woman of that city, seen by a new man. */
	private static Userdetail aProfile(String shi) {
		person("女", "新疆维吾尔自治区", shi, true);
		return onlyProfile(mainAs(person("男", "北京市", "东城区", false), "男", shi));
	}

	private static void report(Userdetail ud) {
		menu(ud, R.id.tv2_ppw);
		Dialog edit = ShadowDialog.getLatestDialog();
		((TextView) edit.findViewById(R.id.et_ed)).setText("发广告骚扰");
		edit.findViewById(R.id.ok).performClick();
	}

	@Test
	public void followWithoutOrWithAnUnreadableAnswerIsToldAndTheSpinnerCloses() {
		Userdetail ud = aProfile("克孜勒苏柯尔克孜自治州");
		// A null answer means no reply at all, and "<html>" is a reply that is not JSON.
		for (String answer : new String[] {null, "<html>"}) {
			breakNext("guanzhuAction!addGuanzhu", answer);
			menu(ud, R.id.tv1_ppw);
			waitDialog("网络出错");
			assertFalse(spinning());
			ok();
		}
	}

	@Test
	public void refusedBlacklistIsNoFollowFailure() {
		Userdetail ud = aProfile("伊犁哈萨克自治州");
		// The server's refusal text must produce 拉黑失败, not the follow failure message.
		breakNext("heimingdanAction!addHeimingdan", "{\"data\":\"不能拉黑自己\"}");
		menu(ud, R.id.tv3_ppw);
		waitDialog("拉黑失败");
	}

	@Test
	public void reportWithoutOrWithAnUnreadableAnswerIsToldAndTheSpinnerCloses() {
		Userdetail ud = aProfile("巴音郭楞蒙古自治州");
		for (String answer : new String[] {null, "<html>"}) {
			breakNext("jubaoAction!addJubao", answer);
			report(ud);
			waitDialog("提交失败");
			assertFalse(spinning());
			ok();
		}
	}

	@Test
	public void messageDialogButtonsCloseTheirOwnDialog() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Each dialog is shown twice. Clicking the first one's button must close only the first
		// and leave the second showing.
		Runnable[] shows = {() -> ZJBMSGDialog.showCustomMessageOK("提示", "一", a),
				() -> new ZJBMSGDialog().showCustomMessageBUY("提示", "一", "好", a, "1"),
				() -> Zhuce_MSGDialog.showCustomMessageOK("提示", "一", a), () -> jfbzDialog.showCustomMessageOK(a)};
		int[] buttons = {R.id.ok, R.id.ok, R.id.ok, R.id.tv_jfbz};
		for (int i = 0; i < shows.length; i++) {
			shows[i].run();
			Dialog first = ShadowDialog.getLatestDialog();
			shows[i].run();
			Dialog second = ShadowDialog.getLatestDialog();
			first.findViewById(buttons[i]).performClick();
			assertFalse(first.isShowing());
			assertTrue(second.isShowing());
			second.findViewById(buttons[i]).performClick();
			assertFalse(second.isShowing());
		}
	}
}
