/*
 * Holds process-wide session state in a singleton reached through getInstance: login flags for the
 * renter and lessor sides, two separate cookie jars and a shared CacheObject. onCreate records the
 * instance and sets up the image loader, so getInstance returns null until the Application has
 * been created. Both jars go through store, which keeps only the name=value pair of each
 * Set-Cookie header. Logging the lessor out also empties its jar and the lease cache.
 */
package com.braberel.xbg;

import android.app.Application;

import com.braberel.xbg.utils.CacheObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序对象: 保存待租人与出租人的登录状态、两套会话cookie和用户缓存.
 */
public class App extends Application {

	private static App instance;

	private final CacheObject cacheObject = new CacheObject();
	/** 待租人接口的cookie, 按名称最多保存三个 */
	private final String[] cookies = new String[3];
	/** 出租人接口(/rent)的cookie */
	private final String[] rentCookies = new String[3];
	private final KeyInfo keyInfo = new KeyInfo();

	private boolean login;
	private boolean autoLogin;
	private boolean loginChanged;
	private boolean leaseLogin;
	private boolean leaseMode;
	/**
	 * Starts true, so the first check of isOrderRefreshNeeded answers true before anything has set
	 * it.
	 */
	private boolean orderRefreshNeeded = true;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any ImageLoader display call, and doing it here ties it to process
		// start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public CacheObject getCacheObject() {
		return cacheObject;
	}

	/** 结束待租人的会话: 清除其cookie和登录状态, 出租人的会话不变 */
	public void clearUserData() {
		java.util.Arrays.fill(cookies, null);
		login = false;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLoggedIn(boolean login) {
		this.login = login;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setLoginChanged(boolean loginChanged) {
		this.loginChanged = loginChanged;
	}

	public boolean isLeaseLoggedIn() {
		return leaseLogin;
	}

	/** 出租人退出登录时同时清除其cookie和资料 */
	public void setLeaseLoggedIn(boolean leaseLogin) {
		this.leaseLogin = leaseLogin;
		if (!leaseLogin) {
			java.util.Arrays.fill(rentCookies, null);
			cacheObject.clearLease();
		}
	}

	public void setLeaseMode(boolean leaseMode) {
		this.leaseMode = leaseMode;
	}

	public boolean isOrderRefreshNeeded() {
		return orderRefreshNeeded;
	}

	public void setOrderRefreshNeeded(boolean orderRefreshNeeded) {
		this.orderRefreshNeeded = orderRefreshNeeded;
	}

	public String getFirstCookie() {
		return cookies[0];
	}

	public String getSecondCookie() {
		return cookies[1];
	}

	public String getThirdCookie() {
		return cookies[2];
	}

	public void setCookie(String setCookie) {
		store(cookies, setCookie);
	}

	public String getFirstRentCookie() {
		return rentCookies[0];
	}

	public String getSecondRentCookie() {
		return rentCookies[1];
	}

	public String getThirdRentCookie() {
		return rentCookies[2];
	}

	public void setRentCookie(String setCookie) {
		store(rentCookies, setCookie);
	}

	public KeyInfo getKeyInfo() {
		return keyInfo;
	}

	/**
	 * Keeps the name=value part of a Set-Cookie header: a cookie of a known name replaces its
	 * slot, a new one takes the first free slot.
	 */
	private static void store(String[] jar, String setCookie) {
		if (setCookie == null) {
			return;
		}
		// Keeps only the text before the first ';', e.g. "sid=ab; Path=/" gives the pair "sid=ab"
		// and the name "sid".
		String pair = setCookie.split(";", 2)[0].trim();
		String name = pair.split("=", 2)[0];
		for (int i = 0; i < jar.length; i++) {
			// Slots fill from index 0 with no gaps, because they are only ever set here or cleared
			// all at once. A same-name match is therefore reached before any free slot, and with
			// three other names already stored the new cookie is not kept.
			if (jar[i] == null || jar[i].startsWith(name + "=")) {
				jar[i] = pair;
				return;
			}
		}
	}

	/** 请求签名用的密钥; 没有下发密钥时为空 */
	public static class KeyInfo {
		private byte[] macKey;

		public byte[] getMacKey() {
			return macKey;
		}
	}
}
