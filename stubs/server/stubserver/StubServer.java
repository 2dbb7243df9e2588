/*
 * Stand-in for the app's back end (the real server cannot be had), written from what the client
 * sends and reads: the HTTP server on 127.0.0.1 (run: java stubserver.StubServer [port]).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import stubserver.Model.Fail;
import stubserver.Model.Rec;
import stubserver.Model.Req;
import stubserver.Model.Session;

/**
 * Stand-in for the app's back end, which cannot be had: a small HTTP/1.1 server on 127.0.0.1 (a
 * plain socket, one request a connection, header names sent as written, since the client matches
 * "Set-Cookie" exactly; + Gson) that answers the paths the client calls, under both "" and
 * "/rent", from one in-memory {@link Model}. Every reply is HTTP 200 with the JSON envelope
 * {"feedback":{"result","errorMessage","content"}} the client parses. It also serves the image
 * URLs it hands out (/img/...), the APK of the version check (/download/xbg.apk) and the photo
 * upload. Verification codes are random and printed to stdout; {@link #lastCode} reads them.
 */
public final class StubServer {

	/** One server path. */
	interface Route {
		Object handle(Req r) throws Exception;
	}

	/** The settings stubserver.latestVersion and stubserver.minimumVersion, read on each use. */
	static String latestVersion() {
		return System.getProperty("stubserver.latestVersion", "1.0.0");
	}

	static String minimumVersion() {
		return System.getProperty("stubserver.minimumVersion", "1.0.0");
	}

	/** The back office's order confirmation, which the app never calls: ?orderNum= a waiting order. */
	public static final String CONFIRM_ROUTE = "/backoffice/confirmOrder.json";

	private static final Pattern SESSION = Pattern.compile("JSESSIONID=([A-Za-z0-9]+)");
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	final Model model = new Model();
	private final ServerSocket http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, Route> exact = new HashMap<String, Route>();
	private final Map<String, Route> prefixed = new LinkedHashMap<String, Route>();
	private Object mqtt;

	private StubServer(int port) throws IOException {
		http = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		accountRoutes();
		TenantRoutes.register(this);
		LessorRoutes.register(this);
		model.seed();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.pool.execute(s::accept);
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getLocalPort();
	}

	public void stop() {
		try {
			http.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
		if (mqtt != null)
			Push.close(mqtt);
	}

	/** The latest SMS or e-mail verification code sent to an account, null if none. */
	public String lastCode(String account) {
		synchronized (model) {
			return model.lastCodes.get(account);
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port()
				+ " (tenant base \"\", lessor base \"/rent\"); seed accounts: tenant 13800000001/123456,"
				+ " lessor 13900000002/123456, company lessor lessor@example.com/123456");
		System.out.println("[stubserver] back office: confirm a waiting order with http://127.0.0.1:" + s.port()
				+ CONFIRM_ROUTE + "?orderNum=<order number>");
	}

	void on(String path, Route route) {
		exact.put(path, route);
	}

	/** A path template: the parts after the prefix (".json" dropped) become the request's args. */
	void onPrefix(String prefix, Route route) {
		prefixed.put(prefix, route);
	}

	// ---------------------------------------------------------------- transport

	/** One HTTP request read from a connection, and that connection's output. */
	private static final class HttpExchange {
		String method;
		URI uri;
		final Map<String, String> headers = new HashMap<String, String>();
		byte[] body = new byte[0];
		OutputStream out;

		URI getRequestURI() {
			return uri;
		}

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	private void accept() {
		while (!http.isClosed()) {
			try {
				Socket socket = http.accept();
				pool.execute(() -> handle(socket));
			} catch (IOException | java.util.concurrent.RejectedExecutionException e) {
				// closed by stop()
			}
		}
	}

	/** Reads the request line, the headers and a Content-Length body, then answers and closes. */
	private void handle(Socket socket) {
		// Each connection carries a single request and is closed once it is answered, unlike a
		// usual HTTP/1.1 server, which keeps the connection open for further requests unless the
		// client asks it to close.
		try (Socket s = socket) {
			InputStream in = new java.io.BufferedInputStream(s.getInputStream());
			HttpExchange ex = new HttpExchange();
			String[] line = readLine(in).split(" ");
			if (line.length < 2)
				return;
			ex.method = line[0];
			ex.uri = URI.create(line[1]);
			for (String h; !(h = readLine(in)).isEmpty();) {
				int colon = h.indexOf(':');
				if (colon > 0)
					ex.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
			}
			// Only a body given by Content-Length is read. A chunked request body, which HTTP/1.1
			// servers accept, is left unread here, and the request is then parsed as if its body
			// were empty.
			String length = ex.header("Content-Length");
			if (length != null)
				ex.body = in.readNBytes(Integer.parseInt(length));
			ex.out = s.getOutputStream();
			serve(ex);
		} catch (IOException | RuntimeException e) {
			// the client went away
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';)
			if (c != '\r')
				line.write(c);
		return line.toString(StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			if (path.startsWith("/rent/"))
				path = path.substring(5);
			if (path.startsWith("/img/")) {
				image(ex, path.substring(5));
				return;
			}
			if (path.equals("/staticimage")) {
				// Stand-in for the Baidu static map (setting xbg.map): a plain placeholder picture.
				image(ex, "staticimage");
				return;
			}
			if (path.startsWith("/download/")) {
				send(ex, 200, "application/vnd.android.package-archive", apk(), null);
				return;
			}
			Req r = new Req();
			r.model = model;
			r.path = path;
			String host = ex.header("Host");
			r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.body;
			String type = ex.header("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/"))
				parseMultipart(body, type, r);
			else
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			String setCookie;
			synchronized (model) {
				setCookie = attachSession(ex.header("Cookie"), r);
			}
			String json = answer(r);
			send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8), setCookie);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(envelope(false, "服务器内部错误", null, null))
					.getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private String answer(Req r) {
		Route route = exact.get(r.path);
		if (route == null) {
			String best = null;
			for (String p : prefixed.keySet())
				if (r.path.startsWith(p) && (best == null || p.length() > best.length()))
					best = p;
			if (best != null) {
				route = prefixed.get(best);
				String rest = r.path.substring(best.length());
				if (rest.endsWith(".json"))
					rest = rest.substring(0, rest.length() - 5);
				r.args = rest.split("/");
			}
		}
		synchronized (model) {
			Object content;
			try {
				if (route == null)
					throw new Fail("接口不存在：" + r.path);
				content = route.handle(r);
			} catch (Fail f) {
				System.out.println("[stubserver] " + r.path + " refused: " + f.getMessage());
				return GSON.toJson(envelope(false, f.getMessage(), null, r.me()));
			} catch (Exception e) {
				e.printStackTrace();
				return GSON.toJson(envelope(false, "服务器内部错误", null, r.me()));
			}
			return GSON.toJson(envelope(true, "", content, r.me()));
		}
	}

	private Rec envelope(boolean ok, String message, Object content, Rec user) {
		int informs = user == null ? 0 : model.unreadNotices(user);
		int msgs = user == null ? 0 : model.unreadMessages(user);
		Rec feedback = new Rec("result", ok ? "success" : "error", "errorMessage", message);
		if (content != null)
			feedback.set("content", content);
		feedback.set("unreadInformCount", informs).set("unreadMessageCount", msgs);
		return new Rec("feedback", feedback, "unreadInformCount", informs, "unreadMessageCount", msgs);
	}

	/** Finds the session of the request's cookie; returns a Set-Cookie value when one is created. */
	private String attachSession(String cookie, Req r) {
		Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
		if (m.find()) {
			Session s = model.sessions.get(m.group(1));
			if (s == null) {
				s = new Session();
				model.sessions.put(m.group(1), s);
			}
			r.session = s;
			return null;
		}
		String token = Long.toHexString(model.random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(
				model.sessions.size());
		r.session = new Session();
		model.sessions.put(token, r.session);
		return "JSESSIONID=" + token + "; Path=/";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String setCookie)
			throws IOException {
		// The reason phrase is always "OK" whatever the status, unlike an HTTP server, which sends
		// the phrase that belongs to the status code. Every caller in this stub passes 200.
		String head = "HTTP/1.1 " + status + " OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n" + (setCookie == null ? "" : "Set-Cookie: " + setCookie + "\r\n") + "\r\n";
		ex.out.write(head.getBytes(StandardCharsets.UTF_8));
		ex.out.write(body);
		ex.out.flush();
	}

	private static void parseQuery(String q, Map<String, List<String>> into) throws IOException {
		if (q == null || q.isEmpty())
			return;
		for (String pair : q.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
		}
	}

	/** Splits a multipart/form-data body into text parameters and file parts. */
	private static void parseMultipart(byte[] body, String type, Req r) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!bm.find())
			return;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2;
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (head.contains("filename="))
					r.files.put(name.group(1), data);
				else
					r.params.computeIfAbsent(name.group(1), x -> new ArrayList<String>())
							.add(new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- images and the APK

	/** Serves an uploaded image, or a generated one-colour PNG; "!WxH" suffixes are cut off. */
	private void image(HttpExchange ex, String name) throws IOException {
		int w = 160, h = 120;
		int bang = name.lastIndexOf('!');
		if (bang >= 0) {
			String[] size = name.substring(bang + 1).split("x");
			if (size.length == 2) {
				w = Math.max(1, Math.min(800, Model.toInt(size[0], w)));
				h = Math.max(1, Math.min(800, Model.toInt(size[1], h)));
			}
			name = name.substring(0, bang);
		}
		byte[] up;
		synchronized (model) {
			up = model.uploads.get(name);
		}
		if (up != null) {
			boolean jpeg = up.length > 1 && (up[0] & 0xff) == 0xff && (up[1] & 0xff) == 0xd8;
			send(ex, 200, jpeg ? "image/jpeg" : "image/png", up, null);
			return;
		}
		int[] palette = {0x6fa8dc, 0x93c47d, 0xf6b26b, 0x8e7cc3, 0xe06666, 0x76a5af, 0xffd966, 0xc27ba0};
		send(ex, 200, "image/png", png(w, h, palette[(name.hashCode() & 0x7fffffff) % palette.length]), null);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int n = data.length;
		out.writeBytes(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.writeBytes(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}

	/**
	 * The update package handed out by the version check: an APK holding only the app's binary
	 * manifest (package, versionCode, versionName of the latest version), which a package manager
	 * reads as that version of the app.
	 */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			String v = latestVersion();
			String[] parts = (v + ".0.0").split("\\.");
			zip.write(manifest("com.braberel.xbg", Model.toInt(parts[0], 0) * 10000 + Model.toInt(parts[1], 0) * 100
					+ Model.toInt(parts[2], 0), v));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** A binary XML (AXML) <manifest package versionCode versionName/>. */
	private static byte[] manifest(String pkg, int code, String name) {
		String[] s = {"versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android", "package",
				"manifest", pkg, name};
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int[] offsets = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			offsets[i] = data.size();
			byte[] b = s[i].getBytes(StandardCharsets.UTF_8);
			data.write(s[i].length());
			data.write(b.length);
			data.write(b, 0, b.length);
			data.write(0);
		}
		while (data.size() % 4 != 0)
			data.write(0);
		int pool = 28 + 4 * s.length + data.size();
		ByteBuffer o = ByteBuffer.allocate(8 + pool + 16 + 24 + 96 + 24 + 24).order(ByteOrder.LITTLE_ENDIAN);
		o.putShort((short) 0x0003).putShort((short) 8).putInt(o.capacity());
		// string pool, UTF-8; the first two names are the android attributes of the resource map
		o.putShort((short) 0x0001).putShort((short) 28).putInt(pool).putInt(s.length).putInt(0).putInt(1 << 8)
				.putInt(28 + 4 * s.length).putInt(0);
		for (int off : offsets)
			o.putInt(off);
		o.put(data.toByteArray());
		o.putShort((short) 0x0180).putShort((short) 8).putInt(16).putInt(0x0101021b).putInt(0x0101021c);
		o.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
		o.putShort((short) 0x0102).putShort((short) 16).putInt(96).putInt(1).putInt(-1).putInt(-1).putInt(5)
				.putShort((short) 20).putShort((short) 20).putShort((short) 3).putShort((short) 0).putShort((short) 0)
				.putShort((short) 0);
		// attributes: namespace, name, raw string, then the typed value (0x10 integer, 0x03 string)
		o.putInt(3).putInt(0).putInt(-1).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(code);
		o.putInt(3).putInt(1).putInt(7).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(7);
		o.putInt(-1).putInt(4).putInt(6).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(6);
		o.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
		o.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
		return o.array();
	}

	/** Stores a Base64 image sent by a screen and returns its name. */
	String storeBase64(String data, String prefix) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			throw new Fail("图片数据有误");
		}
		if (bytes.length == 0)
			throw new Fail("请选择图片");
		String name = model.id(prefix) + (bytes.length > 1 && (bytes[0] & 0xff) == 0xff ? ".jpg" : ".png");
		model.uploads.put(name, bytes);
		return name;
	}

	/** Publishes a chat message to the receiver's MQTT topic when a broker is set (xbg.mqtt). */
	void push(String topic, String json) {
		String broker = System.getProperty("xbg.mqtt");
		if (broker == null || topic.isEmpty())
			return;
		pool.execute(() -> {
			synchronized (this) {
				try {
					if (mqtt == null)
						mqtt = Push.connect(broker);
					Push.publish(mqtt, topic, json);
				} catch (Throwable t) {
					System.out.println("[stubserver] MQTT push to " + topic + " failed: " + t);
					mqtt = null;
				}
			}
		});
	}

	/** The paho calls, kept apart so the server runs without paho when no broker is set. */
	private static final class Push {
		static Object connect(String broker) throws Exception {
			org.eclipse.paho.client.mqttv3.MqttClient c = new org.eclipse.paho.client.mqttv3.MqttClient(broker,
					"stubserver-" + System.nanoTime(), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
			org.eclipse.paho.client.mqttv3.MqttConnectOptions o = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
			o.setCleanSession(true);
			o.setConnectionTimeout(5);
			c.connect(o);
			return c;
		}

		static void publish(Object client, String topic, String json) throws Exception {
			((org.eclipse.paho.client.mqttv3.MqttClient) client).publish(topic, json.getBytes(StandardCharsets.UTF_8),
					1, false);
		}

		static void close(Object client) {
			try {
				((org.eclipse.paho.client.mqttv3.MqttClient) client).disconnect();
			} catch (Throwable t) {
				// the broker may already be gone
			}
		}
	}

	static String toJson(Object o) {
		return GSON.toJson(o);
	}

	// ---------------------------------------------------------------- version, accounts, profile

	private void accountRoutes() {
		onPrefix("/mobile/check/version/Android/", r -> {
			String v = r.arg(0).isEmpty() ? r.p("version").replace(".json", "") : r.arg(0);
			int status = compare(v, minimumVersion()) < 0 ? 3 : compare(v, latestVersion()) < 0 ? 2 : 1;
			List<Rec> base = new ArrayList<Rec>();
			for (String t : new String[] {"CITY_OPERATION", "FILTER_PRICE", "FILTER_ALL", "FILTER_ZONE", "FILTER_METRO"})
				base.add(new Rec("infoType", t, "version", Model.BASE_DATA_VERSION));
			return new Rec("status", String.valueOf(status), "newVersion", latestVersion(),
					"url", r.base + "/download/xbg.apk", "memo", latestVersion() + " 版本更新", "baseDataList", base);
		});
		on("/register/sendSMS.json", r -> {
			String mobile = r.p("mobile");
			if (!Model.isMobile(mobile))
				throw new Fail("不是正确的手机号码");
			if (model.findUser(Model.side(r.p("accountType")), mobile) != null)
				throw new Fail("该手机号已注册");
			model.sendCode(mobile, "SMS");
			return null;
		});
		on("/email/register/resendEmail.json", r -> {
			String email = r.p("email");
			if (!Model.isEmail(email))
				throw new Fail("不是正确的邮箱账号");
			if (model.findUser(Model.LESSOR, email) != null)
				throw new Fail("该邮箱已注册");
			model.sendCode(email, "e-mail");
			return null;
		});
		on("/register/register.json", r -> {
			String account = r.p("account"), password = r.p("password");
			String side = Model.side(r.p("accountType"));
			if (!Model.isMobile(account) && !(Model.LESSOR.equals(side) && Model.isEmail(account)))
				throw new Fail("账号格式不正确");
			if (password.length() < 6)
				throw new Fail("密码长度不能小于6位");
			if (model.findUser(side, account) != null)
				throw new Fail("该账号已注册");
			model.checkCode(account, r.has("mobValiCode") ? r.p("mobValiCode") : r.p("valiCode"));
			int type = Model.toInt(r.p("accountType"), 1);
			Rec u = model.createUser(side, account, password, Model.TENANT.equals(side) ? 1 : type == 1 ? 2 : type);
			r.session.userId = u.s("id");
			return model.userView(u, r);
		});
		on("/login/login.json", r -> {
			String account = r.p("account");
			if (account.isEmpty())
				throw new Fail("账户名不能为空");
			Rec u = model.findUser(Model.side(r.p("accountType")), account);
			if (u == null)
				throw new Fail("账号不存在");
			if (!u.s("password").equals(r.p("password")))
				throw new Fail("账号或密码错误");
			r.session.userId = u.s("id");
			return model.userView(u, r);
		});
		on("/pwdManage/checkAccount.json", r -> {
			String account = r.p("account");
			if (account.isEmpty())
				throw new Fail("请输入账号");
			return resetCode(r, account);
		});
		on("/pwdManage/sendSMS.json", r -> resetCode(r, r.p("account")));
		on("/pwdManage/sendEmail.json", r -> resetCode(r, r.p("email")));
		on("/pwdManage/mobileResetPwd.json", r -> {
			if (r.session.resetAccount == null)
				throw new Fail("请先验证账号");
			Rec u = model.findUser(r.session.resetSide, r.session.resetAccount);
			if (u == null)
				throw new Fail("账号不存在");
			if (r.p("password").length() < 6)
				throw new Fail("密码长度不能小于6位");
			model.checkCode(r.session.resetAccount, r.p("mobValiCode"));
			u.set("password", r.p("password"));
			r.session.resetAccount = null;
			r.session.userId = u.s("id");
			return model.userView(u, r);
		});
		on("/account/center/password/change.json", r -> {
			Rec u = r.need();
			if (!u.s("password").equals(r.p("orPassword")))
				throw new Fail("原密码不正确");
			if (r.p("password").length() < 6)
				throw new Fail("密码长度不能小于6位");
			if (r.p("password").equals(r.p("orPassword")))
				throw new Fail("新旧密码不能相同");
			u.set("password", r.p("password"));
			return null;
		});
		Route profile = r -> profile(r.need(), r);
		on("/account/center/borrowInfo.json", profile);
		on("/account/center/rentInfo.json", profile);
		on("/account/center/changeInfo.json", this::changeInfo);
		on("/upload/android.json", r -> {
			Rec u = r.need();
			u.set("picture", storeBase64(r.p("picture"), "avatar"));
			return new Rec("accountPictures", r.img(u.s("picture")));
		});
		on("/help/suggest/add.json", r -> {
			String content = r.p("content");
			if (content.isEmpty())
				throw new Fail("请输入反馈内容");
			if (!r.p("contactMobile").isEmpty() && !Model.isMobile(r.p("contactMobile")))
				throw new Fail("手机号码格式不正确");
			Rec u = r.me();
			model.suggestions.add(new Rec("userId", u == null ? "" : u.s("id"), "content", content,
					"contactName", r.p("contactName"), "contactMobile", r.p("contactMobile"), "at", model.now()));
			return null;
		});
		baseDataRoutes();
	}

	private Object resetCode(Req r, String account) {
		String side = Model.side(r.p("accountType"));
		Rec u = model.findUser(side, account);
		if (u == null)
			throw new Fail("该账号不存在");
		r.session.resetAccount = account;
		r.session.resetSide = side;
		model.sendCode(account, Model.isEmail(account) ? "e-mail" : "SMS");
		return null;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Model.toInt(x[i], 0) : 0, q = i < y.length ? Model.toInt(y[i], 0) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	private Rec profile(Rec u, Req r) {
		boolean company = u.i("accountType") == 3 || u.i("accountType") == 4;
		Rec p = model.userView(u, r);
		p.putAll(u.pick("gender", "birthday", "metier", "companyName", "addressStr", "contactPerson",
				"contactPersonGender", "contactPersonBirthday", "contactPersonMetier"));
		p.set("name", u.s("name"));
		p.set("auth", new Rec("idCardStatus", u.i("idCardStatus"), "busCardStatus", u.i("busCardStatus"),
				"busLicenseStatus", u.i("busLicenseStatus"), "emailStatus", u.s("email").isEmpty() ? 0 : 1,
				"mobileStatus", u.s("mobile").isEmpty() ? 0 : 1));
		if (company)
			p.set("companyName", u.s("name"));
		return p;
	}

	private Object changeInfo(Req r) {
		Rec u = r.need();
		boolean company = u.i("accountType") == 3 || u.i("accountType") == 4;
		String[] keys = {"name", "gender", "birthday", "metier", "companyName", "addressFormed"};
		for (String k : keys) {
			if (!r.has(k))
				continue;
			String v = r.p(k);
			if (v.isEmpty())
				throw new Fail("修改内容不能为空");
			if ("gender".equals(k) && !Model.in(v, "1", "2"))
				throw new Fail("性别有误");
			if ("birthday".equals(k)) {
				java.time.LocalDate d = Model.parseDay(v);
				if (d == null && !v.matches("\\d{9,}"))
					throw new Fail("日期格式不正确");
				v = d == null ? v : String.valueOf(d.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant()
						.toEpochMilli());
			}
			if ("addressFormed".equals(k)) {
				u.set("address", v).set("addressStr", Model.areaText(v));
				continue;
			}
			if (company && !"companyName".equals(k))
				u.set("name".equals(k) ? "contactPerson" : "contactPerson" + Character.toUpperCase(k.charAt(0))
						+ k.substring(1), v);
			else
				u.set(company ? "name" : k, v);
			return null;
		}
		if (!r.has("addressFormed"))
			throw new Fail("没有要修改的内容");
		return null;
	}

	// ---------------------------------------------------------------- base data for the SQLite menus

	private void baseDataRoutes() {
		on("/common/base/data/location/zone.json", r -> {
			List<Rec> districts = new ArrayList<Rec>();
			Rec plates = new Rec();
			for (String[] d : Model.DISTRICTS) {
				districts.add(new Rec("label", d[1], "value", d[0]));
				plates.set(d[0], pairs(d, 2));
			}
			return new Rec("district", districts, "plate", plates);
		});
		on("/common/base/data/location/metro.json", r -> {
			List<Rec> lines = new ArrayList<Rec>();
			Rec stations = new Rec();
			for (String[] l : Model.METRO) {
				lines.add(new Rec("label", l[1], "value", l[0]));
				stations.set(l[0], pairs(l, 2));
			}
			return new Rec("metroLine", lines, "metroStation", stations);
		});
		on("/m/base/data/getPlateList.json", r -> {
			String d = r.p("district");
			for (String[] row : Model.DISTRICTS)
				if (row[0].equals(d) || d.endsWith(row[0]))
					return pairs(row, 2);
			return new ArrayList<Rec>();
		});
		on("/common/base/data/price.json", r -> {
			Rec all = new Rec();
			int[][] month = {{3000, 5000, 10000, 30000}, {0}, {0}, {1000, 2000}, {0}, {10000, 30000, 60000}};
			int[][] day = {{100, 200, 300}, {500, 1000, 2000}, {800, 1500}, {60, 100}, {2000, 3000}, {0}};
			int[][] hour = {{0}, {100, 200, 300}, {150, 250}, {0}, {300, 500}, {0}};
			for (int t = 1; t <= 6; t++) {
				Rec p = new Rec();
				if (month[t - 1][0] > 0)
					p.set("month", ranges(month[t - 1]));
				if (day[t - 1][0] > 0)
					p.set("day", ranges(day[t - 1]));
				if (hour[t - 1][0] > 0)
					p.set("hour", ranges(hour[t - 1]));
				all.set(String.valueOf(t), p);
			}
			return all;
		});
		on("/common/base/data/filter/all.json", r -> {
			String[][] modes = {{"甲级写字楼", "乙级写字楼", "丙级写字楼", "商住楼", "商业综合体楼", "酒店写字楼", "别墅", "科技/创意园区"},
					{"课桌式", "剧院式", "回字式", "宴会式", "分组式"}, {"课桌式", "剧院式", "自由组合式"}, {"半封闭式", "全开放式"},
					{"私人会所", "开放式会所"}, {"甲级写字楼", "乙级写字楼", "丙级写字楼", "商住楼", "商业综合体楼", "酒店写字楼", "别墅", "科技/创意园区"}};
			String[][] fitments = {{"简装", "精装", "豪华"}, {"简装", "精装", "豪华"}, {"简装", "精装", "豪华"}, {"简装", "精装", "豪华"},
					{"普通", "高档", "豪华"}, {"毛坯", "简装", "精装", "豪华"}};
			String[] support = {"WIFI", "宽带", "打印", "复印", "空调", "投影仪", "白板/笔", "饮水机", "咖啡机", "储物柜", "停车",
					"前台服务", "音响设备", "视频会议"};
			String[] minutia = {"可注册", "24小时", "创意园区"};
			Rec mode = new Rec(), sup = new Rec(), min = new Rec(), fit = new Rec();
			Rec floor = new Rec(), area = new Rec(), person = new Rec(), seats = new Rec();
			for (int t = 1; t <= 6; t++) {
				String k = String.valueOf(t);
				mode.set(k, modes[t - 1]);
				sup.set(k, support);
				min.set(k, minutia);
				fit.set(k, fitments[t - 1]);
				floor.set(k, ranges(new int[] {5, 10, 20}));
				if (t != 4)
					person.set(k, ranges(new int[] {5, 10, 20, 50}));
				if (t != 4)
					area.set(k, ranges(t == 6 ? new int[] {200, 500, 1000} : new int[] {30, 60, 100}));
			}
			seats.set("4", ranges(new int[] {5, 10, 20}));
			return new Rec("mode", mode, "support", sup, "minutia", min, "fitment", fit, "floorRange", floor,
					"areaRange", area, "suitablePersonRange", person, "gongWeiRange", seats);
		});
		on("/common/bank/mobile/list.json", r -> {
			Rec banks = new Rec();
			for (String[] b : Model.BANKS)
				banks.set(b[0], b[1]);
			return banks;
		});
	}

	private static List<Rec> pairs(String[] row, int from) {
		List<Rec> out = new ArrayList<Rec>();
		for (int i = from; i + 1 < row.length; i += 2)
			out.add(new Rec("label", row[i + 1], "value", row[i]));
		return out;
	}

	/** Ranges "below b0", "b0-b1", ..., "above bn" as {lower, upper} with nulls for open ends. */
	private static List<Rec> ranges(int[] bounds) {
		List<Rec> out = new ArrayList<Rec>();
		Integer lower = null;
		for (int b : bounds) {
			out.add(new Rec("lower", lower, "upper", b));
			lower = b;
		}
		out.add(new Rec("lower", lower, "upper", null));
		return out;
	}
}
