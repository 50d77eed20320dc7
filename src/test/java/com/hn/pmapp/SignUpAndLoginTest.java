/*
 * Drives the launch, update, sign-up, log-in and find-password flows through the real activities
 * under Robolectric, against a backend reached over HTTP. Each test starts a screen directly or
 * through launch(), types into and clicks its views, follows each started intent with next(), and
 * waits on dialogs, toasts or threads because the screens answer asynchronously. A fresh number
 * from newMobile() keeps each test's account apart, and action, detail and smsCode read the
 * backend directly to check what the screens did. Failure cases go through failing(), which breaks
 * one action's next answer before the step that calls it.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.testpic.TestPicActivity;
import com.gghl.view.wheelcity.WheelView;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.pmapp.login.AreaActivity;
import com.hn.pmapp.login.Base1Activity;
import com.hn.pmapp.login.FindPWDActivity;
import com.hn.pmapp.login.InitAcivity;
import com.hn.pmapp.login.LianxiActivity;
import com.hn.pmapp.login.LoginActivity;
import com.hn.pmapp.login.NewPWDActivity;
import com.hn.pmapp.login.PWDActivity;
import com.hn.pmapp.login.ZCMobileActivity;
import com.hn.util.SharePreferenceUtil;
import com.umeng.fb.FeedbackActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, update, sign-up, log-in and find-password jobs, from the launcher through the real screens. */
public class SignUpAndLoginTest extends AppTestBase {

	@Test
	public void launchShowsSignUpOrTabsAndNoUpdateWhenVersionIsNotNewer() {
		InitAcivity init = launch();
		assertEquals("注册", ((Button) init.findViewById(R.id.bt1)).getText().toString());
		assertEquals("登录", ((Button) init.findViewById(R.id.bt2)).getText().toString());
		// Registers a fresh account and stores it as the saved login, so the MainActivity built
		// next stays open instead of forwarding to InitAcivity.
		String mobile = newMobile();
		saveLogin(register(mobile, "1234", "s" + mobile.substring(6), "男"), "s" + mobile.substring(6), "男");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.isFinishing());
		assertTabs(main);
		// Both launches start version checks on UpdateManager$CheckThread threads, so the test
		// waits until none is alive before it looks for a dialog.
		waitUntil("version checks answered", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().equals("com.hn.update.UpdateManager$CheckThread")));
		// Runs whatever the checks posted to the main looper, so a notice they would show exists
		// before the null assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void autoLogInTellsOfANetworkFailure() {
		autoLogIn(null);
	}

	@Test
	public void autoLogInTellsOfAMalformedAnswer() {
		autoLogIn("<html>");
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		byte[] apk = "a newer package".getBytes("UTF-8");
		// Uploads known bytes with a PUT so the downloaded file can be compared byte for byte; 200
		// means the server stored them.
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/pms/apk/t4.apk").openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(apk);
		}
		assertEquals(200, c.getResponseCode());
		// Makes the server report version code 2 with this package's address, which the app treats
		// as newer; the finally block sets it back to 1 so later launches see no update.
		post("http://app.example/stub/version", "versionCode", "2", "url", "http://app.example/pms/apk/t4.apk");
		try {
			InitAcivity init = launch();
			waitUntil("update notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(texts(notice.getWindow().getDecorView()).contains(init.getString(R.string.soft_update_info)));
			// Accepting the notice starts the download; idling the looper lets the progress dialog
			// appear before it is fetched.
			notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog download = ShadowDialog.getLatestDialog();
			ProgressBar bar = (ProgressBar) download.findViewById(R.id.update_progress);
			// The installer intent is started only once the download ends, so its arrival marks
			// completion.
			waitUntil("installer", () -> shadowOf(init).peekNextStartedActivity() != null);
			Intent install = shadowOf(init).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
			// After a full download the bar stands at 100 and the download dialog has been
			// dismissed.
			assertEquals(100, bar.getProgress());
			assertFalse(download.isShowing());
		} finally {
			post("http://app.example/stub/version", "versionCode", "1");
		}
	}

	@Test
	public void signUpCreatesTheAccountAndLogsIn() throws Exception {
		// For an 11-digit number, substring(6) keeps the last five digits, so "13800012345" gives
		// the nickname "r12345", unique per run.
		String mobile = newMobile(), name = "r" + mobile.substring(6);
		InitAcivity init = launch();
		click(init, R.id.bt1);
		ZCMobileActivity zc = next(init, ZCMobileActivity.class);
		type(zc, R.id.et_pmzc, mobile);
		// Typing the number triggers the server check; the send button is only usable once its
		// progress dialog closes.
		waitAnswer();
		click(zc, R.id.bt_yzm_pmzc);
		waitUntil("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// smsCode reads from the stub server the code it issued for this number, so the test can
		// type the right one.
		type(zc, R.id.et_yzm_pmzc, smsCode(mobile));
		assertTrue(zc.findViewById(R.id.bt_xyb_pmzc).isShown());
		click(zc, R.id.bt_xyb_pmzc);
		PWDActivity pwd = next(zc, PWDActivity.class);
		type(pwd, R.id.et_mm_pmmm, "abcd");
		type(pwd, R.id.et_rmm_pmmm, "abcd");
		click(pwd, R.id.bt_xyb_pmmm);
		Base1Activity base = next(pwd, Base1Activity.class);
		type(base, R.id.et_pmb_name, name);
		((Spinner) base.findViewById(R.id.sp1_pmb)).setSelection(8);
		click(base, R.id.rb_pmb_nv); // 男 is checked at start: the sex chosen last is sent
		click(base, R.id.bt_pmb);
		// Tapping next checks the nickname on the server first, so the test waits for the next
		// screen to be started.
		waitUntil("name checked", () -> shadowOf(base).peekNextStartedActivity() != null);
		AreaActivity area = next(base, AreaActivity.class);
		click(area, R.id.tv_pmarea);
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wheelcity_country)).setCurrentItem(10);
		((WheelView) wheels.findViewById(R.id.wheelcity_city)).setCurrentItem(1);
		find(wheels.getWindow().getDecorView(), "保存").performClick();
		assertEquals("浙江省 宁波市", ((TextView) area.findViewById(R.id.tv_pmarea)).getText().toString());
		click(area, R.id.bt_pma);
		LianxiActivity lx = next(area, LianxiActivity.class);
		type(lx, R.id.et_qq_pmlx, "1234567");
		type(lx, R.id.et_wx_pmlx, "wx" + mobile);
		type(lx, R.id.et_mm_pmlx, "mm" + mobile);
		click(lx, R.id.bt_pmlx);
		// The account is created only after the server answers; the success dialog shows at the
		// same time as the next screen.
		waitUntil("account created", () -> shadowOf(lx).peekNextStartedActivity() != null);
		assertTrue(dialogText().contains("注册成功"));
		TestPicActivity pic = next(lx, TestPicActivity.class);
		// The picture screen is told through key_app that it was opened from sign-up.
		assertEquals("注册", pic.getIntent().getStringExtra("key_app"));
		// The sex is 女 because the last radio button clicked was the female one, not the default
		// 男.
		String id = assertLogin(mobile, "abcd", name, "女", "浙江省", "宁波市");
		JSONObject u = detail(id);
		// The four fields are joined into one string so that a failure shows all of them at once.
		assertEquals("25|1234567|wx" + mobile + "|mm" + mobile, u.getString("user_age") + "|" + u.getString("user_qq")
				+ "|" + u.getString("user_weixin") + "|" + u.getString("user_momo"));
		assertTrue(pic.findViewById(R.id.bt_testpic_choose).isShown());
		click(pic, R.id.bt_testpic_skip);
		assertTabs(next(pic, MainActivity.class));
	}

	@Test
	public void mobileScreenRejectsBadOrTakenNumbersAndWrongCodes() {
		ZCMobileActivity zc = start(ZCMobileActivity.class, new Intent());
		Button send = (Button) zc.findViewById(R.id.bt_yzm_pmzc);
		// The malformed number is refused without a server call, so the dialog is read at once;
		// the taken number below needs waitDialog because the server decides.
		type(zc, R.id.et_pmzc, "12345678901");
		assertTrue(dialogText().contains("手机号码不正确"));
		ok();
		type(zc, R.id.et_pmzc, "13800000003");
		waitDialog("已注册，请重新填写");
		ok();
		// After a refused number the send button stays hidden.
		assertFalse(send.isShown());
		String mobile = newMobile();
		type(zc, R.id.et_pmzc, mobile);
		waitAnswer();
		click(zc, R.id.bt_yzm_pmzc);
		waitUntil("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// While the countdown runs, the button shows the seconds left, such as "59秒", and cannot
		// be clicked.
		assertTrue(send.getText().toString().matches("\\d+秒"));
		assertFalse(send.isClickable());
		String code = smsCode(mobile);
		assertTrue(code.matches("\\d{6}"));
		// Only the first digit is changed, to 0 if it was 9 and otherwise to 9, so "123456"
		// becomes "923456": still six digits but wrong.
		type(zc, R.id.et_yzm_pmzc, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		click(zc, R.id.bt_xyb_pmzc);
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(zc).peekNextStartedActivity());
		// Advancing the looper 60 seconds runs the countdown out, which restores "重新验证" and makes
		// the button clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新验证", send.getText().toString());
		assertTrue(send.isClickable());
	}

	@Test
	public void mobileScreenTellsOfAFailedNumberCheck() {
		ZCMobileActivity zc = start(ZCMobileActivity.class, new Intent());
		// A null answer to the number check must be reported as "网络出错".
		failing("userAction!check", null, () -> type(zc, R.id.et_pmzc, newMobile()), "网络出错");
	}

	@Test
	public void mobileScreenTellsOfAMalformedNumberCheck() {
		ZCMobileActivity zc = start(ZCMobileActivity.class, new Intent());
		failing("userAction!check", "<html>", () -> type(zc, R.id.et_pmzc, newMobile()), "网络出错");
	}

	@Test
	public void mobileScreenTellsOfAFailedCodeSend() {
		ZCMobileActivity zc = start(ZCMobileActivity.class, new Intent());
		type(zc, R.id.et_pmzc, newMobile());
		// The number check has to succeed first, because the send button only shows after it.
		waitAnswer();
		codeSendFails(zc, R.id.bt_yzm_pmzc);
	}

	@Test
	public void passwordScreenRejectsShortOrMismatchedPasswords() {
		PWDActivity p = start(PWDActivity.class, new Intent().putExtra("mobile", newMobile()));
		// Three characters are refused as too short; four that differ from the confirmation are
		// refused as a mismatch.
		type(p, R.id.et_mm_pmmm, "abc");
		type(p, R.id.et_rmm_pmmm, "abc");
		click(p, R.id.bt_xyb_pmmm);
		assertTrue(dialogText().contains("密码不足4位"));
		ok();
		type(p, R.id.et_mm_pmmm, "abcd");
		type(p, R.id.et_rmm_pmmm, "abce");
		click(p, R.id.bt_xyb_pmmm);
		assertTrue(dialogText().contains("确认密码不匹配"));
		assertNull(shadowOf(p).peekNextStartedActivity());
	}

	@Test
	public void basicsScreenRejectsMissingOrTakenNicknameAndMissingAge() {
		String mobile = newMobile(), taken = "t" + mobile.substring(6);
		register(mobile, "1234", taken, "女");
		// The screen gets a different fresh number, so only the nickname collides with the
		// registered account.
		Base1Activity b = start(Base1Activity.class, new Intent().putExtra("mobile", newMobile()).putExtra("pwd", "abcd"));
		// An empty nickname is refused locally, before any request.
		click(b, R.id.bt_pmb);
		assertTrue(dialogText().contains("请填写昵称"));
		ok();
		type(b, R.id.et_pmb_name, taken);
		click(b, R.id.bt_pmb);
		waitDialog("昵称被人抢注了，换个吧");
		ok();
		type(b, R.id.et_pmb_name, "n" + mobile.substring(6));
		click(b, R.id.bt_pmb);
		// The age spinner is never touched, so a free nickname still stops at the age check,
		// reported after the server answers.
		waitDialog("年龄未选择");
		assertNull(shadowOf(b).peekNextStartedActivity());
	}

	@Test
	public void basicsScreenTellsOfAFailedNameCheck() {
		checkName(null);
	}

	@Test
	public void basicsScreenTellsOfAMalformedNameCheck() {
		checkName("<html>");
	}

	@Test
	public void contactsScreenNeedsOneContactAndAValidQqAndRegistersWithWeixinOnly() throws Exception {
		String mobile = newMobile(), name = "x" + mobile.substring(6);
		// The extras carry what the earlier sign-up screens would pass on.
		LianxiActivity lx = start(LianxiActivity.class, new Intent().putExtra("mobile", mobile).putExtra("pwd", "abcd")
				.putExtra("name", name).putExtra("age", "30").putExtra("sex", "男").putExtra("shen", "上海市")
				.putExtra("shi", "浦东新区"));
		click(lx, R.id.bt_pmlx);
		assertTrue(dialogText().contains("联系方式至少选填一项"));
		ok();
		// "1234" has four digits, below the five to eleven that QQ allows.
		type(lx, R.id.et_qq_pmlx, "1234");
		click(lx, R.id.bt_pmlx);
		assertTrue(dialogText().contains("QQ号码不正确，必须为5-11位纯数字"));
		ok();
		// QQ is cleared so that WeChat alone has to satisfy the one-contact rule.
		type(lx, R.id.et_qq_pmlx, "");
		type(lx, R.id.et_wx_pmlx, "wx" + mobile);
		click(lx, R.id.bt_pmlx);
		waitUntil("account created", () -> shadowOf(lx).peekNextStartedActivity() != null);
		assertTrue(dialogText().contains("注册成功"));
		next(lx, TestPicActivity.class);
		String id = assertLogin(mobile, "abcd", name, "男", "上海市", "浦东新区");
		assertEquals("wx" + mobile, detail(id).getString("user_weixin"));
	}

	@Test
	public void contactsScreenTellsOfAFailedSignUp() {
		// Each sign-up failure runs with a QQ number or without one, and with a null answer or an
		// "<html>" body.
		signUp("1234567", null);
	}

	@Test
	public void contactsScreenTellsOfAMalformedSignUpWithQq() {
		signUp("1234567", "<html>");
	}

	@Test
	public void contactsScreenTellsOfAMalformedSignUpWithoutQq() {
		signUp("", "<html>");
	}

	@Test
	public void logInStoresTheAccountAndOpensTheTabs() throws Exception {
		String mobile = newMobile(), name = "l" + mobile.substring(6);
		String id = register(mobile, "1234", name, "男");
		InitAcivity init = launch();
		click(init, R.id.bt2);
		MainActivity main = logIn(next(init, LoginActivity.class), mobile, "1234");
		SharePreferenceUtil s = new SharePreferenceUtil(main, "save_login");
		// For an account made by register, the test expects area 北京市/东城区 and robot flag 1 in
		// save_login, and a head photo matching the backend's.
		assertEquals(id + "|" + name + "|男|北京市|东城区|1|" + detail(id).getString("user_photo_head"), s.getid() + "|"
				+ s.getName() + "|" + s.getSex() + "|" + s.getShen() + "|" + s.getShi() + "|" + s.getMy_robot() + "|" + s.getHead());
		assertTabs(main);
	}

	@Test
	public void logInRejectsBadInputAndWrongPairs() {
		String mobile = newMobile();
		register(mobile, "1234", "w" + mobile.substring(6), "女");
		LoginActivity login = start(LoginActivity.class, new Intent());
		// The first pair drops a digit, leaving ten; the second has a three-character password.
		// Both are refused locally with the same message.
		for (String[] bad : new String[][] { { mobile.substring(1), "1234" }, { mobile, "123" } }) {
			type(login, R.id.et_mobile_login, bad[0]);
			type(login, R.id.et_pwd_login, bad[1]);
			click(login, R.id.bt_login);
			assertTrue(dialogText().contains("手机号或密码填写错误"));
			ok();
		}
		// A well-formed but wrong password reaches the server, which refuses it.
		type(login, R.id.et_mobile_login, mobile);
		type(login, R.id.et_pwd_login, "4321");
		click(login, R.id.bt_login);
		waitDialog("登陆失败，账号不存在或已封号");
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void logInTellsOfANetworkFailure() {
		logInFails(null);
	}

	@Test
	public void logInTellsOfAMalformedAnswer() {
		logInFails("<html>");
	}

	@Test
	public void findPasswordSetsANewPassword() {
		String mobile = newMobile();
		register(mobile, "old1", "f" + mobile.substring(6), "女");
		InitAcivity init = launch();
		click(init, R.id.bt2);
		LoginActivity login = next(init, LoginActivity.class);
		click(login, R.id.tv_lp);
		FindPWDActivity f = next(login, FindPWDActivity.class);
		type(f, R.id.et_fmm, mobile);
		waitAnswer();
		// The send button appears only once the server knows the number.
		assertTrue(f.findViewById(R.id.bt_yzm_fmm).isShown());
		click(f, R.id.bt_yzm_fmm);
		waitUntil("code sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		type(f, R.id.et_yzm_fmm, smsCode(mobile));
		click(f, R.id.bt_xyb_fmm);
		NewPWDActivity np = next(f, NewPWDActivity.class);
		type(np, R.id.et_mm_nmm, "new2");
		type(np, R.id.et_rmm_nmm, "new2");
		click(np, R.id.bt_xyb_nmm);
		waitDialog("修改成功");
		ok();
		LoginActivity again = next(np, LoginActivity.class);
		type(again, R.id.et_mobile_login, mobile);
		// After the reset, the old password must fail and the new one must open the tabs.
		type(again, R.id.et_pwd_login, "old1");
		click(again, R.id.bt_login);
		waitDialog("登陆失败，账号不存在或已封号");
		ok();
		assertTabs(logIn(again, mobile, "new2"));
	}

	@Test
	public void findPasswordRejectsUnknownNumbers() {
		FindPWDActivity f = start(FindPWDActivity.class, new Intent());
		type(f, R.id.et_fmm, newMobile());
		waitDialog("手机号不存在");
		// For an unknown number the send button stays hidden, so no code can be requested.
		assertFalse(f.findViewById(R.id.bt_yzm_fmm).isShown());
	}

	@Test
	public void findPasswordTellsOfAFailedNumberCheck() {
		FindPWDActivity f = start(FindPWDActivity.class, new Intent());
		failing("userAction!check", null, () -> type(f, R.id.et_fmm, "13800000009"), "网络出错");
	}

	@Test
	public void findPasswordTellsOfAMalformedNumberCheck() {
		FindPWDActivity f = start(FindPWDActivity.class, new Intent());
		failing("userAction!check", "<html>", () -> type(f, R.id.et_fmm, "13800000009"), "网络出错");
	}

	@Test
	public void findPasswordTellsOfAFailedCodeSend() {
		FindPWDActivity f = start(FindPWDActivity.class, new Intent());
		// The number check has to succeed before the send button exists; this number is taken to
		// be registered.
		type(f, R.id.et_fmm, "13800000009");
		waitAnswer();
		codeSendFails(f, R.id.bt_yzm_fmm);
	}

	@Test
	public void newPasswordScreenTellsOfANetworkFailure() {
		changePwd(null);
	}

	@Test
	public void newPasswordScreenTellsOfAMalformedAnswer() {
		changePwd("<html>");
	}

	@Test
	public void newPasswordScreenRejectsShortOrMismatchedPasswords() {
		NewPWDActivity np = start(NewPWDActivity.class, new Intent().putExtra("mobile", "13800000001"));
		// Too short and mismatched input both give the same combined message.
		for (String[] bad : new String[][] { { "abc", "abc" }, { "abcd", "abce" } }) {
			type(np, R.id.et_mm_nmm, bad[0]);
			type(np, R.id.et_rmm_nmm, bad[1]);
			click(np, R.id.bt_xyb_nmm);
			assertTrue(dialogText().contains("密码不足4位，或确认密码不匹配，无法修改"));
			ok();
		}
	}

	@Test
	public void contactServiceOpensFeedbackOnSignUpAndLogin() {
		ZCMobileActivity zc = start(ZCMobileActivity.class, new Intent());
		// Both the sign-up and the log-in screens open the feedback screen from their
		// contact-service link.
		click(zc, R.id.tv_lxkf_zc);
		next(zc, FeedbackActivity.class);
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.tv_lxkf_lg);
		next(login, FeedbackActivity.class);
	}

	/** Breaks the action's next answer and takes the step: the user is told the text, no progress dialog is left. */
	private static void failing(String action, String answer, Runnable step, String told) {
		// The break is set before the step, so the step's own request gets the broken answer.
		breakNext(action, answer);
		step.run();
		waitDialog(told);
		// The failure must not leave the progress dialog spinning.
		assertFalse(spinning());
	}

	private static void autoLogIn(String answer) {
		InitAcivity init = launch();
		// commit writes synchronously, so share() reads the saved mobile and pwd at once.
		init.getSharedPreferences("save_login", 0).edit().putString("mobile", "13800000009").putString("pwd", "123456")
				.commit();
		// share() runs the automatic log-in from the saved pair; when it fails, the user is told
		// and stays on the launcher screen.
		failing("userAction!login", answer, init::share, "出错");
		assertNull(shadowOf(init).peekNextStartedActivity());
	}

	private static void checkName(String answer) {
		Base1Activity b = start(Base1Activity.class, new Intent().putExtra("mobile", newMobile()).putExtra("pwd", "abcd"));
		// A fresh nickname passes the local checks, so the click actually sends the name check.
		type(b, R.id.et_pmb_name, "c" + newMobile().substring(6));
		failing("userAction!check", answer, () -> click(b, R.id.bt_pmb), "网络出错");
		assertNull(shadowOf(b).peekNextStartedActivity());
	}

	private static void signUp(String qq, String answer) {
		LianxiActivity lx = start(LianxiActivity.class, new Intent().putExtra("mobile", newMobile()).putExtra("pwd", "abcd")
				.putExtra("name", "u" + newMobile().substring(6)).putExtra("age", "30").putExtra("sex", "男")
				.putExtra("shen", "上海市").putExtra("shi", "浦东新区"));
		type(lx, R.id.et_qq_pmlx, qq);
		// A WeChat id always fills the one-contact rule; with an empty QQ the QQ format check does
		// not apply, so the sign-up request is still sent.
		type(lx, R.id.et_wx_pmlx, "wx1");
		failing("userAction!zhuCe", answer, () -> click(lx, R.id.bt_pmlx), "注册失败");
		assertNull(shadowOf(lx).peekNextStartedActivity());
	}

	private static void logInFails(String answer) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// The number and password are well-formed, so the click goes past the local checks to the
		// log-in request.
		type(login, R.id.et_mobile_login, "13800000009");
		type(login, R.id.et_pwd_login, "123456");
		failing("userAction!login", answer, () -> click(login, R.id.bt_login), "出错");
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	private static void changePwd(String answer) {
		NewPWDActivity np = start(NewPWDActivity.class, new Intent().putExtra("mobile", newMobile()));
		// Matching four-character passwords pass the local checks, so the change request is sent.
		type(np, R.id.et_mm_nmm, "abcd");
		type(np, R.id.et_rmm_nmm, "abcd");
		failing("userAction!changePwd", answer, () -> click(np, R.id.bt_xyb_nmm), "出错");
	}

	/** The code's request fails: the user is told so, not "发送成功". */
	private static void codeSendFails(Activity a, int send) {
		// A null answer to the send request must produce the "网络出错" toast.
		breakNext("userXxAction!sendSMSS", null);
		click(a, send);
		waitUntil("told", () -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The launcher's activity with no saved login: it sends the user on to InitAcivity. */
	private static InitAcivity launch() {
		// setup() runs the launcher up to resume, which starts InitAcivity when no login is saved.
		return next(Robolectric.buildActivity(MainActivity.class).setup().get(), InitAcivity.class);
	}

	private static MainActivity logIn(LoginActivity login, String mobile, String pwd) {
		type(login, R.id.et_mobile_login, mobile);
		type(login, R.id.et_pwd_login, pwd);
		click(login, R.id.bt_login);
		// The log-in answer arrives asynchronously; the tabs are started only on success.
		waitUntil("logged in", () -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	private static void assertTabs(MainActivity main) {
		// The tab labels must appear in this order, each followed by "|".
		assertTrue(texts(main).contains("翻牌|搜爱|消息|我的|"));
	}

	/** The account in save_login is the one the backend logs in with mobile and pwd; its id. */
	private static String assertLogin(String mobile, String pwd, String name, String sex, String shen, String shi)
			throws Exception {
		// Logs in on the backend directly with the same pair; the first row is the account that
		// the server returns.
		JSONObject u = new JSONObject(action("userAction!login", "mobile", mobile, "pwd", pwd)).getJSONArray("rows")
				.getJSONObject(0);
		SharePreferenceUtil s = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "save_login");
		String expected = u.getString("id") + "|" + name + "|" + sex + "|" + shen + "|" + shi;
		assertEquals(expected, u.getString("id") + "|" + u.getString("user_name") + "|" + u.getString("user_sex") + "|"
				+ u.getString("user_area_shen") + "|" + u.getString("user_area_shi"));
		// save_login must hold the same id, name, sex and area as the backend.
		assertEquals(expected, s.getid() + "|" + s.getName() + "|" + s.getSex() + "|" + s.getShen() + "|" + s.getShi());
		return s.getid();
	}

	private static JSONObject detail(String id) throws Exception {
		return new JSONObject(action("userAction!loadMyDetail", "id", id)).getJSONArray("rows").getJSONObject(0);
	}

	private static String smsCode(String mobile) {
		try {
			// The stub server returns the last code for the number under "data"; checked
			// exceptions become an AssertionError, so callers need no throws clause.
			return new JSONObject(post("http://app.example/stub/sms", "mobile", mobile)).getString("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen's progress dialog is gone: the server has answered. */
	private static void waitAnswer() {
		// Assumes the step has shown a dialog; with none, getLatestDialog gives null and this
		// throws.
		waitUntil("server answer", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
