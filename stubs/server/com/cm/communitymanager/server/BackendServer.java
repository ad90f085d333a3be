// 替代品：社区后台（SOAP 服务 crmnew/services/gdservice）的替代，供测试和启动程序在本进程内使用。
// 普通 Java（com.sun.net.httpserver），监听 127.0.0.1 的空闲端口；状态从 data.json 载入，保存在内存里。
package com.cm.communitymanager.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.cm.communitymanager.webservices.NamespaceUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 用法：{@code BackendServer s = new BackendServer(); s.start();}（载入 data.json 并把 NamespaceUtils 指向它），
 * {@code s.reset()} 恢复初始数据，{@code s.lastCode("138...")} 读短信验证码，{@code s.stop()} 关闭。
 */
public class BackendServer {
	public static final String PATH = "/" + NamespaceUtils.project;
	private static final String NS = "http://webservice.crm.com";
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	/** 这两个方法的回复外面多包一层 "response"，失败消息放在外层。 */
	private static final Set<String> WRAPPED = new HashSet<>(Arrays.asList("queryGoodsByShop", "queryOrderByOwner"));
	private static final String[] FEEDBACK = {"title", "content", "time", "contract", "mobile", "status", "staff", "dealTime", "dealContent"};
	private static final String[] REPAIR = {"title", "content", "time", "addr", "orderTime", "contract", "mobile", "status", "staff", "dealTime", "dealContent"};
	private static final String[] FINANCE = {"name", "desc", "ret", "start", "period", "finid=id"};
	private static final String[] GOOD = {"id", "name", "num", "img", "price", "points", "sellType"};

	/** 业务失败：回复 result "0"，message 为此文本。 */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	interface Handler {
		Object run(String[] a) throws Exception;
	}

	private final Map<String, Handler> api = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<String[]> outbox = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;
	private JSONObject db;
	private int seq;

	public BackendServer() {
		register();
	}

	/** 载入初始数据，在空闲端口上启动，并把应用指向本服务；返回端口。 */
	public synchronized int start() throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(PATH, this::soap);
		http.createContext("/pics/", this::picture);
		http.start();
		pointApp();
		return port();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** 应用的服务器设置指向本服务。 */
	public void pointApp() {
		NamespaceUtils.ip = "127.0.0.1";
		NamespaceUtils.port = String.valueOf(port());
	}

	/** 恢复 data.json 的初始状态，清空会话、验证码、短信发件箱和上传的图片。 */
	public synchronized void reset() {
		try {
			db = new JSONObject(new String(read("/data.json", "stubs/server/data.json"), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("data.json", e);
		}
		sessions.clear();
		codes.clear();
		uploads.clear();
		outbox.clear();
	}

	/** 最后发给这个号码的验证码，没有则为 null。 */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** 已发短信：每条 {号码, 内容}，按发送顺序。 */
	public synchronized List<String[]> outbox() {
		return new ArrayList<>(outbox);
	}

	/** 某张表当前的行（实时对象，只供查看）。 */
	public synchronized List<JSONObject> rows(String table) {
		return rowsOf(table);
	}

	// ---------------------------------------------------------------- HTTP

	private void soap(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		try {
			Element call = child(child(parse(ex.getRequestBody()), "Body"), null);
			String method = call.getLocalName();
			List<String> args = new ArrayList<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					args.add(n.getTextContent());
				}
			}
			while (args.size() < 8) {
				args.add("");
			}
			Handler h = api.get(method);
			if (h == null) {
				throw new IllegalArgumentException("未知的方法：" + method);
			}
			String json;
			synchronized (this) {
				json = invoke(method, h, args.toArray(new String[0]));
			}
			body = "<ns:" + method + "Response xmlns:ns=\"" + NS + "\"><return>" + esc(json) + "</return></ns:" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
		send(ex, status, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void picture(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/pics/".length());
		byte[] data;
		synchronized (this) {
			data = uploads.get(name);
		}
		if (data == null && name.matches("[\\w.]+")) {
			try {
				data = read("/pics/" + name, "stubs/server/pics/" + name);
			} catch (IOException e) {
				data = null;
			}
		}
		if (data == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static Element parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(in).getDocumentElement();
	}

	/** 第一个（本地名为 name 的）子元素。 */
	private static Element child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("请求缺少元素 " + name);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private byte[] read(String resource, String file) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream(resource);
		if (in == null) {
			in = new FileInputStream(file);
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}

	/** 调用处理方法，包成 {"result","message","data"}；返回带 result 的对象时原样发送。 */
	private String invoke(String method, Handler h, String[] a) {
		boolean wrapped = WRAPPED.contains(method);
		String message;
		try {
			Object data = h.run(a);
			if (data instanceof JSONObject && ((JSONObject) data).has("result")) {
				return data.toString();
			}
			JSONObject res = obj("result", "1", "message", "", "data", data == null ? new JSONObject() : data);
			return (wrapped ? obj("response", res) : res).toString();
		} catch (Fail f) {
			message = f.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			message = "服务器错误：" + e;
		}
		return (wrapped ? obj("response", obj("result", "0"), "message", message) : obj("result", "0", "message", message)).toString();
	}

	// ---------------------------------------------------------------- 数据

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			set(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject set(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONArray list(Object... items) {
		JSONArray a = new JSONArray();
		for (Object i : items) {
			a.put(i);
		}
		return a;
	}

	static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.optJSONObject(i));
		}
		return out;
	}

	private List<JSONObject> rowsOf(String table) {
		return objects(db.optJSONArray(table));
	}

	/** 表中各键等于给定值的行。 */
	private List<JSONObject> where(String table, String... kv) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rowsOf(table)) {
			boolean ok = true;
			for (int i = 0; i < kv.length; i += 2) {
				ok &= r.optString(kv[i]).equals(kv[i + 1]);
			}
			if (ok) {
				out.add(r);
			}
		}
		return out;
	}

	/** 按 id 找一行，找不到时以 message 失败。 */
	private JSONObject get(String table, String id, String message) {
		List<JSONObject> r = where(table, "id", id == null ? "" : id);
		if (r.isEmpty()) {
			throw new Fail(message);
		}
		return r.get(0);
	}

	private JSONObject add(String table, JSONObject row) {
		int max = 0;
		for (JSONObject r : rowsOf(table)) {
			max = Math.max(max, r.optInt("id"));
		}
		set(row, "id", String.valueOf(max + 1));
		db.optJSONArray(table).put(row);
		return row;
	}

	/** 按时间键从新到旧排序。 */
	private static List<JSONObject> newest(List<JSONObject> rows, String key) {
		Collections.sort(rows, (x, y) -> y.optString(key).compareTo(x.optString(key)));
		return rows;
	}

	/** 复制所列的键（"输出键=行里的键"），值一律为字符串，图片文件名换成本服务的地址。 */
	private JSONObject pick(JSONObject row, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			String[] p = k.split("=");
			set(o, p[0], url(row.optString(p.length > 1 ? p[1] : p[0])));
		}
		return o;
	}

	private JSONArray pickAll(List<JSONObject> rows, String... keys) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) {
			a.put(pick(r, keys));
		}
		return a;
	}

	/** 图片地址：http://127.0.0.1:端口/pics/文件名 */
	private String url(String v) {
		return v.matches("[\\w.]+\\.(png|jpg)") ? baseUrl() + "/pics/" + v : v;
	}

	private JSONObject user(String id) {
		return get("users", id, "用户不存在");
	}

	private JSONObject userByName(String name) {
		for (JSONObject u : rowsOf("users")) {
			if (u.optString("name").equals(name) || u.optString("mobile").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject sessionUser(String sessionId) {
		String id = sessions.get(sessionId);
		if (id == null) {
			throw new Fail("登录已失效，请重新登录");
		}
		return user(id);
	}

	private JSONObject village(String id) {
		List<JSONObject> v = where("villages", "id", id);
		return v.isEmpty() ? null : v.get(0);
	}

	private String pcomOf(String villageId) {
		JSONObject v = village(villageId);
		return v == null ? "" : v.optString("pcomId");
	}

	private JSONObject company(String villageId) {
		return get("company", pcomOf(villageId), "小区没有物业公司");
	}

	/** 公司 pcomId 下各小区、状态为 status 的行。 */
	private List<JSONObject> ofCompany(String table, String pcomId, String status) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : where(table, "status", status)) {
			if (pcomOf(r.optString("villageId")).equals(pcomId)) {
				out.add(r);
			}
		}
		return newest(out, "time");
	}

	/** 处理投诉或报修：记下处理人、时间和内容。 */
	private Object handle(String table, String[] a, String done) {
		JSONObject r = get(table, a[0], "记录不存在");
		if (r.optString("status").equals("1")) {
			throw new Fail(done);
		}
		if (a[1].trim().isEmpty()) {
			throw new Fail("请填写处理结果");
		}
		set(r, "status", "1");
		set(r, "staff", user(a[2]).optString("realName"));
		set(r, "dealTime", now());
		set(r, "dealContent", a[1]);
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String money(double m) {
		return String.valueOf(Math.round(m * 100) / 100.0);
	}

	private static double number(String s, String message) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Fail(message);
		}
	}

	private static String title(String content) {
		String s = content.trim();
		return s.length() > 12 ? s.substring(0, 12) : s;
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw new Fail("验证码错误");
		}
	}

	private JSONObject newOrder(String ownerId, String shopId, String title, String money, String points, String billId, JSONArray goods) {
		String no = "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", ++seq % 100);
		return add("orders", obj("no", no, "ownerId", ownerId, "shopId", shopId, "title", title, "date", now(), "state", "0",
				"pointsPaid", "0", "money", money, "points", points, "payTime", "", "billId", billId, "goods", goods));
	}

	/** 从订单的业主扣除订单积分；没有现金部分的订单就此付清。 */
	private JSONObject payOrderPoints(JSONObject order, JSONObject buyer) {
		if (order.optString("pointsPaid").equals("1") || order.optString("state").equals("1")) {
			throw new Fail("订单已支付");
		}
		int need = order.optInt("points"), have = buyer.optInt("points");
		if (need > have) {
			throw new Fail("积分不足");
		}
		set(buyer, "points", String.valueOf(have - need));
		set(order, "pointsPaid", "1");
		if (number(order.optString("money"), "订单金额有误") == 0) {
			set(order, "state", "1");
			set(order, "payTime", now());
		}
		return order;
	}

	// ---------------------------------------------------------------- 远程方法（arg0.. 依次为 a[0]..）

	private void register() {
		// 账号
		api.put("sendSms", a -> {
			if (!a[0].matches("1\\d{10}")) {
				throw new Fail("手机号码格式不正确");
			}
			boolean known = userByName(a[0]) != null;
			if (a[1].equals("0") && known) {
				throw new Fail("该手机号已注册");
			}
			if (!a[1].equals("0") && !known) {
				throw new Fail("该手机号尚未注册");
			}
			// No message reaches the phone here, unlike a real SMS service. The six-digit code is
			// only stored in codes, where a newer code for the same number replaces the older one.
			// It is also added to outbox, so a caller reads it back through lastCode or outbox.
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(a[0], code);
			outbox.add(new String[] {a[0], "您的验证码是" + code + "，5分钟内有效，请勿泄露给他人。"});
			return null;
		});
		api.put("loginEx", a -> {
			JSONObject u = userByName(a[0]);
			if (u == null || !u.optString("pwd").equalsIgnoreCase(a[1])) {
				throw new Fail("用户名或密码错误");
			}
			if (a[0].matches("1\\d{10}")) {
				checkCode(a[0], a[2]);
			}
			String sid = Long.toHexString(random.nextLong()) + Integer.toHexString(++seq);
			sessions.put(sid, u.optString("id"));
			JSONObject v = village(u.optString("villageId"));
			return obj("sessionId", sid, "userName", u.optString("realName"), "userNick", u.optString("nick"),
					"userHeadPic", url(u.optString("head")), "deptId", u.optString("deptId"), "flag", u.optString("flag"),
					"pcomId", pcomOf(u.optString("villageId")), "villageId", u.optString("villageId"), "userId", u.optString("id"),
					"userPointsEnable", u.optString("pointsEnable"), "userPayEnable", u.optString("payEnable"),
					"userPoints", u.optString("points"), "villageName", v == null ? "" : v.optString("name"),
					"vNewFlag", v == null ? "1" : v.optString("vNewFlag"));
		});
		api.put("logout", a -> {
			sessions.remove(a[1]);
			return null;
		});
		api.put("register", a -> {
			if (a[0].trim().isEmpty() || a[1].isEmpty()) {
				throw new Fail("用户名和密码不能为空");
			}
			if (userByName(a[0]) != null || userByName(a[4]) != null) {
				throw new Fail("该用户已注册");
			}
			checkCode(a[4], a[5]);
			add("users", obj("name", a[0], "mobile", a[4], "pwd", a[1].toLowerCase(), "realName", a[2], "nick", a[2], "flag", "1",
					"deptId", "", "villageId", "", "addr", a[3], "head", "", "birthday", "", "pet", "0", "ev", "0",
					"pointsEnable", "-1", "payEnable", "-1", "points", "0"));
			return null;
		});
		api.put("findPwd", a -> {
			JSONObject u = userByName(a[0]);
			if (u == null) {
				throw new Fail("该手机号尚未注册");
			}
			checkCode(a[0], a[1]);
			set(u, "pwd", a[2].toLowerCase());
			return null;
		});
		api.put("changeRealName", a -> {
			if (a[0].trim().isEmpty()) {
				throw new Fail("姓名不能为空");
			}
			// 应用把它当作改昵称（登录返回的 userNick），两者一起改
			set(set(sessionUser(a[1]), "realName", a[0]), "nick", a[0]);
			return null;
		});
		api.put("changePwd", a -> {
			JSONObject u = sessionUser(a[2]);
			if (!u.optString("pwd").equalsIgnoreCase(md5(a[0]))) {
				throw new Fail("原密码错误");
			}
			set(u, "pwd", md5(a[1]));
			return null;
		});
		api.put("findUserInfo", a -> {
			JSONObject u = user(a[0]), v = village(u.optString("villageId"));
			JSONObject r = pick(u, "userName=name", "userMobile=mobile", "userRealName=realName", "userAddress=addr",
					"userHeadPic=head", "userBirthday=birthday");
			return set(r, "userVillage", v == null ? "" : v.optString("name"));
		});
		api.put("updateVIdForOwner", a -> {
			JSONObject u = user(a[0]);
			set(u, "villageId", get("villages", a[1], "小区不存在").optString("id"));
			return null;
		});
		api.put("findVillageList", a -> pickAll(rowsOf("villages"), "name", "pinyin", "villageId=id", "vNewFlag"));
		api.put("uploadHeadPic", a -> {
			JSONObject u = user(a[0]);
			byte[] pic;
			try {
				pic = Base64.getMimeDecoder().decode(a[1]);
			} catch (IllegalArgumentException e) {
				pic = new byte[0];
			}
			if (pic.length < 4) {
				throw new Fail("头像图片无效");
			}
			String name = "head" + u.optString("id") + "_" + (++seq) + ((pic[0] & 0xff) == 0xff ? ".jpg" : ".png");
			uploads.put(name, pic);
			set(u, "head", name);
			return null;
		});
		api.put("downloadHeadPic", a -> obj("headPic", url(user(a[0]).optString("head"))));
		api.put("findOwnerAddr", a -> pick(user(a[0]), "addr"));
		api.put("updateOwnerAddr", a -> {
			JSONObject u = user(a[0]);
			if (a[1].trim().isEmpty()) {
				throw new Fail("地址不能为空");
			}
			set(u, "addr", a[1]);
			return null;
		});

		// 物业、小区资讯
		api.put("findPropManageInfo", a -> pick(get("company", a[0], "物业公司不存在"), "name", "contract", "tel", "addr"));
		api.put("findVillageProp", a -> pick(company(get("villages", a[0], "小区不存在").optString("id")), "name", "contract", "tel", "addr"));
		api.put("findNewsList", a -> pickAll(newest(where("news", "villageId", a[0]), "time"), "title", "time", "intro", "pic", "newsId=id"));
		api.put("findNewsContent", a -> {
			JSONObject n = get("news", a[0], "资讯不存在");
			JSONObject r = pick(n, "title", "time", "intro", "pic");
			return set(r, "prop", company(n.optString("villageId")).optString("name"));
		});
		api.put("findNotice", a -> pickAll(where("notices", "villageId", a[0]), "title", "newsId"));
		api.put("findRollPics", a -> pickAll(where("rollPics", "villageId", a[0]), "url", "newsId"));
		api.put("findPaymentList", a -> pickAll(where("payments", "villageId", a[0]), "name", "tel"));
		api.put("findAllExpress", a -> pickAll(newest(where("express", "villageId", a[0], "mobile", a[1]), "time"), "code", "time", "express", "state"));
		api.put("findDeliveryCount", a -> obj("delivery", String.valueOf(where("express", "mobile", user(a[0]).optString("mobile"), "state", "0").size())));

		// 房屋
		api.put("findHouseList", a -> {
			JSONArray out = new JSONArray();
			for (JSONObject h : where("houses", "villageId", a[0], "flag", a[1])) {
				JSONObject r = pick(h, "title", "type", "area", "decorate", "pic", "price", "hourseId=id");
				out.put(set(r, "pcomName", company(h.optString("villageId")).optString("name")));
			}
			return out;
		});
		api.put("findHouseInfo", a -> pick(get("houses", a[0], "房屋不存在"), "title", "type", "area", "decorate", "pic", "price", "pubTime", "floor", "intro", "tel"));

		// 商家与商品
		api.put("getShopDicData", a -> {
			JSONArray areas = new JSONArray(), types = new JSONArray();
			for (JSONObject r : where("areas", "cityId", a[0])) {
				areas.put(obj("area", pick(r, "title", "id")));
			}
			for (JSONObject r : rowsOf("types")) {
				JSONArray sub = new JSONArray();
				for (JSONObject s : objects(r.optJSONArray("sub"))) {
					sub.put(obj("category", pick(s, "title", "id")));
				}
				types.put(obj("category", set(pick(r, "title", "id"), "sub", sub)));
			}
			return obj("areas", areas, "type", types);
		});
		api.put("findShopList", a -> {
			List<JSONObject> shops = new ArrayList<>();
			for (JSONObject s : rowsOf("shops")) {
				String type = s.optString("typeId"), parent = "";
				for (JSONObject r : rowsOf("types")) {
					for (JSONObject sub : objects(r.optJSONArray("sub"))) {
						parent = sub.optString("id").equals(type) ? r.optString("id") : parent;
					}
				}
				if ((a[0].isEmpty() || a[0].equals(s.optString("areaId"))) && (a[1].isEmpty() || a[1].equals(type) || a[1].equals(parent))) {
					shops.add(s);
				}
			}
			return pickAll(shops, "name", "intro", "pic", "shopId=id");
		});
		api.put("findShopInfo", a -> {
			JSONObject s = get("shops", a[0], "商家不存在");
			List<JSONObject> area = where("areas", "id", s.optString("areaId"));
			JSONObject r = pick(s, "name", "openTime", "tel", "minMoney", "intro", "pic", "addr");
			return set(r, "area", area.isEmpty() ? "" : area.get(0).optString("title"));
		});
		api.put("queryGoodsByShop", a -> {
			JSONObject s = get("shops", a[0], "商家不存在");
			JSONArray goods = new JSONArray();
			for (JSONObject g : where("goods", "shopId", s.optString("id"))) {
				goods.put(obj("good", pick(g, GOOD)));
			}
			return list(obj("shop", obj("name", s.optString("name"), "goods", goods)));
		});
		api.put("queryGoodsInfo", a -> pick(get("goods", a[0], "商品不存在"), "id", "img", "name", "money=price", "points", "payType=sellType", "memo", "amount=num"));

		// 订单、积分与支付
		api.put("placeOrder", a -> {
			JSONObject u = user(a[0]), shop = get("shops", a[1], "商家不存在");
			String[] ids = a[2].split(","), nums = a[3].split(",");
			if (a[2].trim().isEmpty() || ids.length != nums.length) {
				throw new Fail("请选择商品");
			}
			List<JSONObject> goods = new ArrayList<>();
			int[] counts = new int[ids.length];
			double total = 0;
			int points = 0;
			for (int i = 0; i < ids.length; i++) {
				JSONObject g = get("goods", ids[i].trim(), "商品不存在");
				counts[i] = (int) number(nums[i], "商品数量有误");
				if (!g.optString("shopId").equals(shop.optString("id")) || counts[i] <= 0) {
					throw new Fail("商品或数量有误");
				}
				if (counts[i] > g.optInt("num")) {
					throw new Fail(g.optString("name") + " 库存不足");
				}
				goods.add(g);
				total += number(g.optString("price"), "价格有误") * counts[i];
				points += g.optInt("points") * counts[i];
			}
			JSONArray lines = new JSONArray();
			StringBuilder title = new StringBuilder();
			for (int i = 0; i < goods.size(); i++) {
				JSONObject g = goods.get(i);
				set(g, "num", String.valueOf(g.optInt("num") - counts[i]));
				lines.put(set(pick(g, GOOD), "num", String.valueOf(counts[i])));
				title.append(i > 0 ? "、" : "").append(g.optString("name"));
			}
			JSONObject ord = newOrder(u.optString("id"), shop.optString("id"), title.toString(), money(total), String.valueOf(points), "", lines);
			// 付款方式：1 现金，2 积分，3 现金加积分
			String payType = points == 0 ? "1" : total == 0 ? "2" : "3";
			return obj("order", set(pick(ord, "orderId=id", "orderNo=no", "orderTitle=title", "orderState=state", "orderMoney=money", "orderPoints=points"), "payType", payType));
		});
		api.put("queryOrderByOwner", a -> {
			JSONArray orders = new JSONArray();
			for (JSONObject ord : newest(where("orders", "ownerId", user(a[0]).optString("id")), "date")) {
				JSONArray goods = new JSONArray();
				for (JSONObject g : objects(ord.optJSONArray("goods"))) {
					goods.put(obj("good", pick(g, GOOD)));
				}
				if (goods.length() > 0) {
					orders.put(set(pick(ord, "orderNo=no", "orderId=id", "date", "state", "orderPointsPaid=pointsPaid", "money", "points"), "goods", goods));
				}
			}
			return list(obj("orders", obj("order", orders)));
		});
		api.put("payViaPoints", a -> {
			JSONObject ord = get("orders", a[0], "订单不存在");
			payOrderPoints(ord, user(ord.optString("ownerId")));
			return list(set(pick(ord, "id", "no", "title", "state", "moeny=money", "points"), "payType", "2"));
		});
		api.put("payPoints", a -> {
			payOrderPoints(get("orders", a[0], "订单不存在"), user(a[1]));
			return null;
		});
		api.put("updateOrderState", a -> {
			JSONObject ord = get("orders", a[0], "订单不存在");
			set(ord, "state", a[1]);
			set(ord, "payTime", a[2].isEmpty() ? now() : a[2]);
			if (a[1].equals("1") && !ord.optString("billId").isEmpty()) {
				set(get("lifeBills", ord.optString("billId"), "账单不存在"), "paid", "1");
			}
			return null;
		});
		api.put("payViaAllInPay", a -> {
			JSONObject ord;
			if (a[0].isEmpty()) {
				double m = number(a[1], "请输入正确的金额");
				if (m <= 0) {
					throw new Fail("请输入正确的金额");
				}
				String owner = sessions.containsKey(a[2]) ? sessions.get(a[2]) : "";
				ord = newOrder(owner, "", "在线缴费", money(m), "0", "", new JSONArray());
			} else {
				ord = get("orders", a[0], "订单不存在");
			}
			return list(pick(ord, "no", "title", "state", "moeny=money", "orderPoints=points"));
		});
		api.put("queryBill", a -> {
			JSONArray out = new JSONArray();
			for (JSONObject b : where("lifeBills", "ownerId", user(a[0]).optString("id"), "paid", "0")) {
				JSONObject r = pick(b, "billId=id", "date", "userHomeNo", "userId=ownerId");
				out.put(set(r, "items", pickAll(objects(b.optJSONArray("items")), "name", "value")));
			}
			return out;
		});
		api.put("createPayOrder", a -> {
			JSONObject b = get("lifeBills", a[0], "账单不存在");
			if (b.optString("paid").equals("1")) {
				throw new Fail("该账单已缴清");
			}
			List<JSONObject> open = where("orders", "billId", b.optString("id"), "state", "0");
			JSONObject ord = open.isEmpty() ? null : open.get(0);
			if (ord == null) {
				double total = 0;
				for (JSONObject item : objects(b.optJSONArray("items"))) {
					total += number(item.optString("value"), "账单金额有误");
				}
				String month = b.optString("date").length() >= 7 ? b.optString("date").substring(0, 7) : b.optString("date");
				ord = newOrder(b.optString("ownerId"), "", month + " 生活缴费", money(total), "0", b.optString("id"), new JSONArray());
			}
			return list(pick(ord, "id", "no", "title", "state", "moeny=money"));
		});
		api.put("queryPoints", a -> obj("data", pick(user(a[0]), "points")));
		api.put("queryAuditState", a -> obj("order", pick(user(a[0]), "points=pointsEnable", "pay=payEnable")));
		api.put("submitActivatePointFunc", a -> {
			JSONObject u = user(a[0]);
			if (u.optString("pointsEnable").equals("1")) {
				throw new Fail("积分功能已开通");
			}
			if (a[1].trim().isEmpty() || a[2].trim().isEmpty() || a[3].trim().isEmpty() || a[4].trim().isEmpty()) {
				throw new Fail("请填写完整的开通信息");
			}
			set(u, "pointsEnable", "0");
			set(u, "pointsApply", obj("realName", a[1], "idCard", a[2], "mobile", a[3], "bankNo", a[4], "time", now()));
			return null;
		});
		api.put("submitActivatePayFunc", a -> {
			JSONObject u = user(a[0]);
			if (village(u.optString("villageId")) == null) {
				throw new Fail("请先选择小区");
			}
			return pick(company(u.optString("villageId")), "tel");
		});
		api.put("doPayQuery", a -> pick(utility(a[1], a[4]), "arrear"));
		api.put("doPay", a -> {
			JSONObject acct = utility(a[1], a[4]);
			double m = number(a[5], "缴费金额有误");
			if (m <= 0) {
				throw new Fail("缴费金额有误");
			}
			set(acct, "arrear", money(Math.max(0, number(acct.optString("arrear"), "欠费金额有误") - m)));
			set(acct, "paid", money(acct.optDouble("paid", 0) + m));
			return null;
		});

		// 账单、投诉、报修、抄表
		api.put("findBill", a -> pickAll(where("bills", "ownerId", a[0]), "name", "status", "expiryDate", "lastDate", "rate"));
		api.put("submitFeedback", a -> {
			JSONObject u = user(a[0]);
			if (a[1].trim().isEmpty()) {
				throw new Fail("请填写投诉内容");
			}
			add("feedback", obj("ownerId", u.optString("id"), "villageId", u.optString("villageId"), "title", title(a[1]), "content", a[1],
					"time", now(), "contract", a[2], "mobile", a[3], "status", "0", "staff", "", "dealTime", "", "dealContent", ""));
			return null;
		});
		api.put("findFeedback", a -> pickAll(newest(where("feedback", "ownerId", a[0], "status", a[2]), "time"), FEEDBACK));
		api.put("findAllFeedback", a -> pickAll(ofCompany("feedback", a[0], a[2]), with("fId=id", FEEDBACK)));
		api.put("handleFeedback", a -> handle("feedback", a, "该投诉已处理"));
		api.put("submitRepair", a -> {
			JSONObject u = user(a[0]);
			if (a[1].trim().isEmpty()) {
				throw new Fail("请填写报修内容");
			}
			add("repairs", obj("ownerId", u.optString("id"), "villageId", u.optString("villageId"), "title", title(a[1]), "content", a[1],
					"time", now(), "addr", a[3], "orderTime", a[2], "contract", a[3], "mobile", a[4], "status", "0",
					"staff", "", "dealTime", "", "dealContent", ""));
			return null;
		});
		api.put("findRepair", a -> pickAll(newest(where("repairs", "ownerId", a[0], "status", a[2]), "time"), REPAIR));
		api.put("findAllRepair", a -> pickAll(ofCompany("repairs", a[0], a[2]), with("fId=id", REPAIR)));
		api.put("handleRepair", a -> handle("repairs", a, "该报修已处理"));
		api.put("findUpcomingCount", a -> obj("repair", String.valueOf(ofCompany("repairs", a[0], "0").size()),
				"complaints", String.valueOf(ofCompany("feedback", a[0], "0").size())));
		api.put("submitMeter", a -> {
			JSONObject staff = user(a[0]), owner = user(a[1]);
			if ((a[2] + a[3] + a[4]).trim().isEmpty()) {
				throw new Fail("请至少填写一项读数");
			}
			for (int i = 2; i <= 4; i++) {
				if (!a[i].trim().isEmpty()) {
					number(a[i], "读数格式不正确");
				}
			}
			add("meters", obj("staffId", staff.optString("id"), "ownerId", owner.optString("id"), "power", a[2], "water", a[3], "gas", a[4], "time", now()));
			return null;
		});

		// 物业端查询
		api.put("queryCar", a -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : rowsOf("cars")) {
				JSONObject u = user(c.optString("ownerId"));
				if (u.optString("villageId").equals(a[0]) && c.optString("carNum").toUpperCase().contains(a[1].trim().toUpperCase())) {
					JSONObject r = pick(u, "userRealName=realName", "userHeadPic=head", "userMobile=mobile", "userAddr=addr");
					out.put(set(set(r, "userCarNum", c.optString("carNum")), "carType", c.optString("carType")));
				}
			}
			return out;
		});
		api.put("queryUser", a -> {
			JSONArray out = new JSONArray();
			for (JSONObject u : where("users", "flag", "1", "villageId", a[0])) {
				String q = a[1].trim();
				if (u.optString("realName").contains(q) || u.optString("mobile").contains(q) || u.optString("addr").contains(q)) {
					JSONObject r = pick(u, "userRealName=realName", "userHeadPic=head", "userMobile=mobile", "userBirthday=birthday",
							"userPetFlag=pet", "userEvFlag=ev");
					out.put(set(r, "cars", pickAll(where("cars", "ownerId", u.optString("id")), "carNum", "carType")));
				}
			}
			return out;
		});
		api.put("findOwnerListByVillage", a -> pickAll(where("users", "flag", "1", "villageId", a[0]), "id", "name=realName", "home=addr"));
		api.put("findContract", a -> {
			JSONArray out = new JSONArray();
			for (JSONObject d : where("contacts", "pcomId", a[0])) {
				out.put(obj("deptName", d.optString("deptName"), "person", pickAll(objects(d.optJSONArray("person")), "head", "name", "tel")));
			}
			return out;
		});

		// 理财
		api.put("findFinanceList", a -> pickAll(rowsOf("finance"), FINANCE));
		api.put("submitFinance", a -> {
			JSONObject u = user(a[0]), f = get("finance", a[1], "理财产品不存在");
			if (!where("financeApps", "ownerId", u.optString("id"), "finId", f.optString("id")).isEmpty()) {
				throw new Fail("您已预约过该产品");
			}
			add("financeApps", obj("ownerId", u.optString("id"), "finId", f.optString("id"), "name", a[2], "tel", a[3], "time", now()));
			return null;
		});
		api.put("findSubmitFinanceList", a -> {
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject r : newest(where("financeApps", "ownerId", a[0]), "time")) {
				mine.add(get("finance", r.optString("finId"), "理财产品不存在"));
			}
			return pickAll(mine, FINANCE);
		});
	}

	private JSONObject utility(String type, String code) {
		List<JSONObject> r = where("utilities", "type", type, "code", code.trim());
		if (r.isEmpty()) {
			throw new Fail("未查询到该户号的缴费信息");
		}
		return r.get(0);
	}

	private static String[] with(String first, String[] rest) {
		String[] out = new String[rest.length + 1];
		out[0] = first;
		System.arraycopy(rest, 0, out, 1, rest.length);
		return out;
	}
}
