/*
 * Static helpers for an Android app: a shared loading dialog, error dialogs and toasts, fragment
 * back-stack handling, device and screen metrics, input checks, price and date formatting,
 * query-string parsing, and lookups for office types, rent units and order status. The loading
 * dialog is the main shared state: showLoading and hideLoading read and reset the same two static
 * fields. The office-type and rent-type lists fill themselves on first use, and their order sets
 * the 1-based codes and the "m"/"d"/"h" codes that the lookup and price methods use. Date helpers
 * share the "yyyy-MM-dd" pattern and most return a fallback value when parsing fails instead of
 * throwing.
 */
package com.braberel.xbg.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.ResourceList;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import annotation.ClassLabel;

@ClassLabel(name = "SimpleDateFormat")
public final class CommonUtils {

	public static final String secretKey = "YOUR_SECRET_KEY_";
	public static final String platform = "java";
	public static final String htmlCommentStart = "<!";
	public static final String htmlTag = "<html>";

	public static boolean cancelled;
	public static boolean refreshing;

	/**
	 * Holds the single loading dialog for the whole app, together with the context it was built
	 * for. Only showLoading and hideLoading read or write these two fields.
	 */
	private static ProgressDialog loadingDialog;
	private static Context loadingContext;
	/**
	 * A buffer shared by getRentUnitsByName and getRentUnitsByCode. Each call clears it and fills
	 * it again, so a list returned earlier changes when either method runs again.
	 */
	private static ArrayList<String> rentUnits;
	/**
	 * Starts empty and is filled by getOfficeTypes on first use. The position of each name plus
	 * one is the office-type code used by getOfficeTypeName, getOfficeTypeIndex and the rent-unit
	 * switches.
	 */
	public static final ArrayList<String> officeTypes = new ArrayList<String>();
	/**
	 * Filled by getRentTypes on first use. rentTypeToCode depends on this order: index 0 maps to
	 * "m", 1 to "d" and 2 to "h".
	 */
	public static final ArrayList<String> rentTypes = new ArrayList<String>();

	/**
	 * 
	 * 方法描述：弹出加载框
	 * 
	 * @param cx
	 * @return void
	 */
	public static void showLoading(Context cx) {
		// The dialog is reused while the same context is passed in. A different context gets a
		// new dialog.
		if (loadingDialog == null || loadingContext != cx) {
			loadingContext = cx;
			loadingDialog = new ProgressDialog(cx);
			loadingDialog.setMessage(cx.getResources().getString(R.string.loading));
			loadingDialog.setIndeterminate(true);
			// Because the dialog is not cancelable, the back key does not close it. It stays up
			// until hideLoading runs.
			loadingDialog.setCancelable(false);
		}

		loadingDialog.show();
	}

	/**
	 * 
	 * 方法描述：隐藏加载框
	 * 
	 * @return void
	 */
	public static void hideLoading() {
		// cancel() closes the dialog and the instance is dropped, so the next showLoading creates
		// a new one.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		loadingDialog = null;
		// The stored context is cleared as well, so no later identity check can match a context
		// that has gone away.
		loadingContext = null;
	}

	/**
	 * 
	 * 方法描述：获取手机唯一标识
	 * 
	 * @param context
	 * @return String
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 
	 * 方法描述：提示窗口
	 * 
	 * @param context
	 * @param msg
	 * @return void
	 */
	public static void showErrorDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.error_style, null);
		TextView tv_error_msg = (TextView) v.findViewById(R.id.tv_error_msg);
		tv_error_msg.setText(msg);
		Button btn_error_style = (Button) v.findViewById(R.id.btn_error_style);
		btn_error_style.setOnClickListener(new LogoutClickListener(dialog, msg, context));
		dialog.setContentView(v);
		// A non-cancelable dialog ignores the back key. It can only be closed by the button's
		// listener, here LogoutClickListener, which receives the dialog, the message and the
		// context.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Uses the same layout, the same LogoutClickListener wiring and the same non-cancelable
	 * setting as showErrorDialog.
	 */
	public static void showRetryErrorDialog(Context context, String msg) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.error_style, null);
		TextView tv_error_msg = (TextView) v.findViewById(R.id.tv_error_msg);
		tv_error_msg.setText(msg);
		Button btn_error_style = (Button) v.findViewById(R.id.btn_error_style);
		btn_error_style.setOnClickListener(new LogoutClickListener(dialog, msg, context));
		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 
	 * 方法描述：提示窗口
	 * 
	 * @param context
	 * @param msgResId
	 * @return void
	 */
	public static void showErrorDialogByResId(Context context, int msgResId) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.error_style, null);
		TextView tv_error_msg = (TextView) v.findViewById(R.id.tv_error_msg);
		tv_error_msg.setText(context.getResources().getString(msgResId));
		Button btn_error_style = (Button) v.findViewById(R.id.btn_error_style);
		// The message comes from a string resource, and the button uses DismissDialogListener
		// rather than the LogoutClickListener used by the two String-message variants.
		btn_error_style.setOnClickListener(new DismissDialogListener(dialog));
		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 
	 * 方法描述：普通toast对话框提示
	 * 
	 * @return void
	 */
	public static void showToast(Context context, String msg) {
		// A null context or an empty or null message shows nothing. The resource-id variants below
		// have no such guard.
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showToastByResId(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * 方法描述：普通toast对话框提示
	 * 
	 * @return void
	 */
	public static void showCenteredToastByResId(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		// Unlike showCenteredToast, which uses LENGTH_SHORT, this one stays up for LENGTH_LONG.
		// Both move the toast to the screen centre with zero offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showCenteredToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 
	 * 方法描述：获取随机生成的16字节串
	 * 
	 * @return
	 */
	public static byte[] generateRandomBytes() {
		// Fills a new 16-byte array from SecureRandom, so each call returns fresh random bytes.
		SecureRandom r = new SecureRandom();
		byte[] b = new byte[16];
		r.nextBytes(b);
		return b;
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as mounted. Read-only, shared or removed states all return
		// false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 替换Fragment
	 * 
	 * @param fragmentManager
	 * @param containerViewId
	 * @param fragmentName
	 * @param fragment
	 */
	public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, String fragmentName,
			Fragment fragment) {

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(containerViewId, fragment, fragmentName);
		// The back-stack entry gets the same name as the fragment tag, which is what
		// findBackStackIdByName searches for.
		fragmentTransaction.addToBackStack(fragmentName);
		// Allowing state loss lets the commit go through even after the activity has saved its
		// state, where a plain commit would throw.
		fragmentTransaction.commitAllowingStateLoss();

		// Runs the queued transaction now, so the new fragment is attached by the time this method
		// returns.
		fragmentManager.executePendingTransactions();
	}

	/**
	 * 
	 * 方法描述：退回所有返回栈的节点
	 * 
	 * @param fm
	 * @return void
	 */
	public static void popAllBackStack(FragmentManager fm) {
		int backStackCount = fm.getBackStackEntryCount();
		// popBackStack is asynchronous, so each call only queues one pop. The count is read once
		// before the loop, so one pop is queued for every entry that existed at the start.
		for (int i = 0; i < backStackCount; i++) {
			fm.popBackStack();
		}
	}

	/**
	 * 
	 * 方法描述：在返回栈中查找某一指定Fragment的返回点
	 * 
	 * @param fm
	 * @return int
	 */
	public static int findBackStackIdByName(FragmentManager fm, String targetText) {
		// Returns 0 when no entry matches. The search runs from index 0, the oldest entry, and
		// takes the first name that matches without regard to case. targetText must be non-null.
		int id = 0;
		int backStackCount = fm.getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {
			// Get the back stack fragment id.
			if (targetText.equalsIgnoreCase(fm.getBackStackEntryAt(i).getName())) {
				id = fm.getBackStackEntryAt(i).getId();
				break;
			}
		}
		return id;
	}

	/**
	 * 功能描述：获取应用版本号
	 * 
	 * @param Context
	 *            , 返回值：String
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "1.0.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Falls back to "1.0.0" when the package lookup fails or the manifest gives an empty
			// versionName.
			versionName = !TextUtils.isEmpty(packageInfo.versionName) ? packageInfo.versionName : "1.0.0";
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 功能描述：获取应用版本号
	 * 
	 * @param Context
	 *            , 返回值：int
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Stays 1 only when the package lookup throws NameNotFoundException.
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * <p>
	 * Checks that the specified CharSequence is a valid email address.
	 * </p>
	 * 
	 * @param email
	 *            The CharSequence to validate.
	 * 
	 * @return {@code true} if email is a valid email address, {@code false}
	 *         otherwise.
	 */
	public static boolean isEmail(String email) {
		// Uses the platform's EMAIL_ADDRESS pattern, and the whole string must match. email must
		// be non-null.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * <p>
	 * Checks that the specified CharSequence is a valid Mobile Phone number.
	 * </p>
	 * 
	 * @param phone
	 *            The CharSequence to validate.
	 * 
	 * @return {@code true} if phone is a valid mobile phone number, {@code false}
	 *         otherwise.
	 */
	public static boolean isMobilePhone(String phone) {
		// Accepts 11 digits: a prefix of 13x, 14x, 15x except 154, 18x, or exactly 170, followed
		// by eight more digits. For example, 138 followed by eight digits passes, and 154 followed
		// by eight digits does not.
		return Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|170|(18[0-9]))\\d{8}$").matcher(phone).matches();
	}

	/**
	 * <p>
	 * Checks that the specified CharSequence is a valid Landline Phone
	 * number.
	 * </p>
	 * 
	 * @param phone
	 *            The CharSequence to validate.
	 * 
	 * @return {@code true} if phone is a valid landline phone number, {@code false}
	 *         otherwise.
	 */
	public static boolean isLandlinePhone(String phone) {
		// Area code of 0 plus two or three digits, a hyphen, then seven or eight digits. For
		// example, "010-12345678" matches, while "10-1234567" and "010 12345678" do not.
		return Pattern.compile("^0\\d{2,3}-\\d{7,8}$").matcher(phone).matches();
	}

	/**
	 * 判断是否是合法移动长电话号
	 * 
	 * @param cellPhoneNumber
	 * @return
	 */
	public static boolean isChinaMobileNumber(String cellPhoneNumber) {
		// find() is used, but both anchors are present, so the whole string must still match: 1,
		// then 3x, 58, 59, 88 or 89, then eight digits.
		String regex = "^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";
		return Pattern.compile(regex).matcher(cellPhoneNumber).find();
	}
	
	
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	// PNG is lossless, so the quality value of 100 has no effect on the output.
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
    }
	
	/**
	 * 手机号码打*
	 * @param phone
	 * @return 手机号码打*后的字符串
	 */
	public static String maskPhoneNumber(String phone) {
		if(TextUtils.isEmpty(phone)) 
			return "";
		if(phone.length() == 11) {
			StringBuilder stBuilder = new StringBuilder(phone);
			// An 11-character number keeps its first three and last four characters, for example
			// "13812345678" becomes "138****5678". Any other length is returned unchanged.
			stBuilder.replace(3, 7, "****");
			return stBuilder.toString();
		}
		return phone;
	}

	/**
	 * 分格式化
	 * 
	 * @param price 单位为分
	 * @return 转换后的单位为元的数值
	 */
	public static String formatPrice(String price) {
        if(price == null) {
            return "0.00";
        }
        String priceVal = null;
        // Converts a value in fen to a yuan string by inserting a decimal point two places from
        // the right. For example, "0" gives "0.00", "5" gives "0.05", "45" gives "0.45" and
        // "12345" gives "123.45". An empty string matches no branch and returns null.
        if (price.equals("0")) {
            priceVal = "0.00";
        } else if (price.length() == 1) {
            priceVal = "0.0" + price;
        } else if (price.length() == 2) {
            priceVal = "0." + price;
        } else if (price.length() > 2) {
        	if(price.indexOf('.') != -1) {
        		// A value longer than two characters that already has a dot is divided by 100 as a
        		// float. "123.5" becomes "1.235", so the number of decimals is not fixed on this
        		// path.
        		float floatPrice = Float.parseFloat(price);
        		priceVal = floatPrice/100 + "";
        	} else {
        		priceVal = price.substring(0, price.length() - 2)
                        + "." + price.substring(price.length() - 2, price.length());
        	}
        }
        return priceVal;
	}
	
	/**
	 * 以yyyy-MM-dd 格式化时间戳
	 * @param timestamp 时间戳 毫秒
	 * @return
	 */
	public static String formatTimestampDate(String timestamp) {
		if(TextUtils.isEmpty(timestamp)) return null;
		// timestamp must be all digits in milliseconds. Long.valueOf throws NumberFormatException
		// otherwise, and nothing here catches it.
		Date dt = new Date(Long.valueOf(timestamp));
		return formatDate(dt, "yyyy-MM-dd");
	}
	
	/**
	 * 以yyyy-MM-dd HH:mm:ss格式化时间戳
	 * @param timestamp 时间戳 毫秒
	 * @return
	 */
	public static String formatTimestampDateTime(String timestamp) {
		if(TextUtils.isEmpty(timestamp)) return null;
		Date dt = new Date(Long.valueOf(timestamp));
		return formatDate(dt, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
     * 
     * 格式化日期字符串
     * 
     * @param dateStr 日期字符串
     * @param isCh 为true时解析yyyy-MM-dd HH:mm格式, 否则解析yyyy年MM月dd日格式
     * @return
     */
    public static  String formatDateString(String dateStr, boolean isCh) {
        String fmdate = "";
        try {
            if(isCh) {
                // If the input does not parse in the chosen pattern, the ParseException is
                // swallowed and the empty string is returned.
                SimpleDateFormat sdfCh = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = sdfCh.parse(dateStr);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                fmdate = sdf.format(date);
            } else {
                SimpleDateFormat sdfCh = new SimpleDateFormat("yyyy年MM月dd日");
                Date date = sdfCh.parse(dateStr);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String str = sdf.format(date);
                fmdate = str;
            }
        } catch (ParseException e) {
        }
        return fmdate;
    }
    
    /**
	 * 以指定格式格式化日期
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDate(Date date, String pattern) {
		String resultDate = "";
		try {
			SimpleDateFormat sf = new SimpleDateFormat(pattern);
			// An invalid pattern or a null date is caught, and the method returns "".
			resultDate = sf.format(date);
		} catch (Exception e) {}
		return resultDate;
	}
	
    /**
     * 检查给定的日期是否早于今天
     * @param date 待检查的日期
     * @return 如果今天之前 则返回true 否则返回false
     */
    public static boolean isBeforeToday(String date) {
    	// Starts as true, so an unparsable date is reported as before today. Today is formatted
    	// and parsed again to drop the time of day, so both sides compare at midnight.
    	boolean isBefore = true;
    	String today = formatDate(new Date(), "yyyy-MM-dd");
    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    	try {
			Date todayDate = sf.parse(today);
			Date dateParsed = sf.parse(date);
			// A date equal to today counts as not before.
			if(dateParsed.compareTo(todayDate) >= 0) 
				isBefore = false;
		} catch (ParseException e) {}
    	return isBefore;
    }
	
    /**
     * 检查给定的日期是否晚于indicatorDate(判断是否符合条件(>=<=)时包含两边)
     * @param date 待检查的日期
     * @param indicatorDate 作为基准的日期
     * @return 晚于或等于indicatorDate 则返回true 否则返回false
     */
    public static boolean isDateNotEarlier(String date, String indicatorDate) {
    	// Returns true when date is on or after indicatorDate. It also returns true on any parse
    	// failure, because the exception leaves the initial value in place.
    	boolean isLater = true;
    	SimpleDateFormat sf; 
    	try {
    		sf = new SimpleDateFormat("yyyy-MM-dd");
    		Calendar cDate = Calendar.getInstance();
    		Calendar cIndicator = Calendar.getInstance();
			cDate.setTime(sf.parse(date));
			cIndicator.setTime(sf.parse(indicatorDate));
			if(cDate.compareTo(cIndicator)<0){
				isLater = false;
			}
		} catch (Exception e) { }
    	return isLater;
    }
    
    /**
     * 获取startDate和endDate之间的日期
     * @param startDate 起始日期
     * @param endDate 结束日期
     * @return 两个日期之间(含两端)的日期集合, 起始日期晚于结束日期时返回null
     */
    public static ArrayList<String> getDateRange(String startDate, String endDate) {
    	ArrayList<String> dateList = new ArrayList<String>();
    	try {
			DateFormat bf =   new SimpleDateFormat("yyyy-MM-dd");   
			Calendar a = Calendar.getInstance();
			Calendar b = Calendar.getInstance();
			a.setTime(bf.parse(startDate));
			b.setTime(bf.parse(endDate));
			// If start is after end, the result is null. Equal dates give a one-element list. If
			// parsing fails, the result is the empty list, since the exception fires before
			// anything is added.
			if(a.compareTo(b)>0){
				dateList = null;
			} else if(a.compareTo(b)==0) {
				dateList.add(startDate);
			} else {
				dateList.add(startDate);
				while (true) {
					// Steps one day at a time, and the exact endDate string closes the list. A
					// start three days before the end yields four strings: start, two middle days,
					// and end.
					a.add(Calendar.DAY_OF_MONTH, 1);
					if(a.compareTo(b)>=0){
						dateList.add(endDate);
						break;
					}
					dateList.add(bf.format(a.getTime()));
				}
			}
		} catch (Exception e) { }
    	return dateList;
    }
    
    private static String extractQueryString(String url) {
    	url = url.trim();
    	String[] arrs = url.split("[?]");
    	// Returns the text between the first and second "?", or null when there is no "?" or
    	// nothing follows it. Anything after a second "?" is dropped.
    	if(url.length() > 1&&arrs.length > 1 && arrs[1] != null) {
    		return arrs[1];
    	}
    	return null;
    }
    
    /**
     * 解析Url的querystring，并放入一个hashmap中
     * @param url url
     * @return hashmap
     */
    public static Map<String, String> parseQueryParams(String url) {
    	Map<String, String> paramsMap = new HashMap<String, String>();
    	String queryString = extractQueryString(url);
    	if(queryString != null) {
    		// Pairs are split on "&" and each pair on "=". Only the first two parts are kept, so
    		// "a=b=c" maps a to "b". A bare key such as "b" or "b=" maps to "", and an empty
    		// segment is skipped. A later duplicate key overwrites an earlier one.
    		String[] params = queryString.split("[&]");
    		for (String param : params) {
				String[] keyVal = param.split("[=]");
				if(keyVal.length > 1) {
					paramsMap.put(keyVal[0], keyVal[1]);
				} else if(!keyVal[0].isEmpty()) {
					paramsMap.put(keyVal[0], "");
				}
			}
    		return paramsMap;
    	}
		return paramsMap;
    }
    
    /**
     * 获取屏幕的密度
     * 
     * @return float
     */
    public static float getScreenDensity(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        float mobileDPI = dm.density;
        int dpi = dm.densityDpi;
        
        // Logs densityDpi followed by the density scale factor through Logger.logError. Only the
        // scale factor is returned.
        Logger.logError(dpi + ("mobile dp>>>>>>" + mobileDPI)); 
        return mobileDPI;
    }
    
    public static int getStatusBarHeight(Context context) {
        Rect rectangle= new Rect();
        Window window= ((Activity) context).getWindow();
        // The top of the window's visible frame gives the status-bar height. This is only
        // meaningful after the decor view has been laid out, and context must be an Activity or
        // the cast throws.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight= rectangle.top;
        
        return statusBarHeight;
    }
    
    public static int getTitleBarHeight(Context context) {
        Window window= ((Activity) context).getWindow();
        int statusBarHeight= getStatusBarHeight(context);
        int contentViewTop= window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // The title bar height is the distance from the end of the status bar to the top of the
        // content view.
        int titleBarHeight= contentViewTop - statusBarHeight;
        return titleBarHeight;
    }
    
    /**
     * 获取当前的分辨率,用int数组
     * 
     * @return int[0]为width int[1]为height
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        // Casts context to Activity, so an application context throws ClassCastException. The
        // values are in pixels for the default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int[] n = new int[2];
        n[0] = dm.widthPixels;
        n[1] = dm.heightPixels;
        return n;
    }

    /**
     * 
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.0, 25 px gives 12.5 + 0.5 = 13.0, which becomes 13. Converting dp to px and
        // back may not return the original value.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 
     * 根据手机的分辨率从 px 的单位 转成为 sp
     */
    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity, which includes the user's font-size setting, and rounds half
        // up the same way as pxToDp.
        return (int) (pxValue / fontScale + 0.5f);
    }
    
    public static Bitmap decodeScaledBitmap(String fileLocation, int width, int height) {
    	BitmapFactory.Options options = new BitmapFactory.Options();  
    	options.inSampleSize = 2; // 宽高各为原来的二分之一（该参数请使用2的整数倍）   
    	Bitmap scaledBitmap = BitmapFactory.decodeFile(fileLocation, options);
    	// The half-size decode is stretched to exactly width by height, whatever the source aspect
    	// ratio. If the file cannot be decoded, decodeFile returns null and this call throws.
    	return Bitmap.createScaledBitmap(scaledBitmap, width, height, true);
    }
    
    public static String generateRandomDigits(int digitCount){
    	StringBuffer randomCode = new StringBuffer();
    	String strtable = "0123456789";
    	Random random =  new Random();
    	for( int i = 0; i < digitCount; i++) {
    	    int randomPos =  random.nextInt(strtable.length());
    	    randomCode.append(strtable.charAt(randomPos));
    	    // Each chosen digit is removed from the pool, so the digits never repeat. digitCount
    	    // must be 10 or less, because once the pool is empty nextInt(0) throws
    	    // IllegalArgumentException.
    	    strtable = strtable.replace(strtable.charAt(randomPos) +"","");
    	}
    	return randomCode.toString();
    	}
    
    /**
     * 
     * <p>
     * 方法说明：获取当前的月份
     * </p>
     *
     * @return  01/02/.../
     */
    public static String getCurrentMonth() {
    	Calendar rightNow = Calendar.getInstance();
    	// Calendar.MONTH is zero-based, so 1 is added and single digits get a leading zero. For
    	// example, a MONTH value of 2 gives "03".
    	int month = rightNow.get(Calendar.MONTH) + 1;
    	String monthStr = (month > 9) ? "" + month : "0" + month;
    	return monthStr;
    }
    
    /**
     * 获取queryString参数 将其解析为名值对Map
     * @param queryString 
     * @return 名值对Map
     */
    public static Map<String, String> parseQueryToMap(String queryString){
    	String[] params = queryString.split("&");
    	Map<String, String> paramsMap = new HashMap<String, String>();
    	for (int i = 0; i < params.length; i++) {
    		String[] keyVal = params[i].split("=");
    		// Unlike parseQueryParams, this expects the bare query with no "?" part, and it keeps
    		// empty keys. A null queryString throws.
    		paramsMap.put(params[i].split("=")[0], keyVal.length > 1 ? params[i].split("=")[1] : "");
		}
    	return paramsMap;
    }
    
    /**
     * 获取当前时间的毫秒数
     * @return 当前时间的毫秒数
     */
    public static long currentTimeMillis() {
    	return new Date().getTime();
    }
    
    /**
     * 验证指定日期字符串是否在当前时间之前
     * @param dateStr yyyy-MM-dd HH:mm:ss或yyyy-MM-dd格式
     * @return 如果date在当前时间之前 则返回true 否则返回false
     */
    public static boolean isDateBeforeNow(String dateStr) {
    	 boolean isBefore = false;
    	try {
			Date date = new Date();
			Date formatDate;
			try {
				// Tries the date-and-time form first and falls back to date-only, which is
				// midnight at the start of that day. If neither parses, the outer catch leaves the
				// result false.
				formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateStr);
			} catch (ParseException e) {
				formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr);
			}
			isBefore = formatDate.before(date);
		} catch (Exception e) {}	
    	return isBefore;
    }
    
    /**
     * 格式化当前日期
     * @return 当前日期yyyy-MM-dd格式
     */
    public static String getToday() {
    	Date currentTime = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
    	return formatter.format(currentTime);
    }
    
    /**
     * 计算指定dateStr的前一天
     * @param dateStr 当前日期字符串yyyy-MM-dd格式
     * @return 前一日期
     */
    public static String getPreviousDay(String dateStr) {
    	String result = null;
    	if(!TextUtils.isEmpty(dateStr)) {
    		Calendar cal = Calendar.getInstance();
    		Date date = null;
    		try {
    			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
    		} catch (ParseException e) {
    			e.printStackTrace();
    			return result;
    		}
    		cal.setTime(date);
    		int day = cal.get(Calendar.DATE);
    		// Calendar is lenient by default, so day 0 rolls back to the last day of the previous
    		// month, and across the year when needed.
    		cal.set(Calendar.DATE, day-1);
    		String preDay = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    		result = preDay;
    	}
    	return result;
    }
    
    /**
     * 计算指定dateStr的后一天
     * @param dateStr 当前日期字符串yyyy-MM-dd格式
     * @return 后一日期
     */
    public static String getNextDay(String dateStr) {
    	String result = null;
    	if(!TextUtils.isEmpty(dateStr)) {
    		Calendar cal = Calendar.getInstance();
    		Date date = null;
    		try {
    			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
    		} catch (ParseException e) {
    			e.printStackTrace();
    			return result;
    		}
    		cal.setTime(date);
    		int day = cal.get(Calendar.DATE);
    		// Leniency handles month ends here too: the day after the last day of a month becomes
    		// the 1st of the next month. An empty or unparsable input returns null.
    		cal.set(Calendar.DATE, day+1);
    		String preDay = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    		result = preDay;
    	}
    	return result;
    }
   
    /**
     * 根据正则表达式判断是否为正数小数字符串
     * @param val 输入字符串
     * @return  true：符合正则表达式
     */
    public static boolean isPositiveDecimal(String val) {
    	// Accepts one or more digits with an optional dot and up to two decimals. For example,
    	// "12", "12." and "12.34" match, while "12.345", ".5" and "-1" do not. val must be
    	// non-null.
    	String regexStr = "^[0-9]+(\\.[0-9]{0,2})?$";
    	return val.matches(regexStr);
    }
    
    /**
     * 计算两个日期相差的天数
     * 
     * @param starttime
     *            日期
     * @param endtime
     *            日期
     * @return 两个日期相差的天数
     */
    public static  int daysBetweenDates(Date starttime, Date endtime) {
        int days = 0;
        // 计算相差的天数
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The format and parse round trip truncates both values to midnight, so only the
            // calendar day is compared.
            starttime = formatter.parse(formatter.format(starttime));
            endtime = formatter.parse(formatter.format(endtime));

            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(starttime);
            long timefrom = fromCalendar.getTimeInMillis();
            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(endtime);
            long timeTo = toCalendar.getTimeInMillis();
            // Both dates are first cut to midnight by the format/parse round trip. The difference
            // is divided by 86,400,000 ms and rounded to the nearest whole day. The result is
            // negative when endtime is before starttime, and 0 on any exception.
            days = Integer.parseInt(String.valueOf(Math.round((timeTo - timefrom) / (24d * 60 * 60 * 1000))));
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * 
     * 日期格式为[yyyy-MM-dd]字符串和月数
     * <p>
     * adddate：为需要加的日期。
     * <p>
     * months : 为需要加的月数
     */
    public static String addMonths(String adddate, int months) {
        String resultString = null;
        try {
            Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // 初始化这个时间
            ca.setTime(simpleDateFormat.parse(adddate));
            // Calendar.add clamps the day of the month when the target month is shorter, so the
            // 31st plus one month lands on that month's last day. Returns null if adddate does not
            // parse.
            ca.add(Calendar.MONTH, months);
            // 结果
            resultString = simpleDateFormat.format(ca.getTime());

        } catch (Exception e) {
        }
        return resultString;
    }


    /**
     *计算两个日期相差的天数
     * 
     * @param starttime
     *            日期
     * @param endtime
     *            日期
     * @return 两个日期相差的天数
     */
    public static  int daysBetweenStrings(String starttime, String endtime) {
        int days = 0;
        // 计算相差的天数
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            Calendar fromCalendar = Calendar.getInstance();
            // parse already yields midnight, so no truncation is needed. Rounding absorbs the
            // one-hour gap across a daylight-saving change. Unparsable input returns 0.
            fromCalendar.setTime(formatter.parse(starttime));
            long timefrom = fromCalendar.getTimeInMillis();
            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(formatter.parse(endtime));
            long timeTo = toCalendar.getTimeInMillis();
            days = Integer.parseInt(String.valueOf(Math.round((timeTo - timefrom) / (24d * 60 * 60 * 1000))));
        } catch (Exception e) {
        }
        return days;
    }

	public static ArrayList<String> getOfficeTypes() {
		// Fills the list only while it is empty, so repeated calls add nothing more. The six
		// entries in this order are codes 1 to 6.
		if(officeTypes == null||officeTypes.size()<=0){
			officeTypes.add("单间办公室");
			officeTypes.add("会议室");
			officeTypes.add("培训室");
			officeTypes.add("工位");
			officeTypes.add("商务会所");
			officeTypes.add("整租办公室");
		}
		return officeTypes;
	}

	public static ArrayList<String> getRentUnitsByName(String name){
		if (!TextUtils.isEmpty(name)) {
			// The list is reused and cleared instead of being created again, so see the rentUnits
			// field for what that means for callers.
			if (rentUnits == null) {
				rentUnits = new ArrayList<String>();
			} else {
				rentUnits.clear();
			}
			try {
				// The name becomes its 1-based code through getOfficeTypeIndex. An unknown name
				// gives a null index, so Integer.valueOf throws and the method returns null. Codes
				// 1 and 4 allow monthly and daily rent, 2, 3 and 5 allow daily and hourly, and 6
				// allows monthly only.
				switch (Integer.valueOf(getOfficeTypeIndex(name))) {
				case 1:
				case 4:
					rentUnits.add("月租");
					rentUnits.add("日租");
					break;
				case 2:
				case 3:
				case 5:
					rentUnits.add("日租");
					rentUnits.add("时租");
					break;
				case 6:
					rentUnits.add("月租");
					break;
				}
			} catch (Exception e) {
				return null;
			}
			return rentUnits;
		}
		return null;
	}
	public static ArrayList<String> getRentUnitsByCode(String code){
		if (!TextUtils.isEmpty(code)) {
			if (rentUnits == null) {
				rentUnits = new ArrayList<String>();
			} else {
				rentUnits.clear();
			}
			try {
				// Same mapping as getRentUnitsByName, but it takes the numeric code directly. A
				// number outside 1 to 6 gives an empty list, and non-numeric text gives null.
				switch (Integer.valueOf(code)) {
				case 1:
				case 4:
					rentUnits.add("月租");
					rentUnits.add("日租");
					break;
				case 2:
				case 3:
				case 5:
					rentUnits.add("日租");
					rentUnits.add("时租");
					break;
				case 6:
					rentUnits.add("月租");
					break;
				}
			} catch (Exception e) {
				return null;
			}
			return rentUnits;
		}
		return null;
	}
	
	/**
	 * 获取出租类型(即出租时长单位: 月 日 时)
	 * @return 出租类型|时长单位
	 */
	public static ArrayList<String> getRentTypes() {
		if(rentTypes == null||rentTypes.size()<=0){
			rentTypes.add("月租");
			rentTypes.add("日租");
			rentTypes.add("时租");
		}
		return rentTypes;
	}
	
	/**
	 * 出租类型转为标识码
	 * @param rentType 出租类型(时长单位)
	 * @return 标识码
	 */
	public static String rentTypeToCode(String rentType) {
		String code = null;
		if (TextUtils.isEmpty(rentType)) {
			// An empty or null type defaults to daily, code "d". A non-empty string that matches
			// none of the three labels returns null.
			code = "d";
		} else {
			ArrayList<String> rentTypes = getRentTypes();
			if(rentType.equals(rentTypes.get(0))) {
				code = "m";
			} else if(rentType.equals(rentTypes.get(1))) {
				code = "d";
			} else if(rentType.equals(rentTypes.get(2))) {
				code = "h";
			}
		}
		return code;
	}
	
	public static String formatContentPrice(String rentType, Content listItem) {
		String price = null;
		// The "m", "d" and "h" codes come from rentTypeToCode. Any other code returns null, and a
		// null rentType throws NullPointerException. The two methods below use the same branching.
		if(rentType.equals("m")) {
			price = (listItem.getMonthPrice() + "/月");
		} else if(rentType.equals("d")) {
			price = (listItem.getDayPrice()+"/天");
		} else if(rentType.equals("h")) {
			price = listItem.getHourPrice()+"/时";
		}
		return price;
	}
	
	public static String formatResourcePrice(String rentType, ResourceList listItem) {
		String price = null;
		if(rentType.equals("m")) {
			price = listItem.getMonthPrice() + "/月";
		} else if(rentType.equals("d")) {
			price = (listItem.getDayPrice()+"/天");
		} else if(rentType.equals("h")) {
			price = listItem.getHourPrice()+"/时";
		}
		return price;
	}
	
	public static String formatPriceWithUnit(String rentType, String price) {
		String priceWithUnit = null;
		if(rentType.equals("m")) {
			priceWithUnit = price + "/月";
		} else if(rentType.equals("d")) {
			priceWithUnit = price+"/天";
		} else if(rentType.equals("h")) {
			priceWithUnit = price+"/时";
		}
		return priceWithUnit;
	}
	
	/**
	 * 格式化时长单位
	 * @param rentUnit 标识码
	 * @param duration 时长
	 * @return 格式化好的时长
	 */
	public static String formatDurationWithUnit(String rentUnit, String duration) {
		String resultDuration = null;
		// Same code handling as formatContentPrice. For example, ("m", "3") gives "3个月" and ("h",
		// "2") gives "2小时".
		if(rentUnit.equals("m")) {
			resultDuration = duration + "个月";
		} else if(rentUnit.equals("d")) {
			resultDuration = duration+"天";
		} else if(rentUnit.equals("h")) {
			resultDuration = duration+"小时";
		}
		return resultDuration;
	}
	
	public static String getRentUnitLabel(String rentUnit) {
		String resultLabel = null;
		if(!TextUtils.isEmpty(rentUnit)) {
			if("m".equals(rentUnit)) {
				resultLabel = "月租";
			} else if("d".equals(rentUnit)) {
				resultLabel = "日租";
			} else if("h".equals(rentUnit)) {
				resultLabel = "时租";
			}
		}
		return resultLabel;
	}
	
	/**
	 * 根据序号(从1开始)获取办公类型名称
	 * @param val
	 * @return
	 */
	public static String getOfficeTypeName(String val) {
		String result = null;
		if(!TextUtils.isEmpty(val)) {
			ArrayList<String> cities = getOfficeTypes();
			// val is 1-based. 0 or below returns null, a value above the list size throws
			// IndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
			int index = Integer.valueOf(val);
			if(index >= 1) {
				result = cities.get(index - 1);
			}
		}
		return result;
	}
	
	public static String getOfficeTypeIndex(String val){  
		String result = null;
		ArrayList<String> ct = getOfficeTypes();
		for (int i = 0; i < ct.size(); i++) {
			// The loop runs to the end and keeps the last match as a 1-based string. With no match
			// the result stays null, which getRentUnitsByName relies on to fail.
			result =ct.get(i).equals(val)?(i+1)+"":result;
		}
		return result;
	}
	
	/**
	 * 获取订单状态
	 * @param orderStatus 订单status 见Order.status
	 * @param makesureStatus 确认status 见Order.makesureStatus
	 * @param payStatus 支付status 见Order.payStatus
	 * @return 状态字符串值 目前有 待确认、待支付、待入住、入住完成、已取消、已过期、已拒绝
	 */
	public static String getOrderStatusText(String orderStatus, String makesureStatus, String payStatus) {
		String orderStatusStr = "";
		try {
			// Empty parts count as 0, and non-numeric parts are caught so the result is "". Order
			// status 3 to 7 decides the text directly. Otherwise a confirm status of 1 means
			// awaiting confirmation, then a pay status of 1 means awaiting payment, and anything
			// else gives "".
			int status = !TextUtils.isEmpty(orderStatus) ? Integer.valueOf(orderStatus) : 0;
			int mkStatus = !TextUtils.isEmpty(makesureStatus) ? Integer.valueOf(makesureStatus) : 0;
			int pyStatus = !TextUtils.isEmpty(payStatus) ? Integer.valueOf(payStatus) : 0;
			
			switch (status) {
				case 3:
					orderStatusStr = "待入住";
					break;
				case 4:
					orderStatusStr = "入住完成";
					break;
				case 5:
					orderStatusStr = "已取消";
					break;
				case 6:
					orderStatusStr = "已过期";
					break;
				case 7:
					orderStatusStr = "已拒绝";
					break;
				default:
					switch (mkStatus) {
						case 1:
							orderStatusStr = "待确认";
							break;
						default:
							switch (pyStatus) {
								case 1:
									orderStatusStr = "待支付";
									break;
								default:
									break;
							}
							break;
					}
					break;
			}
		} catch (Exception e) {}
		
		return orderStatusStr;
	}
	
	/**
	 * 检查给定的字符串是否为空或者全部为空格
	 * @param str 需要检测的字符串
	 * @return 
	 */
	public static boolean isBlankString(String str) {
		return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
	}
	
	/**
	 * 获取带.的字符串的整数部分
	 * @param number 数字字符串
	 * @return 不带.的整数部分 失败时返回null
	 */
	public static String getIntegerPart(String number) {
		String intergerPart = null;
		// Only a non-blank string that contains a dot is handled. "12.34" gives "12" and ".5"
		// gives "", while "12" with no dot gives null.
		boolean isValidNumber = !CommonUtils.isBlankString(number) && number.indexOf(".") != -1;
		if(isValidNumber) {
			intergerPart = number.substring(0, number.indexOf("."));
		}
		return intergerPart;
	}
	
	/**
	 * 
	 * 方法说明：去掉字符串中的空格
	 * @param target 需要解析的字符串
	 * @return 不带空格的字符串 失败时返回空字符串""
	 */
	public static String removeSpaces(String target) {
		// Only the ASCII space character is removed. Tabs and other whitespace stay.
		return TextUtils.isEmpty(target) ? "" : target.replaceAll(" ", "");
	}
	
	/**
	 * 保留身份证号前3位和后2位, 中间以******替代
	 * @param originVal 身份证号
	 * @return 中间是*号的身份证号
	 */
	public static String maskIdentifier(String originVal) {
		String result = "";
		try {
			boolean isValid = !TextUtils.isEmpty(originVal) && originVal.length() > 3;
			if(isValid) {
				String prePart = originVal.substring(0, 3);
				// Keeps the first three and last two characters around a fixed six asterisks. An
				// 18-character ID becomes three characters, six asterisks, then two characters.
				// Inputs of three characters or fewer return "".
				String sufPart = originVal.substring(originVal.length() - 2, originVal.length());
				result = prePart + "******" + sufPart;
			} else {
				result = "";
			}
		} catch (Exception e) {}
		return result;
	}
	
	
	/**
	 * 将hashmap的key集合和value集合拆分成两个数组
	 * @param gather hashmap
	 * @return 包含两个成员的一维字符串数组 hashmap的key集合和value集合 拆分后每个项以,分隔
	 */
	public static String[] splitMapToArrays(Map<String, String> gather) {
		if(gather != null && gather.size() > 0) {
			String[] pair = new String[2];
			StringBuilder keyBuilder = new StringBuilder();
			StringBuilder valBuilder = new StringBuilder();
			for (String key : gather.keySet()) {
				// Keys and values are joined in the same map iteration order, so the i-th item of
				// each string belongs to the same entry. A null or empty map returns null.
				if(valBuilder.length() > 0) {
					keyBuilder.append(",").append(key);
					valBuilder.append(",").append(gather.get(key));
				} else {
					keyBuilder.append(key);
					valBuilder.append(gather.get(key));
				}
			}
			pair[0] = keyBuilder.toString();
			pair[1] = valBuilder.toString();
			return pair;
		}
		return null;
	}
	
	/**
	 * 将两个字符串数组组成一个HashMap
	 * @param keyString key字符串
	 * @param valString val字符串
	 * @return value对应key的HashMap
	 */
	public static HashMap<String, String> zipToHashMap(String keyString, String valString) {
		HashMap<String, String> gather = null;
		try {
			if(TextUtils.isEmpty(keyString) || TextUtils.isEmpty(keyString)) return gather;
			gather = new HashMap<String, String>();
			// This reverses splitMapToArrays by splitting both strings on commas and pairing items
			// by position. Empty keys are skipped. If there are fewer values than keys, the index
			// error is caught and null is returned.
			String[] keys = keyString.split(",");
			String[] vals = valString.split(",");
			for (int i = 0; i < keys.length; i++) {
				if(!TextUtils.isEmpty(keys[i])) 
					gather.put(keys[i], vals[i]);
			}
		} catch (Exception e) {
			gather = null;
		}
		return gather;
	}
	
	
	/**
	 * 将两个字符串数组组成一个LinkedHashMap(保留插入顺序)
	 * @param keyString key字符串
	 * @param valString val字符串
	 * @return value对应key的LinkedHashMap
	 */
	public static LinkedHashMap<String, String> zipToLinkedHashMap(String keyString, String valString) {
		LinkedHashMap<String, String> gather = null;
		try {
			if(TextUtils.isEmpty(keyString) || TextUtils.isEmpty(keyString)) return gather;
			gather = new LinkedHashMap<String, String>();
			// Same pairing as zipToHashMap, but the LinkedHashMap keeps keys in their order in
			// keyString.
			String[] keys = keyString.split(",");
			String[] vals = valString.split(",");
			for (int i = 0; i < keys.length; i++) {
				if(!TextUtils.isEmpty(keys[i])) 
					gather.put(keys[i], vals[i]);
			}
		} catch (Exception e) {
			gather = null;
		}
		return gather;
	}
	
}
