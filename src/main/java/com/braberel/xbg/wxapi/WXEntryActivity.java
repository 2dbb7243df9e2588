/*
 * Runs the settings screen and acts as the sharing hub. onCreate reads the isLease extra, inflates
 * the layout, binds click handlers in initViews and sets up the WeChat, QQ and Weibo clients that
 * later steps share. onClick dispatches each settings row, and the share dialog calls back into
 * onShareItemClick with an option number from 1 to 5. WeChat options hand off to WXShardActivity,
 * QQ options first copy the share icon to external storage, and Weibo either shares at once with a
 * token from WeiboTokenStore or runs SSO first, whose result returns through onActivityResult and
 * AuthListener.
 */
package com.braberel.xbg.wxapi;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.n_2;
import az.t_2;

import bf.q_2;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.AboutActivity;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.activity.WelcomeUpdateDownloadListener;
import com.braberel.xbg.activity.XBGActivity;
import com.braberel.xbg.fragment.FeedBackFragment;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CacheUtils;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.utils.CommonUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.m_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 分享
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener, az.f_2.b_2, ShareDialog.ShareDialogListener, IWXAPIEventHandler {

	/**
	 * Held statically, so onCreate creates it only while it is still null and later instances of
	 * this activity reuse the same object.
	 */
	static com.tencent.tauth.c_2 tencentApi;

	private Button titleLeftButton;
	private TextView titleText;
	private RelativeLayout aboutLayout; 	//关于
	private RelativeLayout versionLayout; 	//版本升级
	private RelativeLayout feedbackLayout; 	//意见反馈
	private RelativeLayout cleanLayout;		//清除缓存
	private RelativeLayout shareLayout; 	//分享
	private RelativeLayout gradeLayout; 	//评分
	private LinearLayout exitLayout;		//退出
	/**
	 * Comes from the "isLease" intent extra, false when the extra is absent. It chooses which
	 * login flag controls the logout controls and which logout path runs, and it is passed on to
	 * the feedback fragment.
	 */
	private boolean isLease;
	private Button logoutButton;
	private TextView versionNoteText;
	private TextView cleanNoteText;
	/**
	 * Stays null unless the measured cache size in initViews is above zero; the clean action uses
	 * this to skip deletion when nothing was measured.
	 */
	private String cacheSizeText;
	private File cacheFile;

	private IWXAPI wxApi; //微信api
	private bb.a_2 weiboAuthInfo; //微博授权信息
	private SsoHandler ssoHandler; //SSO授权
	private bb.b_2 weiboToken; //微博授权之后得到的token

	/**
	 * Built when the activity object is constructed. copyShareIcon creates this directory and
	 * imageDir, and the QQ share bundles point at imageDir + imageFileSuffix, so both must name
	 * the same file that copyShareIcon writes.
	 */
	public String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "com.braberel.xbg";
    public String imageDir = cacheDir + "/image";
    private String imageFileSuffix = "/shard_icon.png";

    private az.g_2 weiboApi = null;

    com.tencent.tauth.b_2 tencentListener = new QqShareListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Intent intent = getIntent();
		if (intent != null) {
			// Must be read before initViews, because initViews uses isLease to decide whether the
			// logout button and exit row are shown.
			isLease = intent.getBooleanExtra("isLease", false);
		}
    	setContentView(R.layout.setting);
    	
    	initViews(); //初始化控件

    	// 通过WXAPIFactory工厂，获取IWXAPI的实例
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    	// Hands the launch intent to the WeChat SDK with this activity as the handler, so a
    	// response carried in that intent reaches onResp; onNewIntent does the same for later
    	// intents.
    	wxApi.handleIntent(getIntent(), this);
    	wxApi.registerApp("YOUR_WECHAT_APP_ID");

    	if (WXEntryActivity.tencentApi == null) { //创建腾讯api,QQ空间
    		WXEntryActivity.tencentApi = com.tencent.tauth.c_2.a("YOUR_QQ_APP_ID", this);
    	}

    	//创建新浪微博api,并注册app
    	weiboAuthInfo = new bb.a_2(this, "YOUR_WEIBO_APP_KEY", "http://www.officeshare.example",
    			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    	// The SSO handler is used by share option 1 when no usable stored token exists, and
    	// onActivityResult feeds its result back to it.
    	ssoHandler = new SsoHandler(this, weiboAuthInfo);
    	weiboApi = t_2.a(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.d();

    }

    private void initViews() {
    	titleLeftButton = (Button) findViewById(R.id.btn_title_left);
    	titleLeftButton.setVisibility(View.VISIBLE);
    	titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText("设置");

        aboutLayout = (RelativeLayout) findViewById(R.id.rela_setting_about);
        aboutLayout.setOnClickListener(this);

        versionLayout = (RelativeLayout) findViewById(R.id.rela_setting_version);
        versionLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewById(R.id.rela_setting_feedback);
        feedbackLayout.setOnClickListener(this);

        cleanLayout = (RelativeLayout) findViewById(R.id.rela_setting_clean);
        cleanLayout.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.rela_setting_share);
        shareLayout.setOnClickListener(this);

        gradeLayout = (RelativeLayout) findViewById(R.id.rela_setting_grade);
        gradeLayout.setOnClickListener(this);

        versionNoteText = (TextView) findViewById(R.id.tv_setting_version_note);
        cleanNoteText = (TextView) findViewById(R.id.tv_setting_clean_note);

        exitLayout = (LinearLayout) findViewById(R.id.lay_setting_exit);

        logoutButton = (Button) findViewById(R.id.btn_setting_loginout);
        logoutButton.setOnClickListener(this);
        // 当前版本
        CacheObject version = App.getInstance().getCacheObject();
		// An update flag of 1 shows the installed version name and any other value shows the
		// new-version notice, the same test the version row applies in onClick.
		if (version.getUpdateFlag() == 1) {
			versionNoteText.setText("(" + CommonUtils.getAppVersionName(this) + ")");
		} else {
			versionNoteText.setText("(有新版本，请更新)");
		}
        // 租用人和预约人登录之后
		if (isLease) {
			if( App.getInstance().isLeaseLoggedIn()) {
				logoutButton.setVisibility(View.VISIBLE);
				exitLayout.setVisibility(View.VISIBLE);
			} else {
				exitLayout.setVisibility(View.GONE);
				logoutButton.setVisibility(View.GONE);
			}
		} else {
			if (App.getInstance().isLogin()) {
				logoutButton.setVisibility(View.VISIBLE);
				exitLayout.setVisibility(View.VISIBLE);
			} else {
				exitLayout.setVisibility(View.GONE);
				logoutButton.setVisibility(View.GONE);
			}
		}
		// 计算缓存大小
		try {
			// The shown size is the image cache plus the cache file; for example 2.0 plus 0.5
			// gives 2.5, which is then formatted. A total of 0 leaves cacheSizeText null and the
			// note hidden, and any exception is printed so the screen still opens.
			double cacheSize = CacheUtils.getImageCacheSize(getApplicationContext());
			cacheFile = CacheUtils.getCacheFile(App.getInstance());
			double v = cacheSize + CacheUtils.getFileSize(cacheFile);
			if(v > 0) {
				cacheSizeText = CacheUtils.formatSize(v);
				cleanNoteText.setVisibility(View.VISIBLE);
				cleanNoteText.setText("(" + cacheSizeText + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.rela_setting_about:
			startActivity(new Intent().setClass(this, AboutActivity.class));
			break;
		case R.id.rela_setting_version:
			CacheObject version = App.getInstance().getCacheObject();
			// 已经是最新的版本
			if (version.getUpdateFlag() == 1) {
				CommonUtils.showToast(this, "当前已经是最新版本");
				return;
			}
			String url = version.getUrl();
			String memo = version.getMemo();
			if (TextUtils.isEmpty(url)) {
				return;
			}
			showUpdateDialog(url, memo);

			break;
		case R.id.rela_setting_feedback:
			// 意见反馈页面
			FragmentManager fm = getFragmentManager();
			// Looks the fragment up by the "feed_back" tag first, so an existing instance is
			// reused instead of a new one being created.
			Fragment feed_fragment = fm.findFragmentByTag("feed_back");
			if (feed_fragment == null) {
				feed_fragment = FeedBackFragment.newInstance(isLease);
			}
			CommonUtils.replaceFragment(fm, android.R.id.content, "feed_back", feed_fragment);
			break;
		case R.id.rela_setting_clean:
			// Files are deleted only when initViews measured a non-zero size, but the success
			// toast and hiding the size note happen in either case.
			if (!TextUtils.isEmpty(cacheSizeText)) {
				CacheUtils.clearImageCache(this); // 清除图片缓存
				if (cacheFile != null && cacheFile.exists()) {
					cacheFile.delete(); // 清除上级目录缓存
				}
			}
			CommonUtils.showToast(this, "清除缓存成功");
			cleanNoteText.setVisibility(View.GONE);
			break;
		case R.id.rela_setting_share:
			// Passes this activity as the dialog listener, so the user's choice arrives in
			// onShareItemClick.
			ShareDialog dialog = new ShareDialog(this, R.style.hour_dialog, this);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.datePopupAnimation);
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT); // 窗口宽，高
			dialog.show();
			break;
		case R.id.btn_setting_loginout:
			// The lease path clears the data, opens XBGActivity and finishes. The other path
			// clears the same data and returns RESULT_OK to whichever activity started this one.
			if (isLease) {
				// 租用人退出登录
				App.getInstance().getCacheObject().clear();
				App.getInstance().clearUserData();
				App.getInstance().setLeaseLoggedIn(false);
				Intent intent = new Intent();
				intent.setClass(this, XBGActivity.class);
				startActivity(intent);
				finish();
			} else {
				// 待租人退出登录
				App.getInstance().getCacheObject().clear();
				App.getInstance().clearUserData();
				App.getInstance().setLoggedIn(false);
				App.getInstance().setLoggedIn(false);
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a dialog from version_dialog_style showing memo as the update notes. Both buttons get
	 * the dialog and the PreferenceStore instance; the update button also gets the download URL.
	 */
	private void showUpdateDialog(String url, String memo) {
		final PreferenceStore store = PreferenceStore
				.getInstance(WXEntryActivity.this);

		final Dialog dialog;
		View linearLayout = null;

		dialog = new Dialog(WXEntryActivity.this, R.style.dialog);
		final String updateUrl = url;
		linearLayout = getLayoutInflater().inflate(R.layout.version_dialog_style, null);
		TextView msgView = (TextView) linearLayout.findViewById(R.id.tv_dialog_msg);
		TextView updateMsgView = (TextView) linearLayout.findViewById(R.id.tv_dialog_update_msg);
		msgView.setText("易工位发布新版本,请及时更新");
		updateMsgView.setText(memo);

		Button cancelBtn = (Button) linearLayout.findViewById(R.id.btn_dialog_cancel);
		cancelBtn.setText(R.string.next_update);
		cancelBtn.setOnClickListener(new UpdateCancelListener(this, dialog, store));

		Button updateBtn = (Button) linearLayout.findViewById(R.id.btn_dialog_call);
		updateBtn.setText(R.string.now_update);
		updateBtn.setOnClickListener(new WelcomeUpdateDownloadListener(this, store, dialog, updateUrl));

        dialog.setContentView(linearLayout);
        // With cancel disabled the back key cannot close the dialog, so only the two button
        // listeners can end it.
        dialog.setCancelable(false);
		dialog.show();
	}


	@Override
	public void onShareItemClick(int option) {
		// Options 2 and 3 differ only in the WXSceneTimeline extra and both finish this activity;
		// a value outside 1 to 5 does nothing.
		switch (option) {
		case 1: //新浪微博
			// 从当前应用唯一存储的地方获取当前应用的授权信息
	        weiboToken = WeiboTokenStore.readToken(this);
	        // A stored token is reused when it is non-null and its a() check passes. Otherwise SSO
	        // runs with AuthListener, which saves a good token and then shares, so a later tap can
	        // skip SSO.
	        if (weiboToken != null && weiboToken.a()) {
	        	shareToWeibo();
	        } else {
	        	ssoHandler.a(new AuthListener()); // 添加授权监听器，当前使用SSO授权方式登录
	        }
			break;
		case 2: //微信好友
			Intent intent1 = new Intent();
			intent1.setClass(this, WXShardActivity.class);
			intent1.putExtra("WXSceneTimeline", false);
			startActivity(intent1);
			finish();
			break;
		case 3: //微信朋友圈
			Intent intent2 = new Intent();
			intent2.setClass(this, WXShardActivity.class);
			intent2.putExtra("WXSceneTimeline", true);
			startActivity(intent2);
			finish();
			break;
		case 4: //QQ好友
			// The icon is copied before the bundle is built so the imageUrl path names an existing
			// file. Copy failures are swallowed, so the share is still posted if the copy fails.
			this.copyShareIcon();
			Bundle param1 = new Bundle();
			param1.putInt("req_type", 1);
			param1.putString("title", "易工位，专注互联网办公室租赁");
			param1.putString("summary", "分享易工位APP，把办公室装进口袋里，随时随地想租就租。有了易工位你可以找到全上海性价比最高的各类办公室。");
			param1.putString("targetUrl", "http://www.officeshare.example/common/download");
			param1.putString("imageUrl", imageDir + imageFileSuffix);
			param1.putString("appName", "易工位");
			param1.putInt("cflag", 2);
			this.shareToQq(param1);
			break;
		case 5: //QQ空间
			this.copyShareIcon();
			Bundle param2 = new Bundle();
			param2.putInt("req_type", 1);
			param2.putString("title", "易工位，专注互联网办公室租赁");
			param2.putString("summary", "分享易工位APP，把办公室装进口袋里，随时随地想租就租。有了易工位你可以找到全上海性价比最高的各类办公室。");
			param2.putString("targetUrl", "http://www.officeshare.example/common/download");
			// The Qzone request takes a list of image paths under "imageUrl", whereas the QQ
			// friend request takes a single path string.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(imageDir + imageFileSuffix);
			param2.putStringArrayList("imageUrl", imageUrls);
			this.shareToQzone(param2);
			break;
		}
	}

	private void shareToQq(final Bundle param) {
		m_2.b().post(new QqShareRunnable(this, param));
	}

	private void shareToQzone(final Bundle params) {
		m_2.b().post(new QzoneShareRunnable(this, params));
	}

    /**
     * Copies the asset shard_icon.png into imageDir in 1024-byte chunks, overwriting any earlier
     * copy. The two directories are created one level at a time with mkdir. Any exception is
     * printed and swallowed, so callers carry on even when nothing was written.
     */
    public void copyShareIcon() {
        try {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File imgDir = new File(imageDir);
            if (!imgDir.exists()) {
                imgDir.mkdir();
            }
            if (imgDir.exists()) {
                FileOutputStream fout = new FileOutputStream(imgDir + imageFileSuffix);
                try {
                    InputStream imgInput = getResources().getAssets().open("shard_icon.png");
                    try {
                        byte[] buf = new byte[1024];
                        int len = imgInput.read(buf);
                        // read returns -1 at end of stream, and the len > 0 test stops the loop
                        // there.
                        while (len > 0) {
                            fout.write(buf, 0, len);
                            len = imgInput.read(buf);
                        }
                        fout.flush();
                    } finally {
                        imgInput.close();
                    }
                } finally {
                    fout.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//微信的方法
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps the WeChat error code to a string resource; any code besides success, user cancel
		// and auth denied falls to the unknown message.
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		CommonUtils.showToastByResId(this, result);
	}

    //新浪微博的方法
    private void shareToWeibo() {
    	weiboApi.d();

    	com.sina.weibo.sdk.api.i_2 weiboMessage = new com.sina.weibo.sdk.api.i_2();

    	// 1. 初始化消息，用来存储需要分享的内容。
		TextObject textObject = new TextObject();
		textObject.n = "分享一个超赞的APP给大家，把办公室装进口袋里，随时随地想租就租，有了易工位你可以找到全上海性价比最高，类型最多的各类办公室！下载地址：";
    	weiboMessage.a = textObject;
    	weiboMessage.b = createImageObject();
    	weiboMessage.c = createWebpageObject();

    	// 2. 初始化从第三方到微博的消息请求
    	n_2 request = new n_2();
    	// The transaction id is the current time in milliseconds as text.
    	request.a = String.valueOf(System.currentTimeMillis());
    	request.c = weiboMessage;

    	// 3. 在发送消息之前，第三方程序最好先获取对当前该应用程序的授权信息。
    	bb.a_2 authInfo = new bb.a_2(this, "YOUR_WEIBO_APP_KEY", "http://www.officeshare.example",
    			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    	bb.b_2 token = WeiboTokenStore.readToken(getApplicationContext());
    	// Falls back to an empty string when no token object is returned.
    	String accessToken = "";
    	if (token != null) {
    		accessToken = token.d();
    	}
    	// 4. 发送请求消息到微博，唤起微博分享界面
    	weiboApi.a(this, request, authInfo, accessToken, new WeiboShareListener(this));
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (ssoHandler != null) {
			// Forwards every result, whatever its request code, to the SSO handler, which reports
			// the outcome to the AuthListener given in onShareItemClick.
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent. Both SDKs then receive it, so a WeChat
		// result reaches onResp and a Weibo result reaches a(az.c_2).
		setIntent(intent);
		wxApi.handleIntent(intent, this); // 微信分享
		weiboApi.a(intent, this); //新浪微博分享
	}

	/**
	 * 微博分享结果回调。
	 *
	 * @param baseResp 微博返回的数据对象
	 */
	@Override
	public void a(az.c_2 baseResp) {
		// Codes 0, 1 and 2 map to success, canceled and failed toasts; any other code shows
		// nothing.
		switch (baseResp.b) {
		case 0:
			CommonUtils.showToastByResId(WXEntryActivity.this, R.string.weibosdk_demo_toast_share_success);
			break;
		case 1:
			CommonUtils.showToastByResId(WXEntryActivity.this, R.string.weibosdk_demo_toast_share_canceled);
			break;
		case 2:
			CommonUtils.showToastByResId(WXEntryActivity.this, R.string.weibosdk_demo_toast_share_failed);
			break;
		}
	}

    /**
     * 创建多媒体（图片）消息对象。
     *
     * @return 多媒体（图片）消息对象。
     */
    private ImageObject createImageObject() {
        ImageObject imageObject = new ImageObject();
        // Decodes the drawable again on each call, and shareToWeibo calls this once per share.
        imageObject.b(BitmapFactory.decodeResource(getResources(), R.drawable.shard_icon));
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject createWebpageObject() {
    	 WebpageObject mediaObject = new WebpageObject();
    	 mediaObject.j = q_2.a();
    	 mediaObject.k = "";
    	 mediaObject.l = "分享一个超赞的APP给大家，把办公室装进口袋里，随时随地想租就租，有了易工位你可以找到全上海性价比最高，类型最多的各类办公室！下载地址：";
    	 mediaObject.a(BitmapFactory.decodeResource(getResources(), R.drawable.shard_icon));
    	 mediaObject.h = "http://www.officeshare.example/common/download";
    	 mediaObject.o = "";
        return mediaObject;
    }

    /**
     * 微博授权回调
     *
     */
    class AuthListener implements bb.c_2 {

		@Override
		public void a(Bundle values) {
			// Builds the token from the SSO result bundle. If its a() check passes, the token is
			// saved before sharing, so the next Weibo share reads it and skips SSO; otherwise an
			// auth-failed toast is shown.
			weiboToken = bb.b_2.a(values);
        	if (weiboToken.a()) {
        		// 保存accessToken, 便于以后的分享使用
        		WeiboTokenStore.saveToken(WXEntryActivity.this, weiboToken);
        		shareToWeibo(); //微博分享
        	} else {
        		CommonUtils.showToastByResId(WXEntryActivity.this, R.string.weibosdk_demo_toast_auth_failed);
        	}
		}

		@Override
		public void a() {
			CommonUtils.showToastByResId(WXEntryActivity.this, R.string.weibosdk_demo_toast_auth_canceled);
		}

		@Override
		public void a(WeiboException e) {
			CommonUtils.showToast(WXEntryActivity.this, "授权失败，请重试");
		}
    }

    @Override
    public void onBackPressed() {
    	// The super call already finishes the activity by default, so the explicit finish adds no
    	// other step.
    	super.onBackPressed();
    	finish();
    }

}
