/*
 * Drives the mine tab of MainActivity and each screen it opens (profile, head, album, friends,
 * settings, password, monologue) against the backend, under Robolectric. Most tests first call
 * mine to save a login and head in the save_login preferences, then build MainActivity and switch
 * to the tab. Screens are reached by clicking and fetching the next started activity, and results
 * from the camera or gallery are fed back through receiveResult. Failures are provoked with
 * breakNext before the click that sends the request; each test then expects the matching error
 * dialog or toast. Saved state is read back through prefs and the backend's own actions.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jpushdemo.ExampleApplication;
import com.example.testpic.TestPicActivity;
import com.gghl.view.wheelcity.WheelView;
import com.hn.model.User;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.pmapp.fragment.AppstoreJumpActivity;
import com.hn.pmapp.fragment.MailService;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.pmapp.login.InitAcivity;
import com.hn.pmapp.login.LoginActivity;
import com.hn.pmapp.mine.Activity.ChangePassword;
import com.hn.pmapp.mine.Activity.FriendGuanLi;
import com.hn.pmapp.mine.Activity.Gerenziliao;
import com.hn.pmapp.mine.Activity.MianDaRao;
import com.hn.pmapp.mine.Activity.SayWhat;
import com.hn.pmapp.mine.Activity.Xiangce;
import com.hn.pmapp.mine.Activity.head;
import com.hn.util.SharePreferenceUtil;
import com.umeng.fb.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab (我的) and the screens it opens: profile, head, album, friends, settings. */
public class MineTabTest extends AppTestBase {

	/** Logs the account in (as LoginActivity saves it) and opens the mine tab of MainActivity. */
	private ActivityController<MainActivity> mine(String id, String name) {
		saveLogin(id, name, "男");
		// A head address is saved too, so the mine tab has a picture to load; the tests expect the
		// image at this address to decode 64 wide.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "save_login").setHead("http://app.example/pms/avatar.jpg");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The activity opens on another tab; tv_wd switches it to the mine tab, whose views the
		// tests then look up on the same activity.
		click(c.get(), R.id.tv_wd);
		return c;
	}

	/**
	 * Reads save_login with private mode (0); a key that is missing comes back as "", so cleared
	 * and never-set keys compare the same.
	 */
	private static String prefs(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("save_login", 0).getString(key, "");
	}

	/** Taps the view showing exactly this text in the newest dialog. */
	private static void tapInDialog(String text) {
		// Only the newest dialog is searched, so the option sheet or confirm dialog must already
		// be showing when this runs.
		Dialog d = ShadowDialog.getLatestDialog();
		View v = find(d.getWindow().getDecorView(), text);
		assertTrue("no " + text + " in " + dialogText(), v != null);
		v.performClick();
		// Idles the main looper so work posted by the click, such as a started activity or a
		// toast, has run before the caller checks it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Whether the image shows a picture this wide (the layouts' placeholders are 96 wide). */
	private static boolean shows(View iv, int width) {
		// A placeholder may be a non-bitmap drawable, so the instanceof check makes this return
		// false rather than fail while the picture is still loading.
		Drawable d = ((ImageView) iv).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
	}

	/** Chooses a small JPEG in the gallery for TestPicActivity, as the device would; its bytes. */
	private static byte[] pick(TestPicActivity t) throws Exception {
		// The 29×31 size is odd on purpose: no placeholder or server head has that width, so
		// shows(…, 29) later proves this exact file was used.
		File f = new File(t.getCacheDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(29, 31, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(t, R.id.bt_testpic_choose);
		// The chooser is expected to ask for content through ACTION_GET_CONTENT; the file's URI is
		// handed back as if the device's gallery returned it.
		Intent i = shadowOf(t).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
		shadowOf(t).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The bytes are read after the result is delivered, so the caller can compare them byte
		// for byte with what the backend later serves.
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void mineTabShowsNameAndHeadAndOpensItsScreens() {
		// The name takes part of a fresh mobile number, so each run gets a name no other account
		// holds.
		String name = "我" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		MainActivity main = mine(id, name).get();
		assertEquals(name, text(main, R.id.tv_wm_name));
		// 64 is the width of the image at the saved head address; a placeholder is 96 wide, so
		// this waits until the download has replaced it.
		waitUntil("saved head (64 wide) shown", () -> shows(main.findViewById(R.id.iv_wm_head), 64));
		Object[][] items = {{R.id.tv_wm_grzl, Gerenziliao.class}, {R.id.ll_haoyouguanli, FriendGuanLi.class},
				{R.id.ll_xiangce, Xiangce.class}, {R.id.ll_rzzx, MianDaRao.class},
				{R.id.ll_zjf_wdm, AppstoreJumpActivity.class}, {R.id.ll_kefu, FeedbackActivity.class}};
		// Each row is clicked in turn and must start exactly the paired activity;
		// getNextStartedActivity consumes the intent, so every click is checked alone.
		for (int n = 0; n < items.length; n++) {
			click(main, (Integer) items[n][0]);
			Intent i = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) items[n][1]).getName(), i.getComponent().getClassName());
			// Only the first three rows (profile, friends, album) are expected to carry the user's
			// id as the "id" extra.
			if (n < 3) {
				assertEquals(id, i.getStringExtra("id"));
			}
		}
	}

	@Test
	public void headFromCameraAndGalleryIsUploadedAndShown() throws Exception {
		String name = "头" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		ActivityController<MainActivity> mc = mine(id, name);
		click(mc.get(), R.id.tv_wm_grzl);
		// MainActivity is paused and stopped while the profile is on top, so the restart at the
		// end of this test runs the tab's resume path and reloads the head.
		mc.pause().stop();
		Gerenziliao g = next(mc.get(), Gerenziliao.class);
		waitUntil("profile loaded", () -> text(g, R.id.tv_grzl_name).equals(name));
		// no storage: the camera is not asked
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(g, R.id.iv_grzl);
		tapInDialog("用相机更换头像");
		assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(g).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(g, R.id.iv_grzl);
		tapInDialog("用相机更换头像");
		Intent camera = shadowOf(g).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns a 37×23 bitmap in the "data" extra; 37 is the width later checked on
		// the uploaded file.
		shadowOf(g).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888)));
		waitDialog("上传成功");
		String head = prefs("head");
		// An upload stores a new address under the user's id folder, replacing the default head in
		// save_login.
		assertTrue(head, head.startsWith("http://app.example/pms/" + id + "/"));
		assertTrue(action("userAction!loadhead", "id", id).contains(head));
		// Downloads the stored head to prove the camera bitmap itself was uploaded: width 37, not
		// the 64 of the default.
		try (InputStream in = new URL(head).openStream()) {
			assertEquals(37, BitmapFactory.decodeStream(in).getWidth());
		}
		// saving the profile afterwards is still a profile save
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		click(g, R.id.bt_grzl);
		waitUntil("saved", () -> dialogText().equals("提示|成功|确定|"));
		// Saving the profile after an upload must keep the uploaded head rather than write an
		// older address back.
		assertEquals(head, prefs("head"));
		// the gallery: TestPicActivity sets the chosen picture as the head
		click(g, R.id.iv_grzl);
		tapInDialog("去相册选择头像");
		TestPicActivity t = next(g, TestPicActivity.class);
		// keys "0" marks a head pick; the album passes "1", and the head screen also sends "0".
		assertEquals("0", t.getIntent().getStringExtra("keys"));
		byte[] jpeg = pick(t);
		// TestPicActivity finishes itself once the upload is done, so isFinishing marks the end of
		// the upload.
		waitUntil("gallery head uploaded", t::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(action("userAction!loadhead", "id", id).contains(prefs("head")));
		try (InputStream in = new URL(prefs("head")).openStream()) {
			assertTrue(Arrays.equals(jpeg, in.readAllBytes()));
		}
		g.finish();
		mc.restart().resume();
		// After restart and resume the mine tab must show the gallery picture, known by its width
		// of 29.
		waitUntil("new head on the mine tab", () -> shows(mc.get().findViewById(R.id.iv_wm_head), 29));
	}

	@Test
	public void profileTellsWhenLoadingSavingOrUploadingFails() {
		String name = "败" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		// Starts the profile screen directly instead of through the tab, so the first request made
		// is the one broken just after.
		saveLogin(id, name, "男");
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "save_login").setHead("http://app.example/pms/avatar.jpg");
		breakNext("userAction!loadMyDetail", null);
		Gerenziliao g = start(Gerenziliao.class, new Intent().putExtra("id", id));
		waitDialog("出错");
		ok();
		// Two failures are tried per save: a null answer and an HTML body instead of JSON; both
		// must end in the same error dialog.
		for (String answer : new String[] {null, "<html>"}) {
			breakNext("userAction!saveUserData", answer);
			click(g, R.id.bt_grzl);
			waitDialog("出错");
			ok();
		}
		// the camera head: the request fails, or the backend refuses the address
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The second answer is well-formed but has data "0", which the screen must treat as a
		// refused upload, not a success.
		for (String answer : new String[] {null, "{\"data\":\"0\"}"}) {
			breakNext("userPhotoAction!addPhotoHead", answer);
			click(g, R.id.iv_grzl);
			tapInDialog("用相机更换头像");
			Intent camera = shadowOf(g).getNextStartedActivityForResult().intent;
			shadowOf(g).receiveResult(camera, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888)));
			waitDialog("上传失败");
			// The progress indicator must be gone once the failure is shown, or the screen would
			// stay blocked.
			assertFalse(spinning());
			ok();
		}
		// No failed upload may touch the saved head, which is still the default set at the start.
		assertEquals("http://app.example/pms/avatar.jpg", prefs("head"));
	}

	/** Types into the newest InputDialog and confirms. */
	private static void input(Activity a, int field, String text) {
		click(a, field);
		// The dialog is fetched after the click, so it is the InputDialog this field just opened.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_iptd)).setText(text);
		d.findViewById(R.id.tv_in).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The order here is the order of the expected string built in
	 * profileEditsAreSavedAndShownAgain, and the reload check splits that string by index, so the
	 * two must stay aligned.
	 */
	private static final int[] FIELDS = {R.id.tv_grzl_name, R.id.tv_grzl_age, R.id.tv_grzl_area, R.id.tv_grzl_height,
			R.id.tv_grzl_weight, R.id.tv_grzl_xuexing, R.id.tv_grzl_xueli, R.id.tv_grzl_hunyin, R.id.tv_grzl_qq,
			R.id.tv_grzl_weixin, R.id.tv_grzl_mm, R.id.tv_grzl_saywhat};

	@Test
	public void profileEditsAreSavedAndShownAgain() {
		// A second account holds this name, so renaming to it at the end must be refused by the
		// backend.
		String taken = "占" + newMobile().substring(7);
		register(newMobile(), "123456", taken, "女");
		String name = "资" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		ActivityController<MainActivity> mc = mine(id, name);
		click(mc.get(), R.id.tv_wm_grzl);
		Gerenziliao g = next(mc.get(), Gerenziliao.class);
		waitUntil("profile loaded", () -> text(g, R.id.tv_grzl_name).equals(name));
		// The values of a newly registered account as the backend returns them; the edits below
		// must all differ from these.
		assertEquals("25岁|北京市 东城区|123456", text(g, R.id.tv_grzl_age) + "|" + text(g, R.id.tv_grzl_area) + "|"
				+ text(g, R.id.tv_grzl_qq));
		// The name is longer than six characters; the screen keeps only the first six, which every
		// later check compares with substring(0, 6).
		String newName = "改名" + newMobile().substring(5);
		input(g, R.id.tv_grzl_name, newName);
		// 23 characters are typed and the screen is expected to keep 21, as the last field of the
		// expected string shows.
		input(g, R.id.tv_grzl_saywhat, "一二三四五六七八九十一二三四五六七八九十一二三");
		input(g, R.id.tv_grzl_qq, "987654321");
		input(g, R.id.tv_grzl_weixin, "wx_new");
		input(g, R.id.tv_grzl_mm, "momo_new");
		Object[][] sheets = {{R.id.tv_grzl_age, "30"}, {R.id.tv_grzl_height, "172"}, {R.id.tv_grzl_weight, "60"},
				{R.id.tv_grzl_xuexing, "AB型"}, {R.id.tv_grzl_xueli, "高中及中专"}, {R.id.tv_grzl_hunyin, "未婚"}};
		// Each of these fields opens an option sheet; the listed text is tapped in the newest
		// dialog.
		for (Object[] sheet : sheets) {
			click(g, (Integer) sheet[0]);
			tapInDialog((String) sheet[1]);
		}
		click(g, R.id.tv_grzl_area);
		// The wheel dialog is read from its decor view; indices 2 and 1 are expected to land on
		// 上海市 and 徐汇区.
		View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) wheels.findViewById(R.id.wheelcity_country)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.wheelcity_city)).setCurrentItem(1);
		tapInDialog("保存");
		StringBuilder shown = new StringBuilder();
		for (int f : FIELDS) {
			shown.append(text(g, f)).append('|');
		}
		// The screen adds units: 30 becomes 30岁, 172 becomes 172cm and 60 becomes 60kg; the name
		// is cut to six characters and the monologue to 21.
		assertEquals(newName.substring(0, 6) + "|30岁|上海市 徐汇区|172cm|60kg|AB型|高中及中专|未婚|987654321|wx_new|momo_new|"
				+ "一二三四五六七八九十一二三四五六七八九十一|", shown.toString());
		click(g, R.id.bt_grzl);
		waitUntil("saved", () -> dialogText().equals("提示|成功|确定|"));
		// A successful save writes the trimmed name back into save_login as well.
		assertEquals(newName.substring(0, 6), prefs("name"));
		g.finish();
		click(mc.get(), R.id.tv_wm_grzl);
		// A fresh Gerenziliao reloads everything from the backend, so matching fields prove the
		// save rather than the old screen's state.
		Gerenziliao again = next(mc.get(), Gerenziliao.class);
		waitUntil("profile reloaded", () -> text(again, R.id.tv_grzl_name).equals(newName.substring(0, 6)));
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(shown.toString().split("\\|")[i], text(again, FIELDS[i]));
		}
		// a name that another account holds: the backend's reason, and the saved name stays
		input(again, R.id.tv_grzl_name, taken);
		click(again, R.id.bt_grzl);
		// The backend's own reason is shown, and the saved name in save_login stays unchanged.
		waitDialog("昵称已被人使用");
		assertEquals(newName.substring(0, 6), prefs("name"));
	}

	/** The image of a tile of the album grid, as the grid shows it. */
	private static View tile(Xiangce x, int position) {
		GridView gv = x.findViewById(R.id.gridView1);
		// Builds the tile afresh through the adapter, as the grid would, so the test needs no
		// laid-out grid to reach a tile's image.
		return gv.getAdapter().getView(position, null, gv).findViewById(R.id.imgv_xcimg);
	}

	private static int tiles(Xiangce x) {
		GridView gv = x.findViewById(R.id.gridView1);
		// Before the album has loaded the grid has no adapter, which counts as zero tiles.
		return gv.getAdapter() == null ? 0 : gv.getAdapter().getCount();
	}

	@Test
	public void albumAddsAndDeletesPhotos() throws Exception {
		String name = "册" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "女");
		ActivityController<MainActivity> mc = mine(id, name);
		click(mc.get(), R.id.ll_xiangce);
		Intent open = shadowOf(mc.get()).getNextStartedActivity();
		ActivityController<Xiangce> xc = Robolectric.buildActivity(Xiangce.class, open).setup();
		// An empty album still shows one tile, which opens the picker when tapped.
		waitUntil("album loaded", () -> tiles(xc.get()) == 1);
		tile(xc.get(), 0).performClick();
		xc.pause().stop();
		TestPicActivity t = next(xc.get(), TestPicActivity.class);
		// keys "1" asks TestPicActivity to add the pick to the album instead of setting it as the
		// head.
		assertEquals("1", t.getIntent().getStringExtra("keys"));
		pick(t);
		waitUntil("photo uploaded", t::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// An album upload must leave the saved head as it was.
		assertEquals("http://app.example/pms/avatar.jpg", prefs("head"));
		xc.restart().resume();
		// One photo plus the adding tile makes two tiles once the resumed album reloads.
		waitUntil("photo in the album", () -> tiles(xc.get()) == 2);
		String photos = action("userAction!loadUserphoto", "id", id);
		assertTrue(photos, photos.contains("http://app.example/pms/" + id + "/"));
		Xiangce before = xc.get();
		// With a photo present, tile 0 is that photo; tapping it opens a dialog whose delete
		// button removes it.
		tile(before, 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imgdeletedialog).performClick();
		// After a delete the album activity is recreated, so the controller's activity differs
		// from before and the grid is back to one tile.
		waitUntil("album recreated", () -> xc.get() != before && tiles(xc.get()) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(action("userAction!loadUserphoto", "id", id).contains("\"rows\":[]"));
	}

	@Test
	public void albumTellsWhenLoadingFails() {
		String id = register(newMobile(), "123456", "册" + newMobile().substring(7), "女");
		breakNext("userAction!loadUserphoto", null);
		start(Xiangce.class, new Intent().putExtra("id", id));
		waitDialog("出错");
	}

	/** The user rows of an XListView (without its header and footer). */
	private static int rows(ListView lv) {
		// An XListView counts its header and footer as rows; both are subtracted, and no list or
		// no adapter counts as zero.
		return lv == null || lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void friendsTabsListFollowsFansAndBlacklist() {
		String name = "友" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		// Eleven follows make one more than a first page of ten, so loading more must add exactly
		// one row.
		for (int he = 1; he <= 11; he++) {
			action("guanzhuAction!addGuanzhu", "id", id, "like_id", String.valueOf(he));
		}
		String fan = register(newMobile(), "123456", "粉" + newMobile().substring(7), "女");
		action("guanzhuAction!addGuanzhu", "id", fan, "like_id", id);
		action("heimingdanAction!addHeimingdan", "id", id, "like_id", "12");
		ActivityController<MainActivity> mc = mine(id, name);
		click(mc.get(), R.id.ll_haoyouguanli);
		FriendGuanLi f = next(mc.get(), FriendGuanLi.class);
		ListView gz = f.findViewById(R.id.xListView_gz);
		waitUntil("first page of follows", () -> rows(gz) == 10);
		// The last adapter position is the footer; clicking it asks for the next page.
		gz.getAdapter().getView(gz.getCount() - 1, null, gz).performClick();
		waitUntil("second page of follows", () -> rows(gz) == 11);
		// Position 1 is the first user, since position 0 is the header; the same offset is used
		// for the fans and blacklist.
		gz.performItemClick(null, 1, gz.getAdapter().getItemId(1));
		Intent detail = shadowOf(f).getNextStartedActivity();
		assertEquals(Userdetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(((User) gz.getItemAtPosition(1)).getId()), detail.getStringExtra("he_id"));
		click(f, R.id.tv_fs);
		waitUntil("fans", () -> rows(f.findViewById(R.id.xListView_fs)) == 1);
		assertEquals(Integer.parseInt(fan), ((User) ((ListView) f.findViewById(R.id.xListView_fs)).getItemAtPosition(1)).getId());
		click(f, R.id.tv_hmd);
		waitUntil("blacklist", () -> rows(f.findViewById(R.id.xListView_hmd)) == 1);
		assertEquals(12, ((User) ((ListView) f.findViewById(R.id.xListView_hmd)).getItemAtPosition(1)).getId());
	}

	/** Closes the network error dialog and lets the list reset its header and footer (2 s). */
	private static void failed() {
		waitDialog("网络出错");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Two seconds of looper time let the list finish resetting its header and footer before
		// the next request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void loadMore(ListView lv) {
		// The last adapter position is the footer, whose click loads the next page, as in
		// friendsTabsListFollowsFansAndBlacklist.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	@Test
	public void friendsTabsSayWhenAPageFailsAndAskForItAgain() {
		String name = "败" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		// Each pass adds a follow, a fan and a blocked account, so every tab has 11 entries: a
		// first page of 10 and a second of 1.
		for (int k = 0; k < 11; k++) {
			String other = register(newMobile(), "123456", "友" + k, "女");
			action("guanzhuAction!addGuanzhu", "id", id, "like_id", other);
			action("guanzhuAction!addGuanzhu", "id", other, "like_id", id);
			action("heimingdanAction!addHeimingdan", "id", id, "like_id", register(newMobile(), "123456", "黑" + k, "女"));
		}
		new Instrumentation().setInTouchMode(true); // no row selected, so the lists stay at their tops
		ActivityController<MainActivity> mc = mine(id, name);
		click(mc.get(), R.id.ll_haoyouguanli);
		FriendGuanLi f = next(mc.get(), FriendGuanLi.class);
		int[] tabs = {R.id.tv_gz, R.id.tv_fs, R.id.tv_hmd}, lists = {R.id.xListView_gz, R.id.xListView_fs, R.id.xListView_hmd};
		String[] actions = {"friendsAction!listGuanzhu", "friendsAction!listFensi", "friendsAction!listHeimingdan"};
		for (int t = 0; t < 3; t++) {
			click(f, tabs[t]);
			int list = lists[t];
			waitUntil("first page", () -> rows(f.findViewById(list)) == 10);
			ListView lv = f.findViewById(list);
			// The footer request fails first; clicking the footer again must fetch the same second
			// page.
			breakNext(actions[t], null);
			loadMore(lv);
			failed();
			loadMore(lv);
			waitUntil("second page", () -> rows(lv) == 11);
			breakNext(actions[t], "<html>");
			// Down at y 10, a move to y 400 and an up pull the list down by 390 px, which
			// refreshes it from the first page.
			long at = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_UP, 10, 400, 0));
			failed();
			// A failed refresh leaves the list empty; the footer then reloads the first page of
			// ten.
			assertEquals(0, rows(lv));
			loadMore(lv);
			waitUntil("first page again", () -> rows(lv) == 10);
		}
	}

	@Test
	public void settingsKeepTheNoDisturbBoxAndLogoutClearsTheLogin() {
		String name = "设" + newMobile().substring(7);
		String id = register(newMobile(), "123456", name, "男");
		Application app = RuntimeEnvironment.getApplication();
		// Other saved preferences that logout must also clear.
		app.getSharedPreferences("save_zytj", 0).edit().putString("age", "20").commit();
		app.getSharedPreferences("save_grzl", 0).edit().putString("k", "v").commit();
		MainActivity main = mine(id, name).get();
		click(main, R.id.ll_rzzx);
		MianDaRao m = next(main, MianDaRao.class);
		SharedPreferences box = app.getSharedPreferences("save_miandarao", 0);
		// Ticking box 5 saves true under key "5" and clears ExampleApplication.miandarao;
		// unticking reverses both.
		click(m, R.id.cb5_mdr);
		assertTrue(box.getBoolean("5", false) && !ExampleApplication.miandarao);
		click(m, R.id.cb5_mdr);
		assertTrue(!box.getBoolean("5", true) && ExampleApplication.miandarao);
		// Both databases must exist before logout, so their absence afterwards proves logout
		// deleted them.
		assertTrue(app.getDatabasePath("user.db").exists() && app.getDatabasePath("message.db").exists());
		click(m, R.id.tv_remove);
		ShadowDialog.getLatestDialog().findViewById(R.id.out).performClick();
		assertTrue(!app.getDatabasePath("user.db").exists() && !app.getDatabasePath("message.db").exists());
		// Every login key in save_login reads "" afterwards, either removed or blanked.
		for (String key : new String[] {"huiyuan", "alias", "id", "name", "sex", "shi", "shen", "head", "my_robot"}) {
			assertEquals(key, "", prefs(key));
		}
		assertTrue(app.getSharedPreferences("save_zytj", 0).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("save_grzl", 0).getAll().isEmpty());
		assertTrue(main.isFinishing() && m.isFinishing());
		// Logout also stops MailService and finishes both activities.
		assertEquals(MailService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// With no login left, a new MainActivity is expected to send the user to InitAcivity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(InitAcivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePasswordChecksTheOldAndNewPasswordsAndTheNewOneLogsIn() {
		String name = "密" + newMobile().substring(7), mobile = newMobile();
		String id = register(mobile, "123456", name, "女");
		MainActivity main = mine(id, name).get();
		click(main, R.id.ll_rzzx);
		MianDaRao m = next(main, MianDaRao.class);
		click(m, R.id.tv_cpwd);
		ChangePassword c = next(m, ChangePassword.class);
		// A wrong current password is refused at once with its own dialog.
		type(c, R.id.et1_dqpw, "654321");
		click(c, R.id.bt_cpw);
		assertEquals("提示|原密码不正确，无法修改|确定|", dialogText());
		type(c, R.id.et1_dqpw, "123456");
		// The stored password loads in the background; clicks repeat until the check passes the
		// old password and stops at the empty new fields, which do not match.
		waitUntil("current password loaded", () -> {
			click(c, R.id.bt_cpw);
			return dialogText().contains("新密码不匹配");
		});
		type(c, R.id.et1_cpw, "654321");
		type(c, R.id.et2_cpw, "654322");
		// Resets the shadow dialogs so the next assertion can only see a dialog from this click,
		// not the earlier mismatch.
		ShadowDialog.reset();
		click(c, R.id.bt_cpw);
		assertTrue(dialogText().contains("新密码不匹配"));
		type(c, R.id.et2_cpw, "654321");
		click(c, R.id.bt_cpw);
		waitDialog("保存成功");
		// Logging in with the new password proves the backend stored it, and the same id is saved
		// again.
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.et_mobile_login, mobile);
		type(login, R.id.et_pwd_login, "654321");
		click(login, R.id.bt_login);
		waitUntil("logged in", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(id, prefs("id"));
	}

	@Test
	public void changePasswordTellsWhenLoadingFails() {
		String id = register(newMobile(), "123456", "密" + newMobile().substring(7), "女");
		breakNext("userAction!loadUserMima", null);
		start(ChangePassword.class, new Intent().putExtra("id", id));
		waitDialog("出错");
	}

	@Test
	public void changePasswordTellsWhenSavingFails() {
		String id = register(newMobile(), "123456", "密" + newMobile().substring(7), "女");
		ChangePassword c = start(ChangePassword.class, new Intent().putExtra("id", id));
		type(c, R.id.et1_dqpw, "123456");
		// Waits, as above, for the stored password to load before testing the save.
		waitUntil("current password loaded", () -> {
			click(c, R.id.bt_cpw);
			return dialogText().contains("新密码不匹配");
		});
		ok();
		type(c, R.id.et1_cpw, "654321");
		type(c, R.id.et2_cpw, "654321");
		// the backend refuses the change
		breakNext("userAction!saveUserMima", "{\"data\":\"失败\"}");
		click(c, R.id.bt_cpw);
		waitDialog("保存失败");
		// A refused save must leave the current password field as typed.
		assertEquals("123456", text(c, R.id.et1_dqpw));
		ok();
		// An HTML body and a failed request both end in the generic error dialog.
		for (String answer : new String[] {"<html>", null}) {
			breakNext("userAction!saveUserMima", answer);
			click(c, R.id.bt_cpw);
			waitDialog("出错");
			ok();
		}
	}

	@Test
	public void sayWhatCountsAndSavesTheMonologue() {
		String id = register(newMobile(), "123456", "独" + newMobile().substring(7), "女");
		action("userAction!updateUserSaywhat", "id", id, "content", "原来的独白");
		SayWhat w = start(SayWhat.class, new Intent().putExtra("id", id));
		waitUntil("monologue loaded", () -> text(w, R.id.EditText02).equals("原来的独白"));
		// The counter shows the loaded monologue's length: 原来的独白 has five characters.
		assertEquals("5", text(w, R.id.tv_nxdb_number));
		// 150 characters is the limit: reaching it shows no toast, while the 151st shows the
		// over-limit toast, though the counter still shows 151.
		String many = new String(new char[150]).replace('\0', '话');
		type(w, R.id.EditText02, many);
		assertEquals("150", text(w, R.id.tv_nxdb_number));
		assertEquals(0, ShadowToast.shownToastCount());
		type(w, R.id.EditText02, many + "多");
		assertEquals("151", text(w, R.id.tv_nxdb_number));
		assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
		type(w, R.id.EditText02, "新的独白");
		click(w, R.id.bt_nxdb);
		waitDialog("保存成功");
		assertTrue(action("userAction!loadUserSaywhat", "id", id).contains("新的独白"));
	}

	@Test
	public void sayWhatTellsWhenLoadingOrSavingFails() {
		String id = register(newMobile(), "123456", "独" + newMobile().substring(7), "女");
		breakNext("userAction!loadUserSaywhat", null);
		SayWhat w = start(SayWhat.class, new Intent().putExtra("id", id));
		waitDialog("出错");
		ok();
		for (String answer : new String[] {null, "<html>"}) {
			breakNext("userAction!updateUserSaywhat", answer);
			click(w, R.id.bt_nxdb);
			waitDialog("出错");
			assertFalse(spinning());
			ok();
		}
	}

	@Test
	public void headScreenShowsTheHeadAndOpensThePicker() {
		String id = register(newMobile(), "123456", "像" + newMobile().substring(7), "男");
		action("userPhotoAction!addPhotoHead", "id", id, "url", "http://app.example/pms/head/1.png");
		ActivityController<head> hc = Robolectric.buildActivity(head.class, new Intent().putExtra("id", id)).setup();
		ImageView iv = hc.get().findViewById(R.id.ig_hd);
		// The uploaded head is shown once loaded, known by its width of 64.
		waitUntil("head shown", () -> shows(iv, 64));
		// back to the default avatar: the placeholder
		action("userPhotoAction!addPhotoHead", "id", id, "url", "http://app.example/pms/avatar.jpg");
		hc.pause().stop().restart().resume();
		// With the default avatar as head, the screen shows the changehead drawable and no
		// download.
		waitUntil("placeholder", () -> shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.changehead);
		click(hc.get(), R.id.bt_hd);
		TestPicActivity t = next(hc.get(), TestPicActivity.class);
		// The button opens the picker in head mode ("0") for this user's id.
		assertEquals("0|" + id, t.getIntent().getStringExtra("keys") + "|" + t.getIntent().getStringExtra("id"));
	}

	@Test
	public void headScreenTellsWhenLoadingFails() {
		String id = register(newMobile(), "123456", "像" + newMobile().substring(7), "男");
		breakNext("userAction!loadhead", null);
		start(head.class, new Intent().putExtra("id", id));
		waitDialog("出错");
	}
}
