/*
 * Stand-in for every server the app names, which can't be had: the app servers (app.example, api.example,
 * server.example, service.example, app-server.example, backend.app.example, backend.example; paths
 * /pm_app/<action>, /app/<action> and /kflt/<action>), the image server (imgadmin.app.example, GET /pms/...),
 * the Aliyun OSS bucket (uploads: PUT /<key>), the Ping++ charge service (pay.example, userXxAction!zfBy) and
 * the SMS gateway (codes are only logged). It listens on 127.0.0.1 (-Dstub.address) ports 80 and 9999; the host names reach it
 * through stubs/hosts (-Djdk.net.hosts.file). Every answer is computed from its own in-memory data, which
 * starts from stubs/backend/accounts.json (-Dstub.data=<file> overrides) with images under stubs/backend/pms/.
 * Test-only calls (any host): POST /stub/order, /stub/pay, /stub/sms, /stub/version, and /stub/break
 * (action, answer): the next call of that action gets the answer as it is, or, with no answer, a closed connection.
 * Run alone: mvn -q exec:java -Dexec.mainClass=stub.backend.StubBackend
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend implements HttpHandler {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The head of an account that has not uploaded one; the app's callers compare against it. */
	static final String AVATAR = "http://app.example/pms/avatar.jpg";
	static final Pattern ACTION = Pattern.compile("^/(?:pm_app|app|kflt)/([^/]+)$");
	/** Public fields of a user row; the detail rows add the contacts. */
	static final String[] ROW = {"id", "user_name", "user_sex", "user_age", "user_height", "user_weight",
			"user_photo_head", "user_saywhat", "user_zan", "robot", "user_area_shen", "user_area_shi", "user_xueli",
			"xuexing", "hunyin", "user_job", "user_shengri"};
	static final String[] CONTACTS = {"user_qq", "user_weixin", "user_momo"};
	static final int PAGE = 10, MAIL_COST = 30, CONTACT_COST = 500;

	static class Mail {
		final String from, to, text;
		boolean read;

		Mail(String from, String to, String text) {
			this.from = from;
			this.to = to;
			this.text = text;
		}
	}

	static class Order {
		String no, user, channel;
		int amount, gold, days;
		boolean paid;
	}

	/** An answer other than 200 (the app's HttpUtil then gets null). */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final List<Map<String, String>> users = new ArrayList<>();
	final List<String[]> photos = new ArrayList<>(); // {user_id, userphoto_path}
	final List<String[]> follows = new ArrayList<>(); // {id, like_id}
	final List<String[]> blacklist = new ArrayList<>(); // {id, like_id}
	final List<String[]> reports = new ArrayList<>(); // {id, jb_id, jb_style, content}
	final List<Mail> mails = new ArrayList<>();
	final Set<String> paidContacts = new HashSet<>(); // "id>he_id"
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>(); // uploaded objects by key ("pms/<id>/<time>.jpg")
	final Map<String, String> breaks = new HashMap<>(); // action -> raw answer of its next call ("" = none)
	final File dataDir;
	final Random random = new Random();
	int nextId = 1, orderSeq;
	int versionCode = 1;
	String versionUrl = "http://app.example/pms/apk/pmapp.apk";

	StubBackend(File dataFile) throws IOException {
		dataDir = dataFile.getAbsoluteFile().getParentFile();
		JsonObject doc = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : doc.getAsJsonArray("accounts")) {
			Map<String, String> u = strings(e.getAsJsonObject());
			u.putIfAbsent("gold", "0");
			users.add(u);
			nextId = Math.max(nextId, Integer.parseInt(u.get("id")) + 1);
		}
		JsonArray ps = doc.getAsJsonArray("photos");
		if (ps != null) {
			for (JsonElement e : ps) {
				JsonObject o = e.getAsJsonObject();
				photos.add(new String[] {o.get("user_id").getAsString(), o.get("userphoto_path").getAsString()});
			}
		}
	}

	// ---------------------------------------------------------------- start

	/** Starts the server once per JVM (the guard is a System property, shared by all class loaders). */
	public static void start() {
		if (System.getProperties().putIfAbsent("stub.backend.started", "1") != null) {
			return;
		}
		try {
			final StubBackend backend = new StubBackend(new File(System.getProperty("stub.data", "stubs/backend/accounts.json")));
			final IOException[] failed = new IOException[1];
			// The servers' dispatcher threads inherit daemon status from the thread that starts them.
			Thread starter = new Thread(() -> {
				try {
					for (int port : new int[] {80, 9999}) {
						HttpServer s = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), port), 50);
						s.createContext("/", backend);
						s.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread t = new Thread(r, "stub-backend");
							t.setDaemon(true);
							return t;
						}));
						s.start();
					}
				} catch (IOException e) {
					failed[0] = e;
				}
			}, "stub-backend-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			if (failed[0] != null) {
				throw failed[0];
			}
			System.out.println("[stub] backend listening on 127.0.0.1:80 and :9999, " + backend.users.size() + " accounts");
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("stub backend could not start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (method.equals("GET") && path.startsWith("/pms/")) {
				String key = path.substring(1);
				if (key.indexOf('@') >= 0) {
					key = key.substring(0, key.indexOf('@')); // ChangeIMGUrlUtil's thumbnail suffix: no resizing
				}
				out = file(key);
				System.out.println("[stub] GET " + key + (out == null ? " 404" : " " + out.length + " bytes"));
				// A missing image gets a plain-text 404 here, whereas Aliyun OSS answers a missing
				// key with an XML error body.
				if (out == null) {
					throw new Fail(404, "no such image");
				}
				// The Content-Type is guessed from the first byte (0x89 for PNG, 0xFF for JPEG)
				// and ignores whatever the upload sent; Aliyun OSS answers with the Content-Type
				// stored when the object was put.
				type = out.length > 1 && (out[0] & 0xff) == 0x89 ? "image/png"
						: out.length > 1 && (out[0] & 0xff) == 0xff ? "image/jpeg" : "application/octet-stream";
			} else if (method.equals("PUT") && path.length() > 1) {
				// Any PUT on any host is accepted with no signature or header check, and the
				// object lives only in this process's memory; Aliyun OSS checks the request's
				// Authorization unless the bucket allows public writes, and it keeps the object
				// after a restart.
				synchronized (this) {
					files.put(path.substring(1), body);
				}
				System.out.println("[stub] PUT " + path.substring(1) + " " + body.length + " bytes");
				out = new byte[0];
			} else if (method.equals("POST")) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				String text = new String(body, StandardCharsets.UTF_8).trim();
				if (text.startsWith("{")) {
					p.putAll(strings(JsonParser.parseString(text).getAsJsonObject())); // zfBy's JSON body
				} else {
					p.putAll(form(text));
				}
				Matcher m = ACTION.matcher(path);
				String action = path.startsWith("/stub/") ? path : m.matches() ? m.group(1) : null;
				System.out.println("[stub] " + action + " " + p);
				if (action == null) {
					throw new Fail(404, "no such path " + path);
				}
				String reply;
				synchronized (this) {
					reply = breaks.remove(action);
				}
				if (reply != null && reply.isEmpty()) {
					ex.close(); // no answer at all: the app's HttpUtil throws
					return;
				}
				if (reply == null) {
					Object answer;
					synchronized (this) {
						answer = action.startsWith("/stub/") ? test(action, p) : act(action, p);
					}
					reply = GSON.toJson(answer);
				}
				out = reply.getBytes(StandardCharsets.UTF_8);
			} else {
				throw new Fail(404, "not found: " + method + " " + path);
			}
		} catch (Fail f) {
			code = f.code;
			out = f.getMessage().getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
			System.out.println("[stub]   -> " + code + " " + f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	synchronized byte[] file(String key) throws IOException {
		byte[] b = files.get(key);
		File f = new File(dataDir, key);
		if (b == null && !key.contains("..") && f.isFile()) {
			b = Files.readAllBytes(f.toPath());
		}
		return b;
	}

	static Map<String, String> form(String s) {
		Map<String, String> p = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (!v.isJsonNull()) {
				m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
		}
		return m;
	}

	// ---------------------------------------------------------------- answers

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> data(Object v) {
		return obj("data", v);
	}

	static Map<String, Object> row(Map<String, String> u, boolean contacts) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : ROW) {
			r.put(k, u.getOrDefault(k, ""));
		}
		r.put("id", Integer.parseInt(u.get("id")));
		if (contacts) {
			for (String k : CONTACTS) {
				r.put(k, u.getOrDefault(k, ""));
			}
		}
		return r;
	}

	static List<Map<String, Object>> rows(List<Map<String, String>> us) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, String> u : us) {
			l.add(row(u, false));
		}
		return l;
	}

	/** One page (10 rows, page from 1) of a list: {"total": n, "rows": [...]}. */
	static Map<String, Object> page(List<Map<String, String>> us, String page) {
		int n = Math.max(1, num(page, 1));
		int from = Math.min(us.size(), (n - 1) * PAGE), to = Math.min(us.size(), from + PAGE);
		return obj("total", us.size(), "rows", rows(us.subList(from, to)));
	}

	/** The leading number of a value such as "25", "170cm" or "60kg"; def when there is none. */
	static int num(String s, int def) {
		Matcher m = Pattern.compile("^\\s*(-?\\d+)").matcher(s == null ? "" : s);
		return m.find() ? Integer.parseInt(m.group(1)) : def;
	}

	static boolean unset(String filter) {
		return filter == null || filter.isEmpty() || filter.equals("不限");
	}

	/** The value lies within the bounds; "不限" (or nothing) is no bound. */
	static boolean within(String value, String low, String high) {
		int v = num(value, Integer.MIN_VALUE);
		if (v == Integer.MIN_VALUE) {
			return unset(low) && unset(high);
		}
		return (unset(low) || v >= num(low, v)) && (unset(high) || v <= num(high, v));
	}

	Map<String, String> user(String id) {
		for (Map<String, String> u : users) {
			if (u.get("id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	Map<String, String> need(String id) {
		Map<String, String> u = user(id);
		if (u == null) {
			throw new Fail(404, "no user " + id);
		}
		return u;
	}

	Map<String, String> find(String key, String value) {
		for (Map<String, String> u : users) {
			if (value != null && value.equals(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	List<Map<String, String>> select(Predicate<Map<String, String>> p) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> u : users) {
			if (p.test(u)) {
				l.add(u);
			}
		}
		return l;
	}

	/** The users at the other end of the pairs whose side {@code side} is id, newest pair first. */
	List<Map<String, String>> linked(List<String[]> pairs, String id, int side) {
		List<Map<String, String>> l = new ArrayList<>();
		for (int i = pairs.size() - 1; i >= 0; i--) {
			String[] pr = pairs.get(i);
			Map<String, String> u = pr[side].equals(id) ? user(pr[1 - side]) : null;
			if (u != null) {
				l.add(u);
			}
		}
		return l;
	}

	static boolean has(List<String[]> pairs, String a, String b) {
		for (String[] pr : pairs) {
			if (pr[0].equals(a) && pr[1].equals(b)) {
				return true;
			}
		}
		return false;
	}

	List<Map<String, Object>> photosOf(String id) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String[] ph : photos) {
			if (ph[0].equals(id)) {
				l.add(obj("userphoto_path", ph[1], "user_id", ph[0]));
			}
		}
		return l;
	}

	static int gold(Map<String, String> u) {
		return num(u.get("gold"), 0);
	}

	static void addGold(Map<String, String> u, int n) {
		u.put("gold", String.valueOf(gold(u) + n));
	}

	/** A running membership: started on hy_date, lasting hy_date_num days (it ends on start + days). */
	static boolean member(Map<String, String> u) {
		String d = u.get("hy_date");
		return d != null && LocalDate.parse(d).plusDays(num(u.get("hy_date_num"), 0)).isAfter(LocalDate.now());
	}

	static String otherSex(String sex) {
		return "男".equals(sex) ? "女" : "女".equals(sex) ? "男" : null;
	}

	/** Points bought for a price in yuan, as BuyjfActivity shows them. */
	static int points(int yuan) {
		switch (yuan) {
		case 30: return 33 * 180;
		case 60: return 70 * 165;
		case 100: return 120 * 165;
		case 198: return 280 * 165;
		default: return 150 * yuan; // 6 and 18 yuan
		}
	}

	Object act(String action, Map<String, String> p) {
		String id = p.get("id");
		switch (action) {
		// ------------------------------------------------ accounts
		case "userAction!check": {
			String key = "name".equals(p.get("key")) ? "user_name" : "mobile";
			return data(find(key, p.getOrDefault("content", "")) != null ? "已注册，请重新填写" : "成功");
		}
		case "userXxAction!sendSMSS": {
			String mobile = p.getOrDefault("mobile", "");
			if (!mobile.matches("1[3-9]\\d{9}")) {
				return data("发送失败");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			System.out.println("[stub] SMS code for " + mobile + ": " + code);
			return data(code);
		}
		case "userAction!zhuCe": {
			String mobile = p.getOrDefault("mobile", ""), name = p.getOrDefault("name", "");
			if (mobile.isEmpty() || find("mobile", mobile) != null || find("user_name", name) != null) {
				throw new Fail(409, "mobile or name already registered");
			}
			Map<String, String> u = new LinkedHashMap<>();
			u.put("id", String.valueOf(nextId++));
			u.put("mobile", mobile);
			u.put("password", p.getOrDefault("pwd", ""));
			u.put("user_name", name);
			u.put("user_sex", p.getOrDefault("sex", ""));
			u.put("robot", "1");
			u.put("user_age", String.valueOf(num(p.get("age"), 0)));
			u.put("user_area_shen", p.getOrDefault("shen", ""));
			u.put("user_area_shi", p.getOrDefault("shi", ""));
			u.put("user_height", "");
			u.put("user_weight", "");
			u.put("user_xueli", "保密");
			u.put("xuexing", "");
			u.put("hunyin", "保密");
			u.put("user_job", "保密");
			u.put("user_saywhat", "");
			u.put("user_zan", "0");
			u.put("user_shengri", "");
			u.put("user_qq", p.getOrDefault("qq", ""));
			u.put("user_weixin", p.getOrDefault("wx", ""));
			u.put("user_momo", p.getOrDefault("mm", ""));
			u.put("user_photo_head", AVATAR);
			u.put("gold", "0");
			users.add(u);
			return data(u.get("id"));
		}
		case "userAction!login": {
			Map<String, String> u = find("mobile", p.get("mobile"));
			List<Map<String, String>> l = new ArrayList<>();
			if (u != null && u.get("password").equals(p.get("pwd"))) {
				l.add(u);
				if (p.get("rid") != null && !p.get("rid").isEmpty()) {
					u.put("rid", p.get("rid"));
				}
			}
			return page(l, "1");
		}
		case "userAction!changePwd": {
			Map<String, String> u = find("mobile", p.get("mobile"));
			if (u == null) {
				return data("手机号未注册");
			}
			u.put("password", p.getOrDefault("pwd", ""));
			return data("成功");
		}
		case "userAction!loadUserMima":
			return data(need(id).get("password"));
		case "userAction!saveUserMima":
			need(id).put("password", p.getOrDefault("mima", ""));
			return data("成功");
		// ------------------------------------------------ people
		case "userAction!findFP": {
			List<Map<String, String>> l = select(u -> u.get("user_sex").equals(p.get("sex")));
			Collections.shuffle(l, random);
			return rows(l.subList(0, Math.min(4, l.size())));
		}
		case "userAction!loadSouai": {
			String sex = otherSex(p.get("user_sex")), area = p.get("user_area_like"), xueli = p.get("user_xueli_like");
			boolean withHead = "有头像".equals(p.get("user_photo_head"));
			return page(select(u -> (sex == null || sex.equals(u.get("user_sex")))
					&& within(u.get("user_age"), p.get("user_age_like"), p.get("user_age1_like"))
					&& within(u.get("user_height"), p.get("user_height_like"), p.get("user_height1_like"))
					&& within(u.get("user_weight"), p.get("user_weight1_like"), p.get("user_weight2_like"))
					&& (unset(area) || area.equals(u.get("user_area_shi")))
					&& (unset(xueli) || xueli.equals(u.get("user_xueli")))
					&& !(withHead && AVATAR.equals(u.get("user_photo_head")))), p.get("page"));
		}
		case "userAction!loadHuiyuanDetail":
			return obj("total", 1, "rows", List.of(row(need(id), true)), "photo", photosOf(id));
		case "userAction!loadMyDetail":
			return obj("total", 1, "rows", List.of(row(need(id), true)));
		case "userAction!saveUserData": {
			Map<String, String> u = need(id), other = find("user_name", p.get("name"));
			if (p.getOrDefault("name", "").isEmpty()) {
				return data("昵称不能为空");
			}
			if (other != null && other != u) {
				return data("昵称已被人使用，换一个吧");
			}
			String[][] fields = {{"name", "user_name"}, {"qq", "user_qq"}, {"age", "user_age"}, {"weixin", "user_weixin"},
					{"momo", "user_momo"}, {"height", "user_height"}, {"weight", "user_weight"}, {"xuexing", "xuexing"},
					{"xueli", "user_xueli"}, {"job", "user_job"}, {"hunyn", "hunyin"}, {"saywhat", "user_saywhat"},
					{"shengri", "user_shengri"}};
			for (String[] f : fields) {
				if (p.get(f[0]) != null) {
					u.put(f[1], p.get(f[0]));
				}
			}
			String[] area = p.getOrDefault("area", "").trim().split("\\s+");
			if (area.length == 2) {
				u.put("user_area_shen", area[0]);
				u.put("user_area_shi", area[1]);
			}
			return data("成功");
		}
		case "userAction!loadUserSaywhat":
			return data(need(id).get("user_saywhat"));
		case "userAction!updateUserSaywhat":
			need(id).put("user_saywhat", p.getOrDefault("content", ""));
			return data("成功");
		// ------------------------------------------------ head and album (paths are full URLs: http://app.example/pms/...)
		case "userPhotoAction!addPhotoHead":
			if (p.getOrDefault("url", "").isEmpty()) {
				return data("0");
			}
			need(id).put("user_photo_head", p.get("url"));
			return data("1");
		case "userPhotoAction!addPhoto":
			need(id);
			if (p.getOrDefault("url", "").isEmpty()) {
				return data("0");
			}
			photos.add(new String[] {id, p.get("url")});
			return data("1");
		case "userPhotoAction!deletePhoto":
			return data(photos.removeIf(ph -> ph[0].equals(id) && ph[1].equals(p.get("url"))) ? "1" : "0");
		case "userAction!loadUserphoto":
			return obj("total", need(id).get("user_photo_head"), "rows", photosOf(id));
		case "userAction!loadhead":
			return obj("total", need(id).get("user_photo_head"));
		// ------------------------------------------------ follows, blacklist, reports
		case "friendsAction!listGuanzhu":
			return page(linked(follows, id, 0), p.get("page"));
		case "friendsAction!listFensi":
			return page(linked(follows, id, 1), p.get("page"));
		case "friendsAction!listHeimingdan":
			return page(linked(blacklist, id, 0), p.get("page"));
		case "guanzhuAction!addGuanzhu": {
			String he = p.get("like_id");
			need(id);
			need(he);
			if (id.equals(he) || has(follows, id, he)) {
				return data(id.equals(he) ? "不能关注自己" : "已关注");
			}
			follows.add(new String[] {id, he});
			return data("成功");
		}
		case "heimingdanAction!addHeimingdan": {
			String he = p.containsKey("like_id") ? p.get("like_id") : p.get("jb_id");
			need(id);
			need(he);
			if (id.equals(he)) {
				return data("不能拉黑自己");
			}
			if (!has(blacklist, id, he)) {
				blacklist.add(new String[] {id, he});
			}
			follows.removeIf(f -> f[0].equals(id) && f[1].equals(he));
			return data("成功");
		}
		case "jubaoAction!addJubao":
			need(id);
			need(p.get("jb_id"));
			reports.add(new String[] {id, p.get("jb_id"), p.getOrDefault("jb_style", ""), p.getOrDefault("content", "")});
			return data("成功");
		// ------------------------------------------------ gold and membership
		case "giftAction!loadMyJinbi":
			return List.of(obj("gold", String.valueOf(gold(need(id)))));
		case "giftAction!zjb": {
			Map<String, String> u = need(id);
			int jb = num(p.get("jb"), Integer.MIN_VALUE);
			if (jb == Integer.MIN_VALUE) {
				return data("0");
			}
			addGold(u, jb);
			return data("1");
		}
		case "giftAction!loadLianxi": {
			Map<String, String> u = need(id);
			String he = need(p.get("he_id")).get("id");
			if (he.equals(id) || paidContacts.contains(id + ">" + he)) {
				return data("成功0");
			}
			if (gold(u) < CONTACT_COST) {
				return data("泡泡不足");
			}
			addGold(u, -CONTACT_COST);
			paidContacts.add(id + ">" + he);
			return data("成功");
		}
		case "giftAction!loadHy": {
			Map<String, String> u = need(id);
			return data(member(u) ? obj("hy_date", u.get("hy_date"), "hy_date_num", num(u.get("hy_date_num"), 0)) : "0");
		}
		case "giftAction!removeFx": {
			Map<String, String> u = need(id);
			u.remove("hy_date");
			u.remove("hy_date_num");
			return data("1");
		}
		case "userXxAction!saveUserxx":
			need(p.get("Id")).put("alias", p.getOrDefault("alias", ""));
			return data("1");
		case "userXxAction!zfBy": {
			need(p.get("userId"));
			// Making this charge contacts no payment channel and always reports livemode false;
			// the order turns paid, with its gold or membership days credited, only when POST
			// /stub/pay names it, whereas a Ping++ charge is paid through the channel once the
			// user pays.
			Order o = new Order();
			o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
			o.user = p.get("userId");
			o.channel = p.getOrDefault("channel", "");
			o.amount = num(p.get("amount"), 0);
			o.days = num(p.get("baoyue"), 0);
			o.gold = p.get("baoyue") == null ? points(o.amount / 100) : 0;
			orders.put(o.no, o);
			String subject = o.days > 0 ? "包月服务" + o.days + "天" : o.gold + "泡泡";
			return obj("id", "ch_" + o.no, "object", "charge", "created", System.currentTimeMillis() / 1000, "livemode", false,
					"paid", false, "channel", o.channel, "order_no", o.no, "amount", o.amount, "currency", "cny",
					"subject", subject, "body", subject);
		}
		// ------------------------------------------------ mail
		case "mailAction!loadweidu": {
			int n = 0;
			for (Mail m : mails) {
				n += m.to.equals(id) && !m.read ? 1 : 0;
			}
			return data(String.valueOf(n));
		}
		case "mailAction!zidongfaxin": {
			Map<String, String> u = need(id);
			String sex = otherSex(p.get("sex") != null ? p.get("sex") : u.get("user_sex"));
			List<Map<String, String>> l = select(x -> x.get("robot").equals("0") && x.get("user_sex").equals(sex));
			if (l.isEmpty()) {
				return data("0");
			}
			Map<String, String> r = l.get(random.nextInt(l.size()));
			String text = "你好" + u.get("user_name") + "，我是" + r.get("user_name") + "，" + r.get("user_age") + "岁，在"
					+ r.get("user_area_shi") + "。看了你的资料，想和你认识一下，可以聊聊吗？";
			mails.add(new Mail(r.get("id"), id, text));
			System.out.println("[stub] mail " + r.get("id") + " -> " + id + ": " + text);
			return data("1");
		}
		case "mailAction!savemail2":
		case "mailAction!savemail3":
		case "mailAction!huiYuansendhuiYuan":
		case "mailAction!huiYuansendRobot": {
			Map<String, String> u = need(id), h = need(p.get("he_id"));
			String he = h.get("id");
			if ("0".equals(h.get("robot")) != (action.endsWith("3") || action.endsWith("Robot"))) {
				throw new Fail(400, action + " is not for account " + he); // savemail3/huiYuansendRobot: to service accounts
			}
			if (!(action.contains("huiYuan") && member(u))) { // a member writes free; everyone else pays
				if (gold(u) < MAIL_COST) {
					return data("0");
				}
				addGold(u, -MAIL_COST);
			}
			String text = p.getOrDefault("msg", "");
			try { // msg is the conversation; its last entry is the new message
				JsonArray conv = JsonParser.parseString(text).getAsJsonArray();
				text = conv.get(conv.size() - 1).getAsJsonObject().get("msg").getAsString();
			} catch (RuntimeException e) {
				// a plain text message
			}
			for (Mail m : mails) {
				m.read |= m.from.equals(he) && m.to.equals(id); // answering means having read his mail
			}
			mails.add(new Mail(id, he, text));
			System.out.println("[stub] mail " + id + " -> " + he + ": " + text);
			return data("1");
		}
		// ------------------------------------------------ version (UpdateManager)
		case "versionAction!loadVersion":
			return data(obj("versionCode", versionCode, "url", versionUrl));
		default:
			throw new Fail(404, "no such action " + action);
		}
	}

	/** The calls only a test (or the payment stand-in) makes. */
	Object test(String path, Map<String, String> p) {
		switch (path) {
		case "/stub/order": {
			Order o = orders.get(p.get("order_no"));
			return obj("order_no", p.get("order_no"), "paid", o != null && o.paid);
		}
		case "/stub/pay": {
			Order o = orders.get(p.get("order_no"));
			if (o == null) {
				throw new Fail(404, "no order " + p.get("order_no"));
			}
			Map<String, String> u = need(o.user);
			if (!o.paid) {
				o.paid = true;
				addGold(u, o.gold);
				if (o.days > 0 && member(u)) {
					u.put("hy_date_num", String.valueOf(num(u.get("hy_date_num"), 0) + o.days));
				} else if (o.days > 0) {
					u.put("hy_date", LocalDate.now().toString());
					u.put("hy_date_num", String.valueOf(o.days));
				}
			}
			return obj("order_no", o.no, "paid", true);
		}
		case "/stub/break":
			breaks.put(p.get("action"), p.getOrDefault("answer", ""));
			return data("1");
		case "/stub/sms":
			return data(smsCodes.getOrDefault(p.get("mobile"), ""));
		case "/stub/version":
			versionCode = num(p.get("versionCode"), versionCode);
			versionUrl = p.getOrDefault("url", versionUrl);
			return data(obj("versionCode", versionCode, "url", versionUrl));
		default:
			throw new Fail(404, "no such path " + path);
		}
	}
}
