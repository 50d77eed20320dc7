/*
 * Robolectric tests that drive the chat screen, pushed messages, the 消息 tab, the no-disturb
 * setting, the greeting service and the push alias from end to end, using the backend helpers
 * inherited from AppTestBase. Each test registers a fresh account through login(sex, shi) and
 * builds MainActivity. It then feeds a push broadcast through MyReceiver or sends text from
 * ChattingActivity. Finally it checks the drawn bubbles, MessageDB, the unread badge and the gold
 * balance. The main looper is idled after every broadcast and before every list read, so that work
 * posted to the main thread has run before anything is asserted.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.jpushdemo.ExampleApplication;
import com.example.jpushdemo.MessageDB;
import com.example.jpushdemo.MyReceiver;
import com.hn.liaotian.ChattingActivity;
import com.hn.model.ChatMessage;
import com.hn.pmapp.detail.Activity.Userdetail;
import com.hn.pmapp.fragment.AppstoreJumpActivity;
import com.hn.pmapp.fragment.MailService;
import com.hn.pmapp.fragment.MainActivity;
import com.hn.pmapp.mine.Activity.MianDaRao;
import com.hn.util.MyThread;
import com.hn.util.SharePreferenceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat, pushed messages, the 消息 tab, no-disturb, auto greetings and the push alias. */
public class ChatAndMessagesTest extends AppTestBase {

	/**
	 * Runs after every test. MyReceiver.msgListeners is static, so listeners left by one test's
	 * activities would otherwise still receive the next test's pushes.
	 */
	@After
	public void endProcess() {
		MyReceiver.msgListeners.clear(); // the process (and its static listeners) ends with the test
	}

	/**
	 * Every MessageDB, UserDB and preferences lookup below goes through this cast application
	 * object.
	 */
	private static ExampleApplication app() {
		return (ExampleApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call wraps a new SharePreferenceUtil over the "save_login" file, so a read always goes
	 * back to that file rather than to a value held from an earlier call.
	 */
	private static SharePreferenceUtil login() {
		return new SharePreferenceUtil(app(), "save_login");
	}

	/** A new account of that sex, logged in; the search shows the other sex of its city (shi). */
	private static String login(String sex, String shi) {
		// System.nanoTime in base 36 gives every account a name of its own, so tests never collide
		// with users left on the server by earlier runs.
		String name = "聊" + Long.toString(System.nanoTime(), 36);
		String id = register(newMobile(), "123456", name, sex);
		saveLogin(id, name, sex);
		// The city stored here is the one the search list is built from, which decides which users
		// tapSearchRow can find.
		login().setShi(shi);
		return id;
	}

	private static String unreadMail(String id) {
		// Removes every non-digit character from the server's reply, leaving only the unread count
		// as a digit string that the tests compare with "0" or "1".
		return action("mailAction!loadweidu", "id", id).replaceAll("\\D", "");
	}

	/** The push service's part: a chat message from user `from` reaches MyReceiver. */
	private static void push(String from, String name, String robot, String text) throws Exception {
		// The package is set so that the broadcast reaches only this app's own receivers.
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app().getPackageName());
		i.putExtra(JPushInterface.EXTRA_MESSAGE, text);
		// The extra JSON carries the sender's id, nickname, head URL and robot flag. The tests
		// later read the nickname back from UserDB, so these keys are what the receiver stores.
		i.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("user_id", from).put("nickname", name)
				.put("headIcon", "http://app.example/pms/head/" + from + ".png").put("robot", robot).toString());
		app().sendBroadcast(i);
		// Idling runs the receiver and everything it posted to the main thread before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list as the adapter draws them. */
	private static List<View> rows(ListView lv) {
		// Lets adapter updates posted to the main thread land before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> l = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position, so rows
			// scrolled off screen are read too.
			l.add(lv.getAdapter().getView(i, null, lv));
		}
		return l;
	}

	/** The chat's bubbles: "<text" from him (head on the left), ">text" sent (head on the right). */
	private static List<String> bubbles(ChattingActivity chat) {
		List<String> l = new ArrayList<>();
		for (View v : rows((ListView) chat.findViewById(R.id.id_chat_listView))) {
			// The head image and the bubble share one parent line. An incoming row puts the head
			// first (left side), and a sent row puts it after the bubble.
			ViewGroup line = (ViewGroup) v.findViewById(R.id.iv_chat_item_head).getParent();
			boolean in = line.getChildAt(0).getId() == R.id.iv_chat_item_head;
			l.add((in ? "<" : ">") + ((TextView) v.findViewById(R.id.tv_chat_item_content)).getText());
		}
		return l;
	}

	/** The chat opened from a profile (Userdetail's 发消息 button gives these extras). */
	private static ChattingActivity chat(String heId, String heName, String robot) {
		// These are the extras ChattingActivity reads to know whom it talks to, and whether that
		// account is flagged robot.
		Intent i = new Intent(app(), ChattingActivity.class).putExtra("he_userId", heId).putExtra("he_name", heName)
				.putExtra("he_head", "http://app.example/pms/head/" + heId + ".png").putExtra("robot", robot);
		return start(ChattingActivity.class, i);
	}

	private static void send(ChattingActivity chat, String text) {
		type(chat, R.id.id_chat_msg, text);
		click(chat, R.id.id_chat_send);
	}

	/** Taps the search row of user `id` (the 搜爱 tab's list). */
	private static void tapSearchRow(MainActivity main, long id) {
		ListView lv = main.findViewById(R.id.xListView);
		// The search result loads asynchronously, so this waits until the list holds more than two
		// entries before looking for the row.
		waitUntil("search list", () -> lv.getCount() > 2);
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemIdAtPosition(i) == id) {
				// getChildAt takes an index among the visible children, so the adapter position is
				// offset by the first visible position.
				lv.performItemClick(lv.getChildAt(i - lv.getFirstVisiblePosition()), i, id);
				return;
			}
		}
		throw new AssertionError("no search row for " + id);
	}

	@Test
	public void sendFromProfileChargesGoldShowsAndStoresIt() {
		String me = login("男", "浦东新区");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Thirty points become 30 gold. The single message sent below then uses them all up, which
		// the later check of 0 gold shows.
		main.earnedPoints(30, 30); // the offer wall reports 30 points
		waitUntil("gold", () -> gold(me) == 30);
		tapSearchRow(main, 5); // 可可, 浦东新区
		Userdetail profile = next(main, Userdetail.class);
		click(profile, R.id.bt_zly_msg);
		ChattingActivity chat = next(profile, ChattingActivity.class);
		send(chat, "你好可可");
		EditText box = chat.findViewById(R.id.id_chat_msg);
		// The input box is cleared only after the server accepts the message, so an empty box
		// marks a completed send.
		waitUntil("sent", () -> box.length() == 0);
		assertEquals(List.of(">你好可可"), bubbles(chat));
		assertEquals(0, gold(me));
		// The first page of ten stored messages for user 5. Its first entry is the outgoing text,
		// flagged as not coming in.
		List<ChatMessage> stored = app().getMessageDB().find("5", 1, 10);
		assertEquals("你好可可", stored.get(0).getMessage());
		assertFalse(stored.get(0).isComing());

		// A second chat opened from the same profile starts empty and must rebuild its bubbles
		// from MessageDB.
		click(profile, R.id.bt_zly_msg); // opened again: the stored history
		assertEquals(List.of(">你好可可"), bubbles(next(profile, ChattingActivity.class)));
	}

	@Test
	public void sendRefusesEmptyBoxAndShortGold() {
		String me = login("女", "东城区");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ChattingActivity chat = chat("8", "志明", "0");
		// An empty box is refused locally with a toast, before any gold check.
		send(chat, "");
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());

		send(chat, "在吗"); // no gold
		waitDialog("泡泡不足无法私聊");
		// A refused send adds no bubble and stores nothing, and the typed text stays in the box so
		// it can be sent again.
		assertTrue(bubbles(chat).isEmpty());
		assertEquals(0, app().getMessageDB().count("8"));
		assertEquals("在吗", ((TextView) chat.findViewById(R.id.id_chat_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // 点击免费领取泡泡
		assertEquals(AppstoreJumpActivity.class.getName(),
				shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

		main.earnedPoints(30, 30);
		waitUntil("gold", () -> gold(me) == 30);
		send(chat, "在吗"); // to a service account: savemail3
		waitUntil("sent", () -> bubbles(chat).equals(List.of(">在吗")));
		assertEquals(0, gold(me));
	}

	@Test
	public void memberSendsFreeToMembersAndServiceAccounts() {
		String me = login("男", "东城区");
		// Buys a 30-day membership for 3000. The stub payment call then confirms it, using the
		// order_no that the regex pulls out of the charge reply.
		String charge = post("http://pay.example/pm_app/userXxAction!zfBy", "channel", "wx", "amount", "3000",
				"userId", me, "baoyue", "30");
		post("http://pay.example/stub/pay", "order_no", charge.replaceAll(".*\"order_no\":\"(\\d+)\".*", "$1"));
		Robolectric.buildActivity(MainActivity.class).setup();
		// The membership expiry comes back as a yyyy-MM-dd date once MainActivity has reloaded the
		// user.
		waitUntil("membership loaded", () -> login().gethuiyuan().matches("\\d{4}-\\d\\d-\\d\\d"));

		ChattingActivity toMember = chat("5", "可可", "1");
		send(toMember, "会员你好");
		waitUntil("sent to a member", () -> bubbles(toMember).equals(List.of(">会员你好")));
		ChattingActivity toService = chat("3", "静怡", "0");
		send(toService, "客服你好");
		waitUntil("sent to a service account", () -> bubbles(toService).equals(List.of(">客服你好")));
		// Gold never rose above 0, so both successful sends went through without a charge.
		assertEquals(0, gold(me));
	}

	@Test
	public void pushedMessageIsStoredAndShownInTheOpenChat() throws Exception {
		login("男", "东城区");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int n = 1; n <= 11; n++) {
			// %02d pads the counter, giving 第01条 up to 第11条.
			push("4", "思思", "1", String.format("第%02d条", n));
		}
		MessageDB db = app().getMessageDB();
		assertEquals("思思", app().getUserDB().getUser("4").getNickname());
		// With no chat open for user 4, all 11 pushes count as unread.
		assertEquals(11, db.getUnreadCount("4"));

		click(main, R.id.tv_xx);
		ListView friends = main.findViewById(R.id.lv_friends);
		// User 4 is the only conversation, so it sits at position 0.
		friends.performItemClick(null, 0, 0);
		ChattingActivity chat = next(main, ChattingActivity.class);
		List<String> shown = bubbles(chat);
		assertEquals(10, shown.size()); // the last 10
		// Of 11 stored messages the chat shows the last 10: 第02条 through 第11条, with 第01条 left out.
		assertEquals("<第02条", shown.get(0));
		assertEquals("<第11条", shown.get(9));
		// Opening the conversation marks all of its messages read.
		assertEquals(0, db.getUnreadCount("4"));

		push("4", "思思", "1", "还在吗");
		// Index 10 is the eleventh bubble: the 10 loaded ones plus the message pushed while the
		// chat was open. Because the chat is open, that message is not counted as unread.
		assertEquals("<还在吗", bubbles(chat).get(10));
		assertEquals(0, db.getUnreadCount("4"));
		// 11 earlier messages plus this one make 12 stored.
		assertEquals(12, db.count("4"));
		push("6", "安娜", "1", "别人的消息"); // another sender: not in this chat, kept unread
		assertEquals(11, bubbles(chat).size());
		assertEquals(1, db.getUnreadCount("6"));
	}

	@Test
	public void messagesTabListsConversationsOpensAndDeletesThem() throws Exception {
		String me = login("女", "东城区");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		main.earnedPoints(30, 30); // gold for one reply
		waitUntil("gold", () -> gold(me) == 30);
		push("9", "大伟", "1", "早上好");
		push("9", "大伟", "1", "吃了吗");
		push("10", "浩然", "1", "你好");
		click(main, R.id.tv_xx);
		ListView lv = main.findViewById(R.id.lv_friends);
		List<View> rows = rows(lv);
		assertEquals(2, rows.size());
		// The newest conversation comes first: 浩然's push arrived after both of 大伟's.
		assertEquals("1|浩然|你好|", texts(rows.get(0))); // unread count, name, last message
		assertEquals("2|大伟|吃了吗|", texts(rows.get(1)));
		TextView badge = main.findViewById(R.id.badgeView1_am);
		// The tab badge sums the unread counts: 1 + 2 = 3.
		assertEquals("3", badge.getText().toString());
		ImageView head = rows.get(0).findViewById(R.id.iv_friends_head);
		waitUntil("head", () -> head.getDrawable() != null);

		// Position 1 is 大伟's conversation, as the row order above shows.
		lv.performItemClick(null, 1, 1);
		ChattingActivity chat = next(main, ChattingActivity.class);
		assertEquals(List.of("<早上好", "<吃了吗"), bubbles(chat));
		send(chat, "吃了");
		EditText box = chat.findViewById(R.id.id_chat_msg);
		waitUntil("reply sent", () -> box.length() == 0);
		mc.pause().resume(); // back from the chat: the own reply is no unread message
		assertEquals("大伟|吃了|", texts(rows(lv).get(0)));
		// The 2 messages read in the chat leave 3 − 2 = 1 unread.
		assertEquals("1", badge.getText().toString());

		// After the reply, 大伟 moved to the top, so position 1 is now 浩然.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		waitDialog("删除与浩然的聊天记录？");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(1, rows(lv).size());
		// Deleting a conversation removes the sender from UserDB as well as from MessageDB.
		assertNull(app().getUserDB().getUser("10").getNickname());
		assertEquals(0, app().getMessageDB().count("10"));
		// With no unread messages left, the badge is hidden rather than showing 0.
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void noDisturbSilencesBackgroundMessages() throws Exception {
		login("男", "东城区");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		push("1", "小雨", "0", "前台消息"); // in the foreground: no notification
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		click(mc.get(), R.id.tv_wd);
		click(mc.get(), R.id.ll_rzzx);
		ActivityController<MianDaRao> dc = Robolectric.buildActivity(MianDaRao.class,
				shadowOf(mc.get()).getNextStartedActivity()).setup();
		dc.get().findViewById(R.id.cb5_mdr).performClick(); // 免打扰 ticked
		dc.pause().stop();
		mc.pause().stop(); // the app goes to the background
		push("1", "小雨", "0", "后台消息一");
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// The settings screen is brought back to untick the box while MainActivity stays in the
		// background.
		dc.restart().resume();
		dc.get().findViewById(R.id.cb5_mdr).performClick(); // unticked
		dc.pause().stop();
		push("1", "小雨", "0", "后台消息二");
		// Only the push after unticking produces a notification, and tapping that notification
		// reopens MainActivity.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// All three pushes are stored, whether or not they were shown as a notification.
		assertEquals(3, app().getMessageDB().count("1"));
	}

	@Test
	public void greetingsComeOnSearchTapAndFromTheHourlyService() throws Exception {
		String me = login("男", "浦东新区");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity's setup starts MailService with the logged-in id and sex as extras.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(MailService.class.getName(), started.getComponent().getClassName());
		assertEquals(me, started.getStringExtra("id"));
		assertEquals("男", started.getStringExtra("sex"));

		assertEquals("0", unreadMail(me));
		tapSearchRow(main, 5); // user.db empty: a service account of the other sex writes
		// The greeting is written on the server, so the unread count is polled until it turns 1.
		waitUntil("greeting", () -> unreadMail(me).equals("1"));

		MailService service = Robolectric.buildService(MailService.class, started).create().startCommand(0, 1).get();
		// mTasks is private. It is read by reflection so the test can find that runnable in the
		// looper queue.
		Field f = MailService.class.getDeclaredField("mTasks");
		f.setAccessible(true);
		Runnable turn = (Runnable) f.get(service);
		// The uptime at which the service's first turn is queued.
		long first = queuedAt(turn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)); // its hourly turn (greets at random)
		assertEquals(first + 3600000, queuedAt(turn)); // and the next turn an hour after it
	}

	/**
	 * When the main looper is to run this task (uptime ms), or -1. Read off the queue rather than
	 * the clock: each frame a view schedules moves Robolectric's clock on by 15 ms, and views
	 * change when answers come in on other threads.
	 */
	private static long queuedAt(Runnable task) throws Exception {
		MessageQueue q = Looper.getMainLooper().getQueue();
		// The queue keeps its pending messages as a linked list. It starts at mMessages and
		// continues through each Message's next field.
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		// MessageQueue guards its list with its own monitor, so holding that lock keeps the walk
		// consistent while other threads post.
		synchronized (q) {
			for (Message m = (Message) head.get(q); m != null; m = (Message) next.get(m)) {
				if (m.getCallback() == task) {
					return m.getWhen();
				}
			}
		}
		// Returns -1 when the task is not in the queue at all.
		return -1;
	}

	@Test
	public void pushAliasIsSetOnceAndSaved() {
		String me = login("女", "东城区");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		// The alias is set and saved asynchronously, so the test waits until the saved value is no
		// longer empty.
		waitUntil("alias saved", () -> !login().getalias().isEmpty());
		String alias = login().getalias();
		// The alias is one or more letters or digits followed by the account id. The alias
		// registered with JPushInterface is the same value.
		assertTrue(alias, alias.matches("[0-9A-Za-z]+" + me));
		assertEquals(alias, JPushInterface.getAlias());
		// A pause and resume must not set a new alias, so both the registered and the saved value
		// stay unchanged.
		mc.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(alias, JPushInterface.getAlias());
		assertEquals(alias, login().getalias());
	}

	@Test
	public void chatOpenedWithoutAUserCloses() {
		login("男", "东城区");
		// With no user extras the chat has no one to talk to and finishes at once.
		assertTrue(start(ChattingActivity.class, new Intent(app(), ChattingActivity.class)).isFinishing());
	}

	@Test
	public void sendWithoutAnswerIsToldAndTheButtonWorksAgain() {
		login("男", "东城区");
		ChattingActivity chat = chat("5", "可可", "1");
		// A null answer makes the next savemail2 request get no reply, which the chat reports as a
		// network error.
		breakNext("mailAction!savemail2", null);
		send(chat, "在吗");
		waitDialog("网络出错");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// After the error the send button works again. With no gold, this second attempt reaches
		// the gold check.
		send(chat, "在吗"); // no gold
		waitDialog("泡泡不足无法私聊");
	}

	@Test
	public void sendWithAnUnreadableAnswerIsTold() {
		login("男", "东城区");
		ChattingActivity chat = chat("5", "可可", "1");
		// A non-JSON reply is treated the same as no reply.
		breakNext("mailAction!savemail2", "<html>");
		send(chat, "在吗");
		waitDialog("网络出错");
		assertTrue(bubbles(chat).isEmpty());
	}

	@Test
	public void unreadPollEndsWhenInterrupted() throws Exception {
		// MyThread polls user 1's unread count into a TextView. It is made a daemon so that a poll
		// which never ends cannot keep the test JVM alive.
		Thread poll = new Thread(new MyThread("1", new TextView(app())));
		poll.setDaemon(true);
		poll.start();
		poll.interrupt();
		// Waits up to 2 seconds. The poll must have ended by then in answer to the interrupt.
		poll.join(2000);
		assertFalse(poll.isAlive());
	}
}
