/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package bb;

import android.os.Bundle;

/**
 * A Weibo access token: user id, token, refresh token and the time it expires (ms).
 */
public class b_2 {

	private String uid = "";

	private String token = "";

	private String refreshToken = "";

	private long expiresTime;

	/** Reads a sign-in result: uid, access_token, refresh_token and expires_in (seconds from now). */
	public static b_2 a(Bundle values) {
		b_2 t = new b_2();
		t.b(values.getString("uid", ""));
		t.c(values.getString("access_token", ""));
		t.d(values.getString("refresh_token", ""));
		String expiresIn = values.getString("expires_in");
		if (expiresIn != null && expiresIn.matches("\\d+")) {
			t.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return t;
	}

	/** Whether the token is set and not expired. */
	public boolean a() {
		return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
	}

	public String c() {
		return uid;
	}

	public String d() {
		return token;
	}

	public String e() {
		return refreshToken;
	}

	public long f() {
		return expiresTime;
	}

	public void b(String uid) {
		this.uid = uid;
	}

	public void c(String token) {
		this.token = token;
	}

	public void d(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
