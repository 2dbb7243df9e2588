/*
 * Stand-in for the app's back end (the real server cannot be had), written from what the client
 * sends and reads: its in-memory model, base data and seed data.
 */
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's back end (not the real server): the in-memory model that every route of
 * {@link StubServer} reads and changes, with its base data and the seed data it creates at start.
 */
final class Model {

	/** A stored record, or a JSON object built for a reply. */
	static final class Rec extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		Rec(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2)
				put(String.valueOf(kv[i]), kv[i + 1]);
		}

		String s(String k) {
			Object v = get(k);
			return v == null ? "" : v.toString();
		}

		int i(String k) {
			return toInt(s(k), 0);
		}

		double d(String k) {
			return toDouble(s(k), 0);
		}

		Rec set(String k, Object v) {
			put(k, v);
			return this;
		}

		/** Copies the given keys (as they are stored) into a new record. */
		Rec pick(String... keys) {
			Rec r = new Rec();
			for (String k : keys)
				r.put(k, s(k));
			return r;
		}
	}

	/** A refused request: its message goes to the client as feedback.errorMessage. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String message) {
			super(message);
		}
	}

	/** What one session cookie stands for. */
	static final class Session {
		String userId;
		String resetAccount;
		String resetSide;
	}

	/** One request as the routes see it. */
	static final class Req {
		String path;
		String[] args = new String[0];
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		Session session;
		String base;
		Model model;

		/** The first value of a parameter, "" when absent. */
		String p(String k) {
			List<String> v = params.get(k);
			return v == null || v.isEmpty() ? "" : v.get(0).trim();
		}

		boolean has(String k) {
			return params.containsKey(k);
		}

		List<String> all(String k) {
			List<String> v = params.get(k);
			return v == null ? new ArrayList<String>() : v;
		}

		String arg(int i) {
			return i < args.length ? args[i] : "";
		}

		/** The absolute URL of a stored image name, "" for none. */
		String img(String name) {
			return name == null || name.isEmpty() ? "" : base + "/img/" + name;
		}

		/** The user this request comes from: the session's, else the userId parameter's. */
		Rec me() {
			Rec u = session.userId == null ? null : model.users.get(session.userId);
			return u != null ? u : model.users.get(p("userId"));
		}

		Rec need() {
			Rec u = me();
			if (u == null)
				throw new Fail("请先登录");
			return u;
		}
	}

	static final String TENANT = "T", LESSOR = "L";
	static final String[] TYPE_NAMES = {"", "单间办公室", "会议室", "培训室", "工位", "商务会所", "整租办公室"};
	static final String[] MODES = {"m", "d", "h"};
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	final Map<String, Rec> users = new LinkedHashMap<String, Rec>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, String> lastCodes = new HashMap<String, String>();
	final Map<String, Rec> buildings = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> contacts = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> resources = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> images = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> orders = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> comments = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> notices = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> titles = new LinkedHashMap<String, Rec>();
	final Map<String, Rec> addresses = new LinkedHashMap<String, Rec>();
	final List<Rec> messages = new ArrayList<Rec>();
	final List<Rec> suggestions = new ArrayList<Rec>();
	final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Random random = new Random();
	private int nextId = 1;
	/** Clock offset used only while the seed writes its history. */
	long clockShift;

	String id(String prefix) {
		return prefix + (nextId++);
	}

	long now() {
		return System.currentTimeMillis() + clockShift;
	}

	// ---------------------------------------------------------------- base data (city 45, 上海)

	/** District code, label, then plate code/label pairs. */
	static final String[][] DISTRICTS = {
			{"310101", "黄浦区", "p0101", "人民广场", "p0102", "外滩", "p0103", "新天地"},
			{"310104", "徐汇区", "p0401", "徐家汇", "p0402", "漕河泾"},
			{"310105", "长宁区", "p0501", "中山公园", "p0502", "虹桥"},
			{"310106", "静安区", "p0601", "静安寺", "p0602", "南京西路"},
			{"310107", "普陀区", "p0701", "长寿路", "p0702", "真如"},
			{"310109", "虹口区", "p0901", "北外滩", "p0902", "四川北路"},
			{"310110", "杨浦区", "p1001", "五角场", "p1002", "杨浦滨江"},
			{"310112", "闵行区", "p1201", "莘庄", "p1202", "七宝"},
			{"310115", "浦东新区", "p1501", "陆家嘴", "p1502", "张江", "p1503", "世纪公园"}};
	/** Metro line code, label, then station code/label pairs. */
	static final String[][] METRO = {
			{"m1", "1号线", "s0101", "人民广场", "s0102", "徐家汇", "s0103", "莘庄", "s0104", "上海火车站"},
			{"m2", "2号线", "s0201", "静安寺", "s0202", "南京西路", "s0203", "陆家嘴", "s0204", "世纪大道", "s0205", "张江高科", "s0206", "中山公园"},
			{"m9", "9号线", "s0901", "漕河泾开发区", "s0902", "徐家汇", "s0903", "七宝"},
			{"m10", "10号线", "s1001", "新天地", "s1002", "四川北路", "s1003", "五角场", "s1004", "虹桥路"}};
	static final String[][] PROVINCES = {{"11", "北京"}, {"12", "天津"}, {"13", "河北省"}, {"14", "山西省"},
			{"15", "内蒙古自治区"}, {"21", "辽宁省"}, {"22", "吉林省"}, {"23", "黑龙江省"}, {"31", "上海"},
			{"32", "江苏省"}, {"33", "浙江省"}, {"34", "安徽省"}, {"35", "福建省"}, {"36", "江西省"},
			{"37", "山东省"}, {"41", "河南省"}, {"42", "湖北省"}, {"43", "湖南省"}, {"44", "广东省"},
			{"45", "广西壮族自治区"}, {"46", "海南省"}, {"50", "重庆"}, {"51", "四川省"}, {"52", "贵州省"},
			{"53", "云南省"}, {"54", "西藏自治区"}, {"61", "陕西省"}, {"62", "甘肃省"}, {"63", "青海省"},
			{"64", "宁夏回族自治区"}, {"65", "新疆维吾尔自治区"}};
	static final String[][] BANKS = {{"ICBC", "中国工商银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"},
			{"CCB", "中国建设银行"}, {"BCM", "交通银行"}, {"CMB", "招商银行"}, {"SPDB", "浦发银行"}};
	static final String BASE_DATA_VERSION = "1.0.1";

	/** Label of a code in a table whose rows hold code/label pairs from column {@code from}. */
	static String label(String[][] table, String code, int from) {
		for (String[] row : table)
			for (int i = from; i + 1 < row.length; i += 2)
				if (row[i].equals(code))
					return row[i + 1];
		return "";
	}

	static String provinceLabel(String code) {
		String p = code.length() >= 2 ? code.substring(0, 2) : code;
		return label(PROVINCES, p, 0);
	}

	static String cityLabel(String code) {
		String p = provinceLabel(code);
		return p.isEmpty() || p.endsWith("省") || p.endsWith("区") ? p : p + "市";
	}

	static String districtLabel(String code) {
		return label(DISTRICTS, code, 0);
	}

	/** Readable text of an area code list such as "31,3101,310115". */
	static String areaText(String csv) {
		StringBuilder sb = new StringBuilder();
		String[] parts = csv.split(",");
		if (parts.length > 0)
			sb.append(cityLabel(parts[0].trim()));
		if (parts.length > 2 && !districtLabel(parts[2].trim()).isEmpty())
			sb.append(' ').append(districtLabel(parts[2].trim()));
		return sb.length() == 0 ? csv : sb.toString();
	}

	// ---------------------------------------------------------------- small helpers

	static int toInt(String s, int def) {
		try {
			return (int) Math.round(Double.parseDouble(s.trim()));
		} catch (RuntimeException e) {
			return def;
		}
	}

	static double toDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String grade(double v) {
		return String.format("%.1f", v);
	}

	static String ms(long t) {
		return String.valueOf(t);
	}

	static LocalDate dateOf(long t) {
		return Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	LocalDate today() {
		return dateOf(now());
	}

	/** Parses a calendar date in the forms the screens send; null when it is not one. */
	static LocalDate parseDay(String s) {
		String t = s.trim().replace('/', '-').replace('年', '-').replace('月', '-').replace("日", "");
		if (t.length() >= 10)
			t = t.substring(0, 10);
		try {
			if (t.matches("\\d{8}"))
				return LocalDate.of(toInt(t.substring(0, 4), 0), toInt(t.substring(4, 6), 0), toInt(t.substring(6), 0));
			String[] p = t.split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Hour of a time such as "9", "9:00" or "09:30" (minutes ignored); -1 when it is not one. */
	static int parseHour(String s) {
		String t = s.trim();
		int c = t.indexOf(':');
		return toInt(c >= 0 ? t.substring(0, c) : t, -1);
	}

	static List<String> csv(String s) {
		List<String> out = new ArrayList<String>();
		for (String p : s.split("[,，、]"))
			if (!p.trim().isEmpty())
				out.add(p.trim());
		return out;
	}

	/** One page of a list, with both page-count names the screens read. */
	static Rec page(List<?> all, Req r, String sizeKey) {
		int size = Math.max(1, toInt(r.p(sizeKey), 10));
		int page = Math.max(0, toInt(r.p("page"), 0));
		int pages = Math.max(1, (all.size() + size - 1) / size);
		List<Object> items = new ArrayList<Object>();
		for (int i = page * size; i < all.size() && i < (page + 1) * size; i++)
			items.add(all.get(i));
		return new Rec("content", items, "totalpage", pages, "totalPages", pages, "total", all.size());
	}

	// ---------------------------------------------------------------- accounts

	static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}

	static boolean isEmail(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static String side(String accountType) {
		return "1".equals(accountType) ? TENANT : LESSOR;
	}

	Rec findUser(String side, String account) {
		if (account.isEmpty())
			return null;
		for (Rec u : users.values())
			if (u.s("side").equals(side) && (account.equals(u.s("account")) || account.equals(u.s("mobile"))
					|| account.equalsIgnoreCase(u.s("email"))))
				return u;
		return null;
	}

	/** Makes a new verification code for an account; it is printed so a person can type it. */
	String sendCode(String account, String channel) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(account, code);
		lastCodes.put(account, code);
		System.out.println("[stubserver] " + channel + " code for " + account + ": " + code);
		return code;
	}

	void checkCode(String account, String code) {
		String expected = codes.get(account);
		if (code.isEmpty())
			throw new Fail("请输入验证码");
		if (expected == null || !expected.equals(code))
			throw new Fail("验证码错误");
		codes.remove(account);
	}

	Rec createUser(String side, String account, String password, int accountType) {
		int n = TENANT.equals(side) ? 1001 : 2001;
		while (users.containsKey(String.valueOf(n)))
			n++;
		Rec u = new Rec("id", String.valueOf(n), "side", side, "account", account, "password", password,
				"accountType", accountType);
		u.set("mobile", isMobile(account) ? account : "").set("email", isEmail(account) ? account : "");
		String tail = isEmail(account) ? account.substring(0, account.indexOf('@'))
				: account.length() > 4 ? account.substring(account.length() - 4) : account;
		u.set("nickName", (TENANT.equals(side) ? "租客" : "房东") + tail);
		u.set("picture", "avatar-" + u.s("id") + ".png").set("gender", "1").set("birthday", "");
		u.set("createdAt", now());
		u.set("remind", new Rec("res_pass", new int[] {1, 1}, "ord_wait_affirm", new int[] {1, 1},
				"bow_comment", new int[] {1, 1}, "pay_overtime", new int[] {1, 1}));
		users.put(u.s("id"), u);
		notify(u, "欢迎注册", "您的账号 " + account + " 已注册成功。", "");
		return u;
	}

	/** The user object that login, register and reset replies carry. */
	Rec userView(Rec u, Req r) {
		return new Rec("id", u.s("id"), "nickName", u.s("nickName"), "email", u.s("email"), "mobile", u.s("mobile"),
				"accountPictures", r.img(u.s("picture")), "accountType", u.i("accountType"), "name", u.s("name"));
	}

	int unreadNotices(Rec u) {
		int n = 0;
		for (Rec x : notices.values())
			if (x.s("userId").equals(u.s("id")) && "0".equals(x.s("isRead")))
				n++;
		return n;
	}

	int unreadMessages(Rec u) {
		int n = 0;
		for (Rec m : messages)
			if (m.s("to").equals(u.s("id")) && !Boolean.TRUE.equals(m.get("read")))
				n++;
		return n;
	}

	void notify(Rec u, String title, String content, String orderNo) {
		if (u == null)
			return;
		String id = id("N");
		notices.put(id, new Rec("id", id, "userId", u.s("id"), "title", title, "content", content,
				"sendAt", now(), "isRead", "0", "orderNo", orderNo));
	}

	// ---------------------------------------------------------------- resources

	/** Lease modes ("m", "d", "h") a resource offers: those whose rule has a price. */
	List<String> modes(Rec res) {
		List<String> out = new ArrayList<String>();
		Rec rules = (Rec) res.get("rules");
		for (String m : MODES)
			if (rules != null && rules.get(m) != null)
				out.add(m);
		return out;
	}

	Rec rule(Rec res, String mode) {
		Rec rules = (Rec) res.get("rules");
		return rules == null ? null : (Rec) rules.get(mode);
	}

	static String modeName(String m) {
		return "m".equals(m) ? "MONTH" : "d".equals(m) ? "DAY" : "HOUR";
	}

	static String unit(String m) {
		return "m".equals(m) ? "月" : "d".equals(m) ? "天" : "小时";
	}

	String price(Rec res, String mode) {
		Rec rule = rule(res, mode);
		return rule == null ? "0" : rule.s("rentalPrice");
	}

	boolean visible(Rec res) {
		return res != null && "1".equals(res.s("auditStatus")) && "1".equals(res.s("isAvailable"));
	}

	Rec building(Rec res) {
		Rec b = buildings.get(res.s("buildingId"));
		return b == null ? new Rec() : b;
	}

	List<Rec> resourceImages(Rec res) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec i : images.values())
			if (i.s("resourceCode").equals(res.s("resourceCode")) && "1".equals(i.s("status")))
				out.add(i);
		return out;
	}

	String cover(Rec res) {
		String first = "";
		for (Rec i : resourceImages(res)) {
			if ("1".equals(i.s("isCover")))
				return i.s("name");
			if (first.isEmpty())
				first = i.s("name");
		}
		return first;
	}

	List<Rec> resourceComments(Rec res) {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : comments.values())
			if (c.s("resourceCode").equals(res.s("resourceCode")))
				out.add(c);
		return out;
	}

	/** Average of one grade over the resource's reviews, 0 when it has none. */
	double average(Rec res, String key) {
		List<Rec> list = resourceComments(res);
		double sum = 0;
		for (Rec c : list)
			sum += c.d(key);
		return list.isEmpty() ? 0 : sum / list.size();
	}

	int salesVolume(Rec res) {
		int n = 0;
		for (Rec o : orders.values())
			if (o.s("resourceCode").equals(res.s("resourceCode")))
				n++;
		return n;
	}

	// ---------------------------------------------------------------- orders

	static final String[] STATUS_LABELS = {"", "待确认", "待支付", "待入住", "入住完成", "已取消", "已过期", "已拒绝"};

	/** Moves an order on when its lease dates have passed; called before an order is shown. */
	void age(Rec o) {
		LocalDate end = parseDay(o.s("leaseTo"));
		if (end == null || !end.isBefore(today()))
			return;
		String st = o.s("status");
		if ("1".equals(st) || "2".equals(st))
			o.set("status", "6");
		else if ("3".equals(st))
			o.set("status", "4");
	}

	String statusLabel(Rec o) {
		String st = o.s("status");
		if ("3".equals(st))
			return "3".equals(o.s("payStatus")) ? "线下支付" : "支付成功";
		int i = toInt(st, 0);
		return i > 0 && i < STATUS_LABELS.length ? STATUS_LABELS[i] : "";
	}

	boolean active(Rec o) {
		age(o);
		String st = o.s("status");
		return "1".equals(st) || "2".equals(st) || "3".equals(st);
	}

	/** Seats (type 4) or rooms still free for a period, with orders of the given mode overlapping it. */
	int free(Rec res, LocalDate from, LocalDate to, int hourFrom, int hourTo) {
		int total = "4".equals(res.s("resourceType")) ? Math.max(1, res.i("resourceNum")) : 1;
		int taken = 0;
		for (Rec o : orders.values()) {
			if (!o.s("resourceCode").equals(res.s("resourceCode")) || !active(o))
				continue;
			LocalDate f = parseDay(o.s("leaseFrom")), t = parseDay(o.s("leaseTo"));
			if (f == null || t == null || t.isBefore(from) || f.isAfter(to))
				continue;
			if (hourFrom >= 0 && "h".equals(o.s("leaseType"))
					&& (o.i("hourTo") <= hourFrom || o.i("hourFrom") >= hourTo))
				continue;
			taken += Math.max(1, o.i("resourceNum"));
		}
		return total - taken;
	}

	// ---------------------------------------------------------------- seed

	/** Creates the seed accounts, buildings, listings and history through the model's own paths. */
	void seed() {
		clockShift = -30L * 24 * 3600 * 1000;
		Rec tenant = createUser(TENANT, "13800000001", "123456", 1);
		tenant.set("nickName", "小王").set("name", "王小明").set("gender", "1").set("metier", "产品经理")
				.set("companyName", "上海示例科技有限公司").set("address", "31,3101,310115").set("addressStr", "上海市 浦东新区")
				.set("email", "tenant@example.com");
		Rec lessor = createUser(LESSOR, "13900000002", "123456", 2);
		lessor.set("nickName", "李先生").set("name", "李建国").set("gender", "1").set("metier", "物业经理")
				.set("companyName", "上海示例物业有限公司").set("address", "31,3101,310106").set("addressStr", "上海市 静安区");
		Rec company = createUser(LESSOR, "lessor@example.com", "123456", 4);
		company.set("nickName", "示例商务中心").set("name", "上海示例商务中心有限公司").set("contactPerson", "赵敏")
				.set("contactPersonGender", "2");

		Rec b1 = newBuilding(lessor, "陆家嘴金融中心", "38", "310115", "p1501", "世纪大道100号", "121.5055", "31.2397",
				"m2", "s0203", "地铁2号线陆家嘴站步行5分钟", "正大广场、滨江大道");
		Rec b2 = newBuilding(lessor, "静安商务广场", "24", "310106", "p0601", "南京西路1601号", "121.4496", "31.2243",
				"m2", "s0201", "地铁2号线静安寺站步行3分钟", "静安寺、久光百货");
		Rec b3 = newBuilding(lessor, "徐家汇创意园", "12", "310104", "p0401", "漕溪北路88号", "121.4365", "31.1950",
				"m1,m9", "s0102,s0902", "地铁1号线、9号线徐家汇站", "港汇广场、美罗城");
		Rec contact = new Rec("id", id("C"), "ownerId", lessor.s("id"), "contactName", "李经理",
				"mobile", "13900000002", "tel", "021-50000000", "email", "li@example.com");
		contacts.put(contact.s("id"), contact);

		Rec r1 = seedResource(b1, contact, "1", "陆家嘴景观单间", "1201", "12", "35.0", "2", "6", "甲级写字楼", "精装",
				"WIFI,空调,打印,前台服务,饮水机", "可注册,24小时", 2, "PLATFORM", "4200", "180", null);
		seedResource(b2, contact, "1", "静安精装单间", "0805", "8", "28.0", "1", "4", "乙级写字楼", "精装",
				"WIFI,空调,储物柜", "可注册", 2, "NO", "3600", "150", null);
		seedResource(b3, contact, "1", "徐家汇创意单间", "0302", "3", "24.0", "1", "3", "科技/创意园区", "简装",
				"WIFI,空调,咖啡机", "创意园区", 1, "PROVIDER", "2800", "120", null);
		Rec r4 = seedResource(b1, contact, "2", "陆家嘴多功能会议室", "1208", "12", "60.0", "6", "20", "回字式", "豪华",
				"WIFI,投影仪,白板/笔,视频会议,音响设备", "24小时", 2, "NO", null, "1200", "200");
		seedResource(b2, contact, "2", "静安小型会议室", "0810", "8", "20.0", "2", "8", "分组式", "精装",
				"WIFI,投影仪,白板/笔", "", 0, "NO", null, "800", "120");
		Rec r6 = seedResource(b3, contact, "2", "徐家汇路演会议室", "0101", "1", "80.0", "10", "40", "剧院式", "精装",
				"WIFI,投影仪,音响设备,无线话筒", "", 2, "PLATFORM", null, "1500", "150");
		seedResource(b1, contact, "2", "陆家嘴董事会议室", "3501", "35", "45.0", "4", "12", "回字式", "豪华",
				"WIFI,视频会议,咖啡机,前台服务", "24小时", 2, "PROVIDER", null, "2000", "300");
		seedResource(b3, contact, "3", "徐家汇培训教室", "0505", "5", "90.0", "10", "50", "课桌式", "简装",
				"WIFI,投影仪,白板/笔,音响设备", "", 2, "NO", null, "1500", "220");
		seedResource(b2, contact, "4", "静安联合办公工位", "1001", "10", "", "1", "20", "全开放式", "",
				"WIFI,打印,复印,咖啡机,储物柜", "可注册", 2, "NO", "1500", "80", null);
		seedResource(b1, contact, "5", "陆家嘴商务会所", "3801", "38", "150.0", "5", "30", "私人会所", "豪华",
				"WIFI,音响设备,前台服务,停车", "", 2, "PLATFORM", null, "3000", "500");
		seedResource(b2, contact, "5", "静安雅集会所", "2301", "23", "120.0", "4", "20", "开放式会所", "高档",
				"WIFI,咖啡机,停车", "", 2, "NO", null, "2500", "400");
		seedResource(b2, contact, "6", "静安整层办公室", "1500", "15", "500.0", "40", "80", "甲级写字楼", "精装",
				"WIFI,空调,停车,前台服务", "可注册", 1, "PROVIDER", "38000", null, null);
		// More seats than one result page holds: twelve titled 共享工位, three without that word.
		Rec[] seatBuildings = {b1, b2, b3};
		for (int i = 1; i <= 15; i++)
			seedResource(seatBuildings[i % 3], contact, "4", (i <= 12 ? "共享工位" : "开放工位") + i, "06" + (10 + i), "6",
					"", "1", "10", "全开放式", "", "WIFI,打印", "", 2, "NO", "1200", "60", null);

		String title = id("T");
		titles.put(title, new Rec("id", title, "userId", tenant.s("id"), "content", "上海示例科技有限公司"));
		String addr = id("A");
		addresses.put(addr, new Rec("id", addr, "userId", tenant.s("id"), "name", "王小明", "mobile", "13800000001",
				"address", "31,3101,310115", "addressStr", "上海市 浦东新区", "detailAddress", "张江路100号",
				"postcode", "201203"));

		// History: three past bookings, two of them reviewed and one review answered.
		LocalDate t = today();
		Rec o1 = seedOrder(tenant, r1, "d", t.plusDays(10), t.plusDays(11), -1, -1);
		Rec o2 = seedOrder(tenant, r4, "h", t.plusDays(12), t.plusDays(12), 9, 12);
		Rec o3 = seedOrder(tenant, r6, "d", t.plusDays(14), t.plusDays(14), -1, -1);
		clockShift = 0;
		for (Rec o : new Rec[] {o1, o2, o3})
			age(o);
		Rec c2 = seedComment(tenant, o2, "4.0", "会议室设备齐全，投影清晰，前台服务也很周到，推荐！", "设备齐全,服务好,");
		Rec c3 = seedComment(tenant, o3, "5.0", "路演效果很好，场地宽敞，音响效果出色，交通也很方便。", "交通便利,安静,");
		c3.set("reply", "感谢您的认可，欢迎再次光临，我们会继续提升服务品质！").set("replyAt", now()).set("replyStatus", "1");
		c2.set("replyStatus", "0");
		addMessage(tenant, lessor, o2, "您好，请问会议室可以提前半小时进场布置吗？", now() - 3600000);
		addMessage(lessor, tenant, o2, "可以的，我们会提前为您开门。", now() - 1800000);
	}

	private Rec newBuilding(Rec owner, String name, String floors, String district, String plate, String address,
			String lon, String lat, String lines, String stations, String traffic, String around) {
		Rec b = new Rec("id", id("B"), "ownerId", owner.s("id"));
		saveBuildingFields(b, "31", "3101", district, plate, address, lon, lat, name, floors, lines, stations, traffic,
				around);
		buildings.put(b.s("id"), b);
		return b;
	}

	void saveBuildingFields(Rec b, String province, String city, String district, String plate, String address,
			String lon, String lat, String name, String floors, String lines, String stations, String traffic,
			String around) {
		b.set("province", province).set("city", city).set("district", district).set("plate", plate)
				.set("address", address).set("longitude", lon).set("latitude", lat).set("buildingName", name)
				.set("buildingFloors", floors).set("metroLine", lines).set("metroStation", stations)
				.set("buildingTraffic", traffic).set("buildingSurrounding", around);
	}

	private Rec seedResource(Rec b, Rec contact, String type, String title, String houseNum, String floor, String area,
			String lower, String upper, String category, String fitment, String support, String minutia,
			int paymentType, String confirm, String month, String day, String hour) {
		Rec res = newResource(contact.s("ownerId"), b.s("id"));
		res.set("resourceType", type).set("resourceSource", "1").set("resourceCategory", category)
				.set("houseNum", houseNum).set("resourceTitle", title).set("resourceName", houseNum + "室")
				.set("floor", floor).set("resourceArea", area).set("galleryfulLower", lower)
				.set("galleryfulUpper", upper).set("resourceFitment", fitment).set("resourceSupport", support)
				.set("resourceNum", "4".equals(type) ? upper : "1")
				.set("resourceDescription", title + "，位于" + b.s("buildingName") + b.s("buildingFloors") + "层大楼的"
						+ floor + "层，拎包入驻。")
				.set("contactId", contact.s("id"));
		Rec rules = new Rec("paymentType", String.valueOf(paymentType), "isSupportInvoice", 1, "isSupportRefund",
				1, "resourceMinutia", minutia, "orderConfirmType", confirm);
		String[] prices = {month, day, hour};
		for (int i = 0; i < 3; i++)
			if (prices[i] != null)
				rules.set(MODES[i], new Rec("rentalPrice", prices[i], "openDateType", "0", "openTime", "",
						"rentalValuation", MODES[i], "rentalMin", "1", "depositPercent", "30",
						"refundAllRequires", "3", "refundBeforeRequires", "1", "refundAfterRequires", "1"));
		res.set("rules", rules);
		res.set("checkIn", true).set("isNeedIdcard", 1).set("isNeedBusinessCard", "6".equals(type) ? 1 : 0)
				.set("isReceptionForeignGuests", 1).set("offlinePay", "现金,刷卡").set("resourceAdditional", "");
		addImage(res, res.s("resourceCode").toLowerCase() + "-in.png", 1, true, null);
		addImage(res, res.s("resourceCode").toLowerCase() + "-out.png", 2, false, null);
		res.set("auditStatus", "1").set("isAvailable", "1").set("releasedAt", now());
		return res;
	}

	Rec newResource(String ownerId, String buildingId) {
		String code = "R" + (1001 + resources.size());
		Rec res = new Rec("resourceCode", code, "ownerId", ownerId, "buildingId", buildingId, "auditStatus", "3",
				"isAvailable", "", "createdAt", now(), "contactId", "", "checkIn", false);
		resources.put(code, res);
		return res;
	}

	Rec addImage(Rec res, String name, int imgType, boolean cover, byte[] bytes) {
		String id = id("I");
		if (bytes != null)
			uploads.put(name, bytes);
		Rec i = new Rec("id", id, "resourceCode", res.s("resourceCode"), "name", name, "imgType", imgType,
				"isCover", cover ? "1" : "0", "status", "1");
		images.put(id, i);
		return i;
	}

	private Rec seedOrder(Rec tenant, Rec res, String mode, LocalDate from, LocalDate to, int hourFrom, int hourTo) {
		Rec o = newOrder(tenant, res, mode, from, to, 1, hourFrom, hourTo, 1, "1", "1", tenant.s("name"),
				tenant.s("mobile"), "1");
		o.set("status", "3").set("payStatus", "3");
		return o;
	}

	/** Quote for a booking; fails with the message the order form shows. */
	Rec quote(Rec res, String mode, LocalDate from, LocalDate to, int months, int hourFrom, int hourTo, int seats,
			boolean online) {
		Rec rule = rule(res, mode);
		if (rule == null)
			throw new Fail("该房源不支持" + ("m".equals(mode) ? "月" : "d".equals(mode) ? "日" : "时") + "租");
		int qty;
		if ("m".equals(mode))
			qty = months;
		else if ("h".equals(mode))
			qty = hourTo - hourFrom;
		else
			qty = to == null || from == null ? 0 : (int) (to.toEpochDay() - from.toEpochDay()) + 1;
		if (from == null || qty <= 0)
			throw new Fail("请选择正确的租赁时间");
		int min = Math.max(1, rule.i("rentalMin"));
		if (qty < min)
			throw new Fail("最短起租时间为" + min + unit(mode));
		double price = rule.d("rentalPrice");
		double amount = price * qty * Math.max(1, seats);
		double deposit = rule.s("depositPercent").isEmpty() ? amount : amount * rule.d("depositPercent") / 100;
		double paid = online ? deposit : 0;
		return new Rec("originalPrice", money(price), "discountPrice", money(price), "originalAmount", money(amount),
				"discountAmount", money(amount), "paidAmount", money(paid), "toPayAmount", money(amount - paid),
				"quantity", qty);
	}

	/** Books a resource; "to" is ignored for a monthly lease, which runs for the given months. */
	Rec newOrder(Rec tenant, Rec res, String mode, LocalDate from, LocalDate to, int months, int hourFrom, int hourTo,
			int seats, String persons, String confirmType, String contactName, String contactMobile, String online) {
		boolean payOnline = "0".equals(online);
		Rec q = quote(res, mode, from, to, months, hourFrom, hourTo, seats, payOnline);
		if ("m".equals(mode))
			to = from.plusMonths(months).minusDays(1);
		if ("h".equals(mode))
			to = from;
		String no = "O" + dateOf(now()).format(DateTimeFormatter.BASIC_ISO_DATE) + (100000 + orders.size() + 1);
		Rec b = building(res);
		Rec o = new Rec("orderNumber", no, "tenantId", tenant.s("id"), "lessor", res.s("ownerId"),
				"resourceCode", res.s("resourceCode"), "leaseType", mode, "leaseResType", res.s("resourceType"),
				"leaseFrom", from.format(DAY), "leaseTo", to.format(DAY), "hourFrom", hourFrom, "hourTo", hourTo,
				"leaseDuration", String.valueOf(q.i("quantity")), "resourceNum", String.valueOf(Math.max(1, seats)),
				"personCount", persons, "contactName", contactName, "contactMobile", contactMobile,
				"confirmType", confirmType, "paymentType", payOnline ? "0" : "1", "createdTime", now(),
				"validator", String.format("%06d", random.nextInt(1000000)), "hasComment", "0", "placeStatus", "1",
				"province", provinceLabel(b.s("province")), "city", cityLabel(b.s("city")),
				"district", districtLabel(b.s("district")), "address", b.s("address"), "payStatus", "1");
		o.putAll(q);
		o.remove("quantity");
		if ("3".equals(confirmType))
			confirm(o);
		else
			o.set("status", "1");
		orders.put(no, o);
		notify(tenant, "订单提交成功", "您预订的" + res.s("resourceTitle") + "订单已提交，订单号" + no + "。", no);
		notify(users.get(res.s("ownerId")), "您有新的订单", tenant.s("nickName") + "预订了" + res.s("resourceTitle") + "。",
				no);
		return o;
	}

	/** A confirmed order waits for its online deposit (待支付), or is booked when paid offline or nothing is due. */
	void confirm(Rec o) {
		boolean payOnline = "0".equals(o.s("paymentType"));
		o.set("status", payOnline && o.d("paidAmount") > 0 ? "2" : "3").set("payStatus", payOnline ? "1" : "3");
	}

	Rec seedComment(Rec tenant, Rec o, String g, String text, String labels) {
		Rec res = resources.get(o.s("resourceCode"));
		String id = id("M");
		Rec c = new Rec("id", id, "userId", tenant.s("id"), "leaserId", o.s("lessor"), "orderNo", o.s("orderNumber"),
				"resourceCode", res.s("resourceCode"), "resourceType", res.s("resourceType"), "synthesizeGrade", g,
				"trafficGrade", g, "environmentGrade", g, "serviceGrade", g, "facilityGrade", g, "comments", text,
				"commentsWay", "1", "commentsLabel", labels, "commentsAt", now(), "reply", "", "replyAt", "",
				"replyStatus", "0", "hiddenForLessor", false);
		comments.put(id, c);
		o.set("hasComment", "1");
		notify(users.get(o.s("lessor")), "您收到新的点评", tenant.s("nickName") + "点评了" + res.s("resourceTitle") + "。",
				o.s("orderNumber"));
		return c;
	}

	Rec addMessage(Rec from, Rec to, Rec order, String text, long at) {
		Rec m = new Rec("from", from.s("id"), "to", to.s("id"), "orderNo", order.s("orderNumber"),
				"resourceCode", order.s("resourceCode"), "content", text, "sendAt", at, "read", false);
		messages.add(m);
		return m;
	}

	/** The other party of an order for the given user. */
	Rec other(Rec order, Rec me) {
		return users.get(me.s("id").equals(order.s("tenantId")) ? order.s("lessor") : order.s("tenantId"));
	}

	static <T> List<T> reversed(Collection<T> in) {
		List<T> out = new ArrayList<T>(in);
		java.util.Collections.reverse(out);
		return out;
	}

	Set<String> favoritesOf(Rec u) {
		Set<String> set = favorites.get(u.s("id"));
		if (set == null) {
			set = new LinkedHashSet<String>();
			favorites.put(u.s("id"), set);
		}
		return set;
	}

	static boolean in(String v, String... options) {
		return Arrays.asList(options).contains(v);
	}

	static String fmtDay(long t) {
		return dateOf(t).format(DAY);
	}

	static String fmtMinute(LocalDate d, int hour) {
		return LocalDateTime.of(d, java.time.LocalTime.of(Math.max(0, Math.min(23, hour)), 0)).format(MINUTE);
	}
}
