/*
 * Edits the building details of a lease listing (address, name, floor count, metro, traffic and
 * surroundings), posts them to the server and returns the saved building id. onCreate reads the
 * launch extras, and when a resource code or building id is present a background task loads the
 * existing record, which fillFromContent copies into fields and labels. Each row opens its own
 * editor: an address activity answering through onActivityResult, dialogs for name and floors, or
 * fragments reporting through onSelected and onInfoEntered. The save button validates the form,
 * then picks one of two save tasks by the launch requestCode; on success returnSavedResult
 * finishes with the id and resource code.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.fileupload.BaseDataUpdate;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.lessor.fragment.InfoInputCallbacks;
import com.braberel.lessor.fragment.InputInfoFragment;
import com.braberel.lessor.fragment.MetroLineFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Handles clicks for the title bar, every form row and the save button, and receives results from
 * the metro and free-text input fragments; the fields below are the form state those entry points
 * write and the save step reads.
 */
public class LeasePublishBuildActivity extends BaseActivity implements View.OnClickListener,
        InfoInputCallbacks.InfoCallback, MetroLineFragment.SelectionListener {

    private Button mbtnBack;
    private TextView mtvTitle;
    /**
     * Comma-joined province, city and district codes, for example "11,1101,110101" as built in
     * fillFromContent; the save step splits it and reads three parts, so any value stored here
     * needs at least two commas.
     */
    private String provinceCode;
    /**
     * Region display text, shown before the address in the address row and handed to the address
     * activity so it opens on the current choice.
     */
    private String provinceLabel;
    private String plateCode;
    private String plateLabel;
    private String address;
    /**
     * Resource code from the launch intent; when present it selects the resource-building detail
     * request and is returned to the caller after a successful save.
     */
    private String resourceCode;
    /**
     * Existing building id; empty makes the add-or-update path create a building, non-empty makes
     * it save this one.
     */
    private String buildId;
    
    /**
     * Both stay 0.0 until an address result or a loaded detail sets them, so saving with neither
     * sends "0.0".
     */
    private double latitude;
    private double longitude;

    private TextView addressLabel;
    /**
     * Package-private like floorsLabel, buildingName and buildingFloors, so classes in the same
     * package, such as the dialog click listeners that receive this activity, can read and write
     * them directly.
     */
    TextView nameLabel;
    TextView floorsLabel;
    private TextView metroLabel;
    private TextView trafficLabel;
    private TextView surroundLabel;

    private RelativeLayout addressLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout floorsLayout;
    private RelativeLayout metroLayout;
    private RelativeLayout trafficLayout;
    private RelativeLayout surroundLayout;

    private Button mbtnSave;

    /**
     * Request code for the address activity; onActivityResult ignores results carrying any other
     * code.
     */
    private int addressRequestCode = 291;
    /**
     * Launch mode from the intent, default 0; 4099 routes saving through the resource-bind task,
     * any other value through the add-or-update task. The requestCode parameters of
     * onActivityResult and onInfoEntered shadow this field.
     */
    private int requestCode;
    
    /**
     * A value of 1 makes the address, name, floors and metro rows read-only; the value is also
     * passed to the traffic and surroundings fragments.
     */
    private int resourceStatus;

    String buildingName;
    String buildingFloors;
    private String buildingTraffic;
    private String buildingSurrounding;

    /**
     * Map shown in the metro label; onSelected joins each key with its value for display.
     */
    private HashMap<String, String> metroStations;
    /**
     * Insertion-ordered line map handed to the metro fragment and split into the two metro request
     * strings on save.
     */
    private LinkedHashMap<String, String> metroLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_lease_publish_build);

        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("requestCode", 0);
            buildId = intent.getStringExtra("buildId");
            resourceCode = intent.getStringExtra("resourceCode");
            resourceStatus = intent.getIntExtra("resourceStatus", 0);
        }

        // The extras must be read first, because initViews uses resourceCode, buildId and
        // resourceStatus to decide on the detail load and the read-only mode.
        initViews();
    }

    private void initViews() {
        mbtnBack = (Button) this.findViewById(R.id.btn_title_left);
        mbtnBack.setVisibility(View.VISIBLE);
        mbtnBack.setOnClickListener(this);
        mtvTitle = (TextView) this.findViewById(R.id.tv_top_title);
        mtvTitle.setText("楼宇信息");

        addressLayout = (RelativeLayout) this.findViewById(R.id.rela_lease_publish_build1);
        addressLayout.setOnClickListener(this);
        addressLabel = (TextView) this.findViewById(R.id.tv_lease_publish_build1);

        nameLayout = (RelativeLayout) this.findViewById(R.id.rela_lease_publish_build2);
        nameLayout.setOnClickListener(this);
        nameLabel = (TextView) this.findViewById(R.id.tv_lease_publish_build2);

        floorsLayout = (RelativeLayout) this.findViewById(R.id.rela_lease_publish_build3);
        floorsLayout.setOnClickListener(this);
        floorsLabel = (TextView) this.findViewById(R.id.tv_lease_publish_build3);

        metroLayout = (RelativeLayout) this.findViewById(R.id.rela_lease_publish_build4);
        metroLayout.setOnClickListener(this);
        metroLabel = (TextView) this.findViewById(R.id.tv_lease_publish_build4);

        trafficLayout = (RelativeLayout) this.findViewById(R.id.rela_lease_publish_build5);
        trafficLayout.setOnClickListener(this);
        trafficLabel = (TextView) this.findViewById(R.id.tv_lease_publish_build5);

        surroundLayout = (RelativeLayout) this.findViewById(R.id.rela_lease_publish_build6);
        surroundLayout.setOnClickListener(this);
        surroundLabel = (TextView) this.findViewById(R.id.tv_lease_publish_build6);

        mbtnSave = (Button) this.findViewById(R.id.btn_publish_build_save);
        mbtnSave.setOnClickListener(this);
        // A resource code or building id means an existing record, so it is loaded in the
        // background; the result reaches fillFromContent on the main thread only after this method
        // has returned.
        if (!TextUtils.isEmpty(resourceCode) || !TextUtils.isEmpty(buildId)) {
            BuildDetialTask task = new BuildDetialTask();
            task.execute(new String[] { resourceCode, buildId });
        }

        // Status 1 hides save and disables four rows; the traffic and surroundings rows stay
        // clickable, and their fragments receive resourceStatus instead.
        if (resourceStatus == 1) {
            mbtnSave.setVisibility(View.GONE);
            addressLayout.setEnabled(false);
            nameLayout.setEnabled(false);
            floorsLayout.setEnabled(false);
            metroLayout.setEnabled(false);
        }

        BaseDataUpdate baseData = new BaseDataUpdate(this);
        baseData.checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_left:
            this.finish();
            break;
        // Sends the current address state so the address activity can start from it; the answer
        // returns through onActivityResult under addressRequestCode.
        case R.id.rela_lease_publish_build1: {
            Intent intent = new Intent();
            intent.putExtra("provinceCode", provinceCode);
            intent.putExtra("provinceLabel", provinceLabel);
            intent.putExtra("plateCode", plateCode);
            intent.putExtra("plateLabel", plateLabel);
            intent.putExtra("address", address);
            intent.putExtra("lat", latitude);
            intent.putExtra("lon", longitude);

            intent.setClass(LeasePublishBuildActivity.this, BuildAddressActivity.class);
            startActivityForResult(intent, addressRequestCode);
        }

            break;
        case R.id.rela_lease_publish_build2: {
            // The third argument 0 selects the text keyboard and the name example hint in
            // showInputDialog; the current buildingName is prefilled.
            showInputDialog("大厦/园区名称", buildingName, 0);
        }

            break;
        case R.id.rela_lease_publish_build3: {
            showBuildNumberDialog(buildingFloors);
        }

            break;
        case R.id.rela_lease_publish_build4: {
            // A fragment already registered under the tag is reused so a reopened picker keeps its
            // state; a new one starts from the current line and station maps. The listener is set
            // every time so the fragment reports to this activity instance.
            FragmentManager fm = getFragmentManager();
            Fragment fragment = fm.findFragmentByTag("metro_line");
            
            if (fragment == null) {
                fragment = MetroLineFragment.newInstance(metroLines, metroStations);
            }
            ((MetroLineFragment) fragment).setListener(this);
            CommonUtils.replaceFragment(fm, android.R.id.content, "metro_line", fragment);
        }

            break;
        case R.id.rela_lease_publish_build5: {
            FragmentManager fm = getFragmentManager();
            // Same reuse-by-tag pattern as the metro row; a reused fragment was built with the
            // label text of its first opening, and the current text is passed only when a new one
            // is made.
            Fragment fragment = fm.findFragmentByTag("traffic_info");

            if (fragment == null) {
               
                // 257 is the request code that onInfoEntered maps back to the traffic label. The
                // current label text is the initial content.
                fragment = InputInfoFragment.newInstance(null, 257, resourceStatus,
                        "交通状况", getResources().getString(R.string.z_input_infotra_traffic),
                        trafficLabel.getText().toString());
            }
            ((InputInfoFragment) fragment).setCallback(this);
            CommonUtils.replaceFragment(fm, android.R.id.content, "traffic_info", fragment);
        }
            break;
        case R.id.rela_lease_publish_build6: {
            FragmentManager fm = getFragmentManager();
            // Mirrors the traffic row with its own tag, title and hint, so the two editors never
            // share a fragment.
            Fragment fragment = fm.findFragmentByTag("surround_info");

            if (fragment == null) {
                // 258 routes the result back to the surroundings label in onInfoEntered.
                fragment = InputInfoFragment.newInstance(null, 258, resourceStatus,
                        "周边环境", getResources().getString(R.string.z_input_infotra_surrounding),
                        surroundLabel.getText().toString());
            }
            ((InputInfoFragment) fragment).setCallback(this);
            CommonUtils.replaceFragment(fm, android.R.id.content, "surround_info", fragment);
        }

            break;
        case R.id.btn_publish_build_save: {
            // Traffic and surroundings are read back from their labels because onInfoEntered only
            // writes the labels. These fields are otherwise set only when a detail is loaded.
            buildingTraffic = trafficLabel.getText().toString();
            buildingSurrounding = surroundLabel.getText().toString();
            // Checks run in order and stop at the first failure with a toast: address, floor
            // count, traffic, surroundings. Building name and metro are not required.
            if (TextUtils.isEmpty(provinceCode)) {
                CommonUtils.showCenteredToast(this, "请选择楼宇地址");
                return;
            }

            if (TextUtils.isEmpty(buildingFloors)) {
                CommonUtils.showCenteredToast(this, "请输入总楼层数");
                return;
            }

            if (TextUtils.isEmpty(buildingTraffic)) {
                CommonUtils.showCenteredToast(this, "请输入交通状况");
                return;
            }

            if (TextUtils.isEmpty(buildingSurrounding)) {
                CommonUtils.showCenteredToast(this, "请输入周边环境");
                return;
            }

            // codes[0], codes[1] and codes[2] become the province, city and district parameters,
            // so a value with fewer than three parts throws ArrayIndexOutOfBoundsException when
            // the arrays below are built.
            String[] codes = provinceCode.split(",");
            String metroLineLabels = null;
            String metroStationLabels = null;
            // The line map is split into two strings used as the metroLine and metroStation
            // parameters; when the split returns null both are sent as null.
            String[] metro = CommonUtils.splitMapToArrays(metroLines);
            if (metro != null) {
                metroLineLabels = metro[0];
                metroStationLabels = metro[1];
            }

            // Both branches pass fifteen values in the same order, matching params[0] to
            // params[14] in the tasks; only the 4099 path keeps resourceCode, the other sends null
            // in position 0.
            if (requestCode == 4099) {
                BuildSaveBindTask saveBind = new BuildSaveBindTask();
                // longitude+"" uses Java's default double formatting, so 121.47 becomes "121.47"
                // and an unset value becomes "0.0".
                saveBind.execute(new String[] { resourceCode, buildId, codes[0], codes[1], codes[2], plateCode,
                                address, longitude+"", latitude+"", buildingName, buildingFloors, metroLineLabels,
                                metroStationLabels, buildingTraffic, buildingSurrounding });
            } else {
                BuildAddorUpdateTask task = new BuildAddorUpdateTask();
                task.execute(new String[] { null, buildId, codes[0], codes[1], codes[2], plateCode,
                        address, longitude+"", latitude+"", buildingName, buildingFloors, metroLineLabels,
                        metroStationLabels, buildingTraffic, buildingSurrounding });
            }
        }

            break;
        }
    }

    @Override
    public void onInfoEntered(int requestCode, String tag, String result) {
        // Routes text from the traffic and surroundings fragments by the code given at creation;
        // other codes are ignored. Only the labels change here, which is why save reads them back.
        switch (requestCode) {
        case 257:
            trafficLabel.setText(result);
            break;
        case 258:
            surroundLabel.setText(result);
            break;
        }

    }

    /**
     * Single-field dialog. int_key is the title, hint is prefilled as text when non-empty, and
     * enter_key 1 selects a numeric keyboard with the floor-count hint while any other value gives
     * text input with the name example. The confirm listener receives the field, enter_key and the
     * dialog and handles the entered value.
     */
    private void showInputDialog(String int_key, String hint, int enter_key) {
        final Dialog builddioalog = new Dialog(LeasePublishBuildActivity.this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.z_building_address_dialog, null);

        final TextView title_key = (TextView) layout.findViewById(R.id.tv_dialog_title);
        title_key.setText(int_key);

        final EditText ed_address_input = (EditText) layout.findViewById(R.id.edit_dialog_input_info);

        if (enter_key == 1) {
            ed_address_input.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            ed_address_input.setHint("大楼总层数");
        } else {
            ed_address_input.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            ed_address_input.setHint("例如：捷运大厦");

        }

        if (!TextUtils.isEmpty(hint)) {
            ed_address_input.setText(hint);
        }

        Button cancel_btn = (Button) layout.findViewById(R.id.btn_dialog_cancel1);
        Button confirmButton = (Button) layout.findViewById(R.id.btn_dialog_confirm);

        cancel_btn.setOnClickListener(new LeasePublishBuildCancelClick(LeasePublishBuildActivity.this, builddioalog));
        confirmButton.setOnClickListener(new LeasePublishBuildNameInputClick(LeasePublishBuildActivity.this, ed_address_input,
                enter_key, builddioalog));

        builddioalog.setContentView(layout);
        builddioalog.setCancelable(true);
        builddioalog.show();
    }

    /**
     * Reuses the range-style number dialog with the start field and its separator line hidden, so
     * only the end field and the unit label show. An existing count is prefilled, otherwise a hint
     * is shown; the confirm listener gets that field and the dialog.
     */
    private void showBuildNumberDialog(String buildnumber) {
        final Dialog builddioalog = new Dialog(LeasePublishBuildActivity.this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.z_building_number_dialog, null);
        TextView tvnum = (TextView) layout.findViewById(R.id.tv_build_number_title);
        EditText ed_num_start = (EditText) layout.findViewById(R.id.edit_building_number_start);
        View num_start_end_line = (View) layout.findViewById(R.id.view_building_number_horizontal);
        final EditText ed_num_end = (EditText) layout.findViewById(R.id.edit_building_number_end);
        TextView tvunit = (TextView) layout.findViewById(R.id.tv_build_number_unit);

        // 设置控件属性
        tvnum.setText("总楼层");
        tvunit.setText("层");
        ed_num_start.setVisibility(View.GONE);
        num_start_end_line.setVisibility(View.GONE);
        ed_num_end.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        if (!TextUtils.isEmpty(buildnumber)) {
            ed_num_end.setText(buildnumber);
        } else {
            ed_num_end.setHint("大楼总层数");
        }

        Button cancle_btn = (Button) layout.findViewById(R.id.btn_dialog_cancel1);
        Button confirm_btn = (Button) layout.findViewById(R.id.btn_dialog_confirm);

        cancle_btn.setOnClickListener(new LeasePublishBuildCloseClick(LeasePublishBuildActivity.this, builddioalog));

        confirm_btn.setOnClickListener(new LeasePublishBuildFloorCountClick(LeasePublishBuildActivity.this, ed_num_end, builddioalog));

        builddioalog.setContentView(layout);
        builddioalog.setCancelable(true);
        builddioalog.show();
    }

    @Override
    public void onSelected(LinkedHashMap<String, String> metroLines, HashMap<String, String> metroStations) {
        // The line map is replaced even when stations is null; the station map and label change
        // only when a station map arrives.
        this.metroLines = metroLines;
        if (metroStations != null) {
            this.metroStations = metroStations;
            StringBuilder sb = new StringBuilder();
            // Each key is followed by its value, and "、" is added before every entry after the
            // first, detected by a non-empty builder: {"L1":"S1","L2":"S2"} gives "L1S1、L2S2".
            // Order follows HashMap iteration and is not fixed.
            for (String key : this.metroStations.keySet()) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("、");
                    sb.append(key);
                    sb.append(metroStations.get(key));
                } else {
                    sb.append(key);
                    sb.append(metroStations.get(key));
                }
            }
            // An empty map leaves the builder empty, so the label falls back to the metro hint
            // string.
            if (!TextUtils.isEmpty(sb.toString())) {
                metroLabel.setText(sb.toString());
            } else {
                metroLabel.setText(getResources().getString(R.string.z_metro_hint));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the address request with data updates the state; a
        // cancelled pick leaves the previous address as it was.
        if(resultCode == RESULT_OK && requestCode == addressRequestCode && data != null) {
            this.provinceCode = data.getStringExtra("provinceCode");
            this.provinceLabel = data.getStringExtra("provinceLabel");
            this.plateCode = data.getStringExtra("plateCode");
            this.plateLabel = data.getStringExtra("plateLabel");
            this.address = data.getStringExtra("address");
            // Missing coordinate extras default to 0.
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lon", 0);

            // The region text is followed directly by the address, without the space
            // fillFromContent puts between them.
            addressLabel.setText(this.provinceLabel + "" + this.address);
        }
    }
    
    /**
     * Copies a loaded building record into the form state and labels; null content changes
     * nothing. Each label is set only for a non-empty value, so otherwise it keeps its layout
     * default.
     */
    private void fillFromContent(Content content) {
        if (content != null) {
            // The label joins province, city and district labels directly, e.g. "A", "B", "C" give
            // "ABC"; the codes are comma-joined in the same order the save step reads them.
            provinceLabel = content.getProvinceLabel() + content.getCityLabel() + content.getDistrictLabel();
            provinceCode = content.getProvince() + "," + content.getCity() + "," + content.getDistrict();
            address = content.getAddress();
            plateCode = content.getPlate();
            plateLabel = content.getPlateLabel();
            String longStr = content.getLongitude();
            String latStr = content.getLatitude();

            buildingName = content.getBuildingName();
            buildingFloors = content.getBuildingFloors();
            buildingTraffic = content.getBuildingTraffic();
            buildingSurrounding = content.getBuildingSurrounding();

            String metroLineKey = content.getMetroLine();
            String metroStationKey = content.getMetroStation();
            String metroLineValue = content.getMetroLineLabel();
            String metroStationValue = content.getMetroStationLabel();
            // Both maps are built by CommonUtils from the content's paired strings; metroLines
            // feeds the save request and the metro fragment, metroStations the fragment.
            metroLines = CommonUtils.zipToLinkedHashMap(metroLineKey, metroStationKey);
            metroStations = CommonUtils.zipToHashMap(metroLineValue, metroStationValue);
            HashMap<String, String> metroStationsFull = content.getMetroStations();
            // Coordinates arrive as strings and are parsed only when non-empty; Double.valueOf
            // throws NumberFormatException on non-numeric text, and nothing here catches it.
            if (!TextUtils.isEmpty(latStr)) {
                latitude = Double.valueOf(latStr);
            }
            if (!TextUtils.isEmpty(longStr)) {
                longitude = Double.valueOf(longStr);
            }
            if (!TextUtils.isEmpty(provinceLabel)) {
                addressLabel.setText(provinceLabel + " " + address);
            }

            if (!TextUtils.isEmpty(buildingName)) {
                nameLabel.setText(buildingName);
            }
            if (!TextUtils.isEmpty(buildingFloors)) {
                // The label adds the 层 unit, while buildingFloors keeps the bare number sent on
                // save.
                floorsLabel.setText(buildingFloors + "层");
            }
            if (!TextUtils.isEmpty(buildingTraffic)) {
                trafficLabel.setText(buildingTraffic);
            }
            if (!TextUtils.isEmpty(buildingSurrounding)) {
                surroundLabel.setText(buildingSurrounding);
            }
            // The metro label comes from the content's full station map: each value is followed by
            // "、", so values "X" and "Y" show as "X、Y、", and the keys are not shown.
            if (metroStationsFull != null && metroStationsFull.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String key : metroStationsFull.keySet()) {
                    sb.append(metroStationsFull.get(key));
                    sb.append("、");
                }
                metroLabel.setText(sb.toString());
            }
        }
    }
    
    /**
     * Finishes with RESULT_OK, the id of the saved record and the launch resourceCode. Null
     * content throws NullPointerException at getId, which both save tasks catch and report as an
     * operation error.
     */
    private void returnSavedResult(Content content) {
        String buildId = content.getId();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("buildId", buildId);
        returnIntent.putExtra("resourceCode", resourceCode);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
    
    /**
     * onPreExecute shows the loading indicator on the main thread, doInBackground sends the
     * request off it, and onPostExecute brings the text back to the main thread, where
     * fillFromContent touches the views.
     */
    private class BuildDetialTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LeasePublishBuildActivity.this.showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }
        
        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
        
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
           
            String requestUrl = null;
            // params[0] is resourceCode and params[1] buildId; a non-empty resource code wins, so
            // the building id is used only without one. The id travels in the path, and the
            // request carries no parameters.
            if (!TextUtils.isEmpty(params[0])) {
                requestUrl = "/m/building/findResourceBuilding/" + params[0] + ".json";
            } else {
                requestUrl = "/m/building/findBuildingDetail/" + params[1] + ".json";
            }
            String respText = ApiClient.postRentForText(LeasePublishBuildActivity.this, requestUrl, request, App.getInstance());
            return respText;
        }
        
        /**
         * hideLoading runs first so every outcome clears the indicator. No parsed response or no
         * feedback gives the generic error dialog; a result other than "success", compared
         * case-insensitively, shows the server message in a retry dialog.
         */
        protected void handleResponse(String respText) {
            super.onPostExecute(respText);
            LeasePublishBuildActivity.this.hideLoading();
            RespEntity resp = ApiClient.gson.fromJson(respText, RespEntity.class);
            if(resp == null) {
                CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
            } else {
                Feedback feedback = resp.getFeedback();
                if(feedback == null) {
                    CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    if(!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        fillFromContent(feedback.getContent());
                    } else {
                        CommonUtils.showRetryErrorDialog(LeasePublishBuildActivity.this, feedback.getErrorMessage());
                    }
                }
            } 
        }
    }
    
    /**
     * Creates or saves a building without a resource code, from fifteen positional strings built
     * by the save click.
     */
    private class BuildAddorUpdateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LeasePublishBuildActivity.this.showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }
        
        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
        
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
           
            request.setParameter("resourceCode", params[0]);
            request.setParameter("id", params[1]);
            request.setParameter("province", params[2]);
            request.setParameter("city", params[3]);
            request.setParameter("district", params[4]);
            request.setParameter("plate", params[5]);
            request.setParameter("address", params[6]);
            request.setParameter("longitude", params[7]);
            request.setParameter("latitude", params[8]);
            request.setParameter("buildingName", params[9]);
            request.setParameter("buildingFloors", params[10]);
            request.setParameter("metroLine", params[11]);
            request.setParameter("metroStation", params[12]);
            request.setParameter("buildingTraffic", params[13]);
            request.setParameter("buildingSurrounding", params[14]);
            // addressExtra and businessArea are always sent empty.
            request.setParameter("addressExtra", "");
            request.setParameter("businessArea", "");
            
            String requestUrl;
            // An empty id means no building exists yet, so it is created; otherwise the existing
            // one is saved.
            if (TextUtils.isEmpty(params[1])) {
                requestUrl = "/m/building/createBuilding.json";
            } else {
                requestUrl = "/m/building/saveBuilding.json";
            }
            String respText = ApiClient.postRentForText(LeasePublishBuildActivity.this, requestUrl, request, App.getInstance());
            return respText;
        }

        /**
         * Same response checks as the detail task; on success the record goes to
         * returnSavedResult, and any exception it throws, such as from null content, shows the
         * generic error dialog instead of finishing.
         */
        protected void handleResponse(String respText) {
            super.onPostExecute(respText);
            LeasePublishBuildActivity.this.hideLoading();
            RespEntity resp = ApiClient.gson.fromJson(respText, RespEntity.class);
            if(resp == null) {
                CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
            } else {
                Feedback feedback = resp.getFeedback();
                if(feedback == null) {
                    CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    if(!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        try {
                            returnSavedResult(feedback.getContent());
                        } catch (Exception e) {
                            CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
                        }
                    } else {
                        CommonUtils.showRetryErrorDialog(LeasePublishBuildActivity.this, feedback.getErrorMessage());
                    }
                }
            } 
        }
    }
    
    /**
     * Saves the building bound to a resource, used when the screen was launched with request code
     * 4099; its parameters mirror the add-or-update task, with resourceCode in position 0.
     */
    private class BuildSaveBindTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LeasePublishBuildActivity.this.showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }
        
        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }
        
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();

            request.setParameter("resourceCode", params[0]);
            request.setParameter("id", params[1]);
            request.setParameter("province", params[2]);
            request.setParameter("city", params[3]);
            request.setParameter("district", params[4]);
            request.setParameter("plate", params[5]);
            request.setParameter("address", params[6]);
            request.setParameter("longitude", params[7]);
            request.setParameter("latitude", params[8]);
            request.setParameter("buildingName", params[9]);
            request.setParameter("buildingFloors", params[10]);
            request.setParameter("metroLine", params[11]);
            request.setParameter("metroStation", params[12]);
            request.setParameter("buildingTraffic", params[13]);
            request.setParameter("buildingSurrounding", params[14]);
            request.setParameter("addressExtra", "");
            request.setParameter("businessArea", "");

            // One fixed endpoint whatever the buildId, and unlike the other URLs it has no .json
            // suffix.
            String requestUrl = "/m/building/saveResourceBuilding";
            String respText = ApiClient.postRentForText(LeasePublishBuildActivity.this, requestUrl, request, App.getInstance());
            return respText;
        }

        /**
         * Handles the reply like the add-or-update task, finishing with the saved id on success
         * and showing an error dialog otherwise.
         */
        protected void handleResponse(String respText) {
            super.onPostExecute(respText);
            LeasePublishBuildActivity.this.hideLoading();
            RespEntity resp = ApiClient.gson.fromJson(respText, RespEntity.class);
            if(resp == null) {
                CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
            } else {
                Feedback feedback = resp.getFeedback();
                if(feedback == null) {
                    CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    if(!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        try {
                            returnSavedResult(feedback.getContent());
                        } catch (Exception e) {
                            CommonUtils.showErrorDialogByResId(LeasePublishBuildActivity.this, R.string.operation_error);
                        }
                    } else {
                        CommonUtils.showRetryErrorDialog(LeasePublishBuildActivity.this, feedback.getErrorMessage());
                    }
                }
            } 
        }
    }
}
