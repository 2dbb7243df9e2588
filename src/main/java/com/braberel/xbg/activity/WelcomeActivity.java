/*
 * Launch screen. onCreate fades the logo in over 2 seconds with a SplashAnimationListener
 * attached. showGuide shows four guide images until the show_init_screen preference is set, which
 * btnEnterEvent does before opening the main XBGActivity; once the flag is set, showGuide goes
 * straight to the main screen. UpdateTask asks the server about this app version and stores
 * base-data versions and update info in the shared CacheObject and in preferences. It then either
 * continues to showGuide or calls showUpdateDialog, which builds a non-cancelable dialog whose
 * buttons are handled by separate listener classes.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.GuidePagerAdapter;
import com.braberel.xbg.entity.BaseDataList;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * 自定义欢迎界面
 */

public class WelcomeActivity extends BaseActivity{

    private ImageView splashLogo;
    private ViewPager guidePager;
    private GuidePagerAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        CommonUtils.getScreenDensity(this);
        guidePager = (ViewPager) findViewById(R.id.viewpager);
        splashLogo = (ImageView) findViewById(R.id.splash_logo);
        startSplashAnimation();
    }

    private void startSplashAnimation() {
        // Alpha runs from 0.1 to 1.0 over 2000 ms, so the logo never starts fully invisible.
        AlphaAnimation splashAnimation = new AlphaAnimation(0.1f, 1.0f);
        splashAnimation.setDuration(2000);
        splashAnimation.setAnimationListener(new SplashAnimationListener(this));
        splashLogo.startAnimation(splashAnimation);
    }

    /**
     * 启动程序初始化服务和配置
     * */
    final void showGuide() {
        // The adapter is attached on both paths, but images are loaded only when the guide is
        // shown.
        guideAdapter = new GuidePagerAdapter(guidePager);
        guidePager.setAdapter(guideAdapter);
        PreferenceStore prf = PreferenceStore.getInstance(this);
        // Defaults to false, so the guide is shown whenever the preference has never been written.
        boolean isInitShown = prf.getBoolean("show_init_screen", false);
        if (!isInitShown) {
            guidePager.setVisibility(View.VISIBLE);
            guideAdapter.loadImages(new int[]{R.drawable.guide_1,R.drawable.guide_2,
                    R.drawable.guide_3,R.drawable.guide_4});
            // 重置基础数据版本号
            prf.putString("CITY_OPERATION","1.0.0");
            prf.putString("FILTER_PRICE","1.0.0");
            prf.putString("FILTER_ALL","1.0.0");
            prf.putString("FILTER_METRO","1.0.0");
            prf.putString("FILTER_ZONE","1.0.0");
        } else {
            gotoMain();
        }
    }

    // 进入主页
    public void btnEnterEvent(View view) {
        // The flag is written before leaving, so later calls to showGuide skip the guide.
        PreferenceStore prf = PreferenceStore.getInstance(this);
        prf.putBoolean("show_init_screen", true);
        gotoMain();
    }

    /**
     * finish takes the welcome screen off the back stack, so Back from the main screen does not
     * return here.
     */
    private void gotoMain(){
        Intent intent = new Intent(); 
        intent.setClass(this, XBGActivity.class);   
        startActivity(intent);
        finish();
    }
    /**
     * 获取版本更新信息
     * 
     *
     */
    public class UpdateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestVersion(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleVersionResponse(result);
        }

        /**
         * The version name plus .json is used twice, as the last path segment and as the version
         * parameter; with a version name of 2.1, the path ends in /Android/2.1.json.
         */
        protected String requestVersion(String... params) {
            Request request = Request.getInstant();
            String currentVersion = CommonUtils.getAppVersionName(WelcomeActivity.this)+".json";
            request.setParameter("version",  currentVersion);
            return ApiClient.postForText(WelcomeActivity.this,
                    "/mobile/check/version/Android/"+currentVersion, request,
                    App.getInstance());
        }

        /**
         * Only a null parse is handled before the try block. Anything that throws inside it, such
         * as missing feedback or content, a null info type or a non-numeric status, shows the
         * generic error dialog and stops.
         */
        protected void handleVersionResponse(String result) {
            super.onPostExecute(result);
            Response localResponse = ApiClient.gson.fromJson(result, Response.class);
            if (localResponse == null) {
                CommonUtils.showErrorDialogByResId(WelcomeActivity.this,R.string.operation_error);
                return;
            }
            try {
                String status = localResponse.getFeedback().getResult();
                // 查询成功
                if (TextUtils.isEmpty(status)||!"success".equalsIgnoreCase(status)) {
                    CommonUtils.showErrorDialog(WelcomeActivity.this, localResponse.getFeedback().getErrorMessage());
                    return;
                }

               CacheObject cache = App.getInstance().getCacheObject();

               PreferenceStore prf = PreferenceStore.getInstance(WelcomeActivity.this);
               // The same text is parsed a second time as RespEntity to read its content.
               RespEntity respEntity = ApiClient.gson.fromJson(result, RespEntity.class);
               Content content = respEntity.getFeedback().getContent();

               String v = "";
                String t = "";
                // Each known info type writes its version both to a preference key and to the
                // cache; unknown types are skipped, and a later entry of the same type overwrites
                // an earlier one. For example, FILTER_ALL with version 1.2.0 stores 1.2.0 under
                // fifterV.
                for(BaseDataList base:content.getBaseDataList()){
                    t = base.getInfoType();
                    v = base.getVersion();
                    if(t.equals("CITY_OPERATION")){
                        prf.putString("cityV", v);
                        cache.setCity_version(v);
                    }else if(t.equals("FILTER_PRICE")){
                        prf.putString("priceV", v);
                        cache.setPrice_version(v);
                    }else if (t.equals("FILTER_ALL")){
                        prf.putString("fifterV", v);
                        cache.setFilter_version(v);
                    }else if (t.equals("FILTER_ZONE")){
                        prf.putString("countyV", v);
                        cache.setCounty_version(v);
                    }else if (t.equals("FILTER_METRO")){
                        prf.putString("metroV", v);
                        cache.setMetro_version(v);
                    }
                }
               
                String url = content.getUrl();
                String memo = content.getMemo();
                
                // 1 无需更新 2 建议更新 3 强制更新
                int status_flag = Integer.valueOf(content.getStatus());
                // The flag, new version, URL and memo are cached before any branch, so they are
                // stored whether the guide or the dialog follows.
                cache.setUpdateFlag(status_flag);
                cache.setNewVersion(content.getNewVersion());
                cache.setUrl(content.getUrl());
                cache.setMemo(memo);
                
                // Status 1, or status 2 or 3 without a url, continues to the guide. Any other
                // value does nothing more here.
                if(status_flag == 1){
                    showGuide();
                }else if (status_flag == 2){
                    if(!TextUtils.isEmpty(url)){
                        // Status 2 passes isMandatory false and status 3 passes true, each with
                        // its own message text.
                        showUpdateDialog(url,"享办公发布新版本,请及时更新",false);
                    }else{
                        showGuide();
                    }
                }else if (status_flag == 3){
                    if(!TextUtils.isEmpty(url)){
                        showUpdateDialog(url,"当前版本已不可用,请更新应用",true);
                    }else{
                        showGuide();
                    }
                }
            } catch (Exception e) {
                CommonUtils.showErrorDialogByResId(WelcomeActivity.this, R.string.operation_error);
            }
        }
    }
        
    /**
     * 应用版本升级提示
     * 
     * @param url 代下载的地址
     * @param msg 提示信心
     * @param isMandatory 是否强制升级
     */
    private void showUpdateDialog(final String url, String msg,
            final boolean isMandatory) {
        // The preference store, the dialog and the mandatory flag are handed to the two button
        // listeners, which handle the clicks.
        final PreferenceStore prf = PreferenceStore.getInstance(this);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = this.getLayoutInflater().inflate(
                R.layout.version_dialog_style, null);
        TextView dialogMsg = (TextView)view.findViewById(R.id.tv_dialog_msg);
        TextView dialogUpdateMsg = (TextView)view.findViewById(R.id.tv_dialog_update_msg);
        dialogMsg.setText(msg);
        dialogUpdateMsg.setVisibility(View.GONE);
        
        Button cancel = (Button)view.findViewById(R.id.btn_dialog_cancel);
        // Here only the button labels depend on isMandatory; the cancel listener also receives the
        // flag.
        if(isMandatory){
            cancel.setText(R.string.btn_cancel);
        }else{
            cancel.setText(R.string.next_update);
        }
        cancel.setOnClickListener(new WelcomeUpdateDismissListener(this,dialog,prf,isMandatory));
        
        Button nowUpdate = (Button)view.findViewById(R.id.btn_dialog_call);
        if(isMandatory){
            nowUpdate.setText(R.string.btn_confirm);
        }else{
            nowUpdate.setText(R.string.now_update);
        }
        nowUpdate.setOnClickListener(new WelcomeUpdateDownloadListener(this,prf,dialog,url));
        dialog.setContentView(view);
        // Neither Back nor a touch outside dismisses the dialog; it closes through its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
