/*
 * Shows and edits the basic data of a rental resource as a column of clickable rows, prefilled
 * from the launching Intent's extras. onCreate copies those extras into String fields, initViews
 * binds the rows and builds the option lists, and fillViews draws the fields into the row texts;
 * updateTypeOptions must run before fillViews because the resource type decides which rows are
 * visible and which category and fitment choices exist. Each row opens a picker popup, a small
 * input dialog or a full-screen fragment, and the matching callback (onChoose, the dialog confirm
 * handlers, onInfoEntered, onSupportSelected) writes the new value back into the shared fields.
 * The save button checks those fields, HouseBasicTask posts them off the main thread, and a
 * successful reply is passed back to the caller through returnResult.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.lessor.fragment.InfoInputCallbacks;
import com.braberel.lessor.fragment.InputInfoFragment;
import com.braberel.lessor.fragment.SupportSelectFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.IndexedChoicePopup;
import com.braberel.xbg.utils.Logger;

import callback.FragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The basic info activity for house resources
 */
public class LeaseHouseBasicInfoActivity extends BaseActivity implements View.OnClickListener,
        FragmentCallback, InfoInputCallbacks.InfoCallback,
        SupportSelectFragment.SupportSelectListener, IndexedChoicePopup.IndexedChoiceCallback {
    /** left ui */
    private Button backButton;

    /** top title */
    private TextView titleView;

    /** save button */
    private Button saveButton;

    /** rows */
    private RelativeLayout typeRow, sourceRow, categoryRow, houseNumRow, nameRow, workcountRow, titleRow,
            areaRow, occupancyRow, fitmentRow, floorRow, supportRow, descriptionRow;

    /** texts */
    private TextView typeText, sourceText, categoryText, fitmentText, fitmentTitleText, supportText, descriptionText;
    TextView houseNumText, nameText, workcountText, titleText, areaText, occupancyText, floorText;

    /** types */
    private ArrayList<String> sourceOptions = new ArrayList<String>();
    /**
     * Both lists are cleared and refilled by updateTypeOptions each time a resource type is
     * applied, so they hold the choices of the current type; the category and fitment popups in
     * onClick read them directly.
     */
    private ArrayList<String> categoryOptions = new ArrayList<String>();
    private ArrayList<String> fitmentOptions = new ArrayList<String>();

    /** the selected support list */
    private ArrayList<String> supportList;
    /** the popup pickerPopup */
    private IndexedChoicePopup pickerPopup;

    /** resource info */
    private String resourceCode, buildingId, resourceType, resourceTypeLabel,resourceSource, resourceSourceLabel, resourceCategory,
            houseNum, resourceName, resourceTitle, resourceSupport, resourceDescription;

    /** the floor of the resource */
    String floor;

    /** the resource status, 1 makes the info read-only */
    private int resourceStatus;

    /** the upper occupancy of the resource */
    String galleryfulUpper = null;

    /** the lower occupancy of the resource */
    String galleryfulLower = null;

    /** the resource area */
    String resourceArea, resourceNum;

    /** the building name */
    private String buildingName;

    /** the building floors */
    String buildingFloors = "0";

    /** the resource fitment */
    private String resourceFitment;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_basic_info);
        // A missing extra leaves its field null (or resourceStatus 0); fillViews then leaves that
        // row showing its layout hint, and the save checks treat it as not filled in.
        Intent intent = getIntent();
        if(intent != null){
            // A status of 1 makes the screen read-only: setRowValue disables the rows it draws and
            // fillViews hides the save button.
            resourceStatus = intent.getIntExtra("resourceStatus", 0);
            // A non-empty resourceCode marks an existing resource, so sendSaveRequest posts an
            // update by code instead of creating a new resource under buildingId.
            resourceCode = intent.getStringExtra("resourceCode");
            buildingId = intent.getStringExtra("buildingId");
            resourceType = intent.getStringExtra("resourceType");
            resourceTypeLabel = intent.getStringExtra("resourceTypeLabel");
            resourceSource = intent.getStringExtra("resourceSource");
            resourceSourceLabel = intent.getStringExtra("resourceSourceLabel");
            resourceCategory = intent.getStringExtra("resourceCategory");
            resourceNum = intent.getStringExtra("resourceNum");
            buildingName = intent.getStringExtra("buildingName");
            buildingFloors = intent.getStringExtra("buildingFloors");
            houseNum = intent.getStringExtra("houseNum");
            resourceName = intent.getStringExtra("resourceName");
            resourceTitle = intent.getStringExtra("resourceTitle");
            resourceArea = intent.getStringExtra("resourceArea");
            galleryfulLower = intent.getStringExtra("galleryfulLower");
            galleryfulUpper = intent.getStringExtra("galleryfulUpper");
            resourceFitment = intent.getStringExtra("resourceFitment");
            floor = intent.getStringExtra("floor");
            resourceSupport = intent.getStringExtra("resourceSupport");
            resourceDescription = intent.getStringExtra("resourceDescription");
        }
        // Views are bound only after every field is read, because initViews ends by drawing those
        // fields.
        initViews();
    }

    private void initViews() {
        // Every row, plus the back and save buttons, uses this activity as its click listener, so
        // onClick tells them apart by view id.
        backButton = (Button) findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("房源基本信息");
        saveButton = (Button) findViewById(R.id.btn_basic_info_save);
        saveButton.setOnClickListener(this);
        typeRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info1);
        sourceRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info2);
        categoryRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info3);
        houseNumRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info4);
        nameRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info5);

        workcountRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_workcount);

        titleRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info6);
        areaRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info7);
        occupancyRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info8);
        fitmentRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info9);
        floorRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info10);
        supportRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info11);
        descriptionRow = (RelativeLayout) findViewById(R.id.rela_lease_basic_info12);

        typeRow.setOnClickListener(this);
        sourceRow.setOnClickListener(this);
        categoryRow.setOnClickListener(this);
        houseNumRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        workcountRow.setOnClickListener(this);

        titleRow.setOnClickListener(this);
        areaRow.setOnClickListener(this);
        occupancyRow.setOnClickListener(this);
        fitmentRow.setOnClickListener(this);
        floorRow.setOnClickListener(this);
        supportRow.setOnClickListener(this);
        descriptionRow.setOnClickListener(this);

        typeText = (TextView) findViewById(R.id.tv_lease_basic_info1);
        sourceText = (TextView) findViewById(R.id.tv_lease_basic_info2);
        categoryText = (TextView) findViewById(R.id.tv_lease_basic_info3);
        houseNumText = (TextView) findViewById(R.id.tv_lease_basic_info4);
        nameText = (TextView) findViewById(R.id.tv_lease_basic_info5);

        workcountText = (TextView) findViewById(R.id.tv_lease_basic_workcount);

        titleText = (TextView) findViewById(R.id.tv_lease_basic_info6);
        areaText = (TextView) findViewById(R.id.tv_lease_basic_info7);
        occupancyText = (TextView) findViewById(R.id.tv_lease_basic_info8);

        fitmentTitleText = (TextView) findViewById(R.id.tv_lease_basic_fitment);
        fitmentText = (TextView) findViewById(R.id.tv_lease_basic_info9);
        floorText = (TextView) findViewById(R.id.tv_lease_basic_info10);
        supportText = (TextView) findViewById(R.id.tv_lease_basic_info11);
        descriptionText = (TextView) findViewById(R.id.tv_lease_basic_info12);
        // Order matters: the option lists and row visibility for the incoming type are set before
        // fillViews draws values, and passing false keeps the category and fitment that came in
        // the Intent instead of clearing them.
        initSourceOptions();
        updateTypeOptions(resourceType, false);
        fillViews();
    }

    /**
     * update the views when modify the information
     */
    private void fillViews(){
        // Each row shows its value plus an optional unit and is disabled in read-only mode; an
        // empty value leaves the layout's hint in place, while for example resourceArea "80" is
        // drawn as "80平方(㎡)".
        setRowValue(typeRow, typeText, resourceTypeLabel, "");
        setRowValue(sourceRow, sourceText, resourceSourceLabel, "");
        setRowValue(categoryRow, categoryText, resourceCategory, "");

        setRowValue(workcountRow, workcountText, resourceNum, "");


        setRowValue(houseNumRow, houseNumText, houseNum, "");
        setRowValue(nameRow, nameText, resourceName, "");
        setRowValue(titleRow, titleText, resourceTitle, "");
        setRowValue(areaRow, areaText, resourceArea, "平方(㎡)");
        // Occupancy is drawn only when both bounds exist, e.g. lower "5" and upper "20" show
        // "5-20人"; it does not go through setRowValue, so its read-only disabling is done
        // separately just below.
        if(!TextUtils.isEmpty(galleryfulLower) && !TextUtils.isEmpty(galleryfulUpper)){
            occupancyText.setText(galleryfulLower + "-" + galleryfulUpper + "人");
        }
        if(resourceStatus == 1){
            occupancyRow.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }

        setRowValue(fitmentRow, fitmentText, resourceFitment, "");
        setRowValue(floorRow, floorText, floor, "楼");
        // Support and description are not drawn through setRowValue, so their rows stay clickable
        // in read-only mode; the fragments they open receive resourceStatus instead.
        if(!TextUtils.isEmpty(resourceSupport)){
            supportText.setText(resourceSupport);
        }
        if(!TextUtils.isEmpty(resourceDescription)){
            descriptionText.setText(resourceDescription);
        }
        // Rebuilds the selected-facility list from the comma-joined string, the same format
        // onSupportSelected produces, so "A,B" becomes [A, B] and is handed to the support
        // fragment when it is first created.
        if(!TextUtils.isEmpty(resourceSupport)){
            String[] oldSupport = resourceSupport.split(",");
            supportList = new ArrayList<String>();
            for (String old : oldSupport) {
                supportList.add(old);
            }
        }
    }

    /**
     * wrap the text into the appropriate textview
     * @param row the row
     * @param label the label text view
     * @param value the value
     * @param unit for number types
     */
    private void setRowValue(View row, TextView label, String value, String unit){
        // The unit is appended only for display; the field keeps the bare value, which is what
        // sendSaveRequest posts.
        if(!TextUtils.isEmpty(value)){
            label.setText(value + unit);
        }
        // Read-only status disables the row, so its click never reaches onClick.
        if(resourceStatus == 1){
            row.setEnabled(false);
        }
    }

    /**
     * init the resource source values
     */
    private void initSourceOptions() {
        // Position in this list is significant: onChoose stores the picked source as its one-based
        // index, so the first entry maps to "1" and the ninth to "9", and reordering or inserting
        // entries changes the codes sent to the server.
        sourceOptions.add("商务中心");
        sourceOptions.add("联合办公");
        sourceOptions.add("二手房东");
        sourceOptions.add("个人");
        sourceOptions.add("公司");
        sourceOptions.add("科技园区");
        sourceOptions.add("创意园区");
        sourceOptions.add("孵化器");
        sourceOptions.add("酒店");
    }

    /**
     * update the options when the resource type changed and reset the value
     *
     * @param typeVal the type value
     */
    private void updateTypeOptions(String typeVal, boolean checkVal) {
        // Clearing first keeps repeated calls from piling up options when the user changes type
        // several times.
        categoryOptions.clear();
        fitmentOptions.clear();
        // With an empty type nothing is added, so the category and fitment pickers open empty and
        // row visibility stays as the layout defines it.
        if (!TextUtils.isEmpty(typeVal)) {
            // The type string must parse as an integer; Integer.valueOf throws
            // NumberFormatException on any other text.
            int type = Integer.valueOf(typeVal);
            // Types 2, 3, 4 and 5 each get their own category set; every other value, including 1
            // and 6, falls through to the office-building categories.
            if (type == 2) {
                categoryOptions.add("课桌式");
                categoryOptions.add("剧院式");
                categoryOptions.add("回字式");
                categoryOptions.add("宴会式");
                categoryOptions.add("分组式");
            } else if (type == 3) {
                categoryOptions.add("课桌式");
                categoryOptions.add("剧院式");
                categoryOptions.add("自由组合式");
            } else if (type == 4) {
                categoryOptions.add("半封闭式");
                categoryOptions.add("全开放式");
            } else if (type == 5) {
                categoryOptions.add("私人会所");
                categoryOptions.add("开放式会所");
            } else {
                categoryOptions.add("甲级写字楼");
                categoryOptions.add("乙级写字楼");
                categoryOptions.add("丙级写字楼");
                categoryOptions.add("商住楼");
                categoryOptions.add("商业综合体楼");
                categoryOptions.add("酒店写字楼");
                categoryOptions.add("别墅");
                categoryOptions.add("科技/创意园区");
            }
            // Fitment has three grades for type 5, a four-level scale starting with a bare-shell
            // level for type 6, and three levels for all other types.
            if (type == 5) {
                fitmentOptions.add("普通");
                fitmentOptions.add("高档");
                fitmentOptions.add("豪华");
            } else if (type == 6) {
                fitmentOptions.add("毛坯");
                fitmentOptions.add("简装");
                fitmentOptions.add("精装");
                fitmentOptions.add("豪华");
            } else {
                fitmentOptions.add("简装");
                fitmentOptions.add("精装");
                fitmentOptions.add("豪华");
            }
            // Type 4 swaps the name, area, fitment and occupancy rows for the work-count row; this
            // matches the save check and sendSaveRequest, which for "4" require and send
            // resourceNum instead of area, fitment and occupancy.
            if (type == 4) {
                nameRow.setVisibility(View.GONE);
                areaRow.setVisibility(View.GONE);
                fitmentRow.setVisibility(View.GONE);
                occupancyRow.setVisibility(View.GONE);

                workcountRow.setVisibility(View.VISIBLE);
            } else {
                nameRow.setVisibility(View.VISIBLE);
                areaRow.setVisibility(View.VISIBLE);
                fitmentRow.setVisibility(View.VISIBLE);
                occupancyRow.setVisibility(View.VISIBLE);

                workcountRow.setVisibility(View.GONE);
                // The fitment row title is relabelled for type 5 and set back to the default title
                // for any other non-4 type, so switching types never leaves a stale title.
                fitmentTitleText.setText(type==5?"会所档次":"装修");
            }
            // Only a user-driven type change clears category and fitment, since the old values may
            // not be among the new options; the hints are restored so the emptied rows still
            // prompt for input.
            if (checkVal) {
                resourceCategory = null;
                categoryText.setText("");
                categoryText.setHint(getResources().getString(R.string.z_basic_second_class_hint));
                resourceFitment = null;
                fitmentText.setText("");
                fitmentText.setHint(type==5?"选择会所档次":
                        getResources().getString(R.string.z_basic_fitment_hint));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Pickers are given a type code 1 to 4 that comes back in onChoose, and dialogs get a code
        // that picks their layout and which field their confirm button writes.
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.rela_lease_basic_info1://resource type
                // The local variable shadows the field, hence this.typeText for the view; the
                // current text goes to the popup together with the view.
                String typeText = this.typeText.getText().toString();
                // Office types come from CommonUtils, and onChoose turns the chosen label back
                // into a code with CommonUtils.getOfficeTypeIndex.
                pickerPopup = new IndexedChoicePopup(this, "资源类型",
                        CommonUtils.getOfficeTypes(), this,this.typeText,1, typeText);
                pickerPopup.showAtLocation(typeRow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_lease_basic_info2:
                String sourceText = this.sourceText.getText().toString();
                pickerPopup = new IndexedChoicePopup(this, "资源来源", sourceOptions,this,
                                                    this.sourceText,2, sourceText);
                pickerPopup.showAtLocation(sourceRow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_lease_basic_info3://second class
                String categoryText = this.categoryText.getText().toString();
                pickerPopup = new IndexedChoicePopup(this, "二级分类",categoryOptions,this,
                                                    this.categoryText,3, categoryText);
                pickerPopup.showAtLocation(sourceRow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_lease_basic_info4://house number
                String houseNumInput = houseNumText.getText().toString();
                // The building name serves as the dialog title; confirming writes houseNum and its
                // row text.
                showTextInputDialog(buildingName, houseNumInput);
                break;
            case R.id.rela_lease_basic_info5://house name
                String houseName = nameText.getText().toString();
                showAddressDialog(1, houseName);
                break;
            case R.id.rela_lease_basic_workcount://the work count
                // Single-value number dialogs pass null as the first number because only the
                // second input field is shown for them.
                showNumberDialog(4, null, resourceNum);
                break;
            case R.id.rela_lease_basic_info6: //house title
                String houseTitle = titleText.getText().toString();
                showAddressDialog(2, houseTitle);
                break;
            case R.id.rela_lease_basic_info7://real area
                showNumberDialog(1, null, resourceArea);
                break;
            case R.id.rela_lease_basic_info8://upper lower person
                // Occupancy passes both bounds: the lower value fills the first input field and
                // the upper value the second.
                showNumberDialog(2, galleryfulLower,galleryfulUpper);
                break;
            case R.id.rela_lease_basic_info9://fitment
                String fitment_old = fitmentText.getText().toString();
                pickerPopup = new IndexedChoicePopup(this, "装修",
                        fitmentOptions,this,this.fitmentText,4, fitment_old);
                pickerPopup.showAtLocation(sourceRow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_lease_basic_info10://floor
                showNumberDialog(3, null, floor);
                break;
            case R.id.rela_lease_basic_info11: //the support fragment
                FragmentManager fm = getFragmentManager();
                String newFrag = "supporting";
                // Looking the fragment up by its tag reuses an instance already held by the
                // manager; the listener is set on every open so whichever instance is shown
                // reports back to this activity.
                Fragment supportFrag = fm.findFragmentByTag(newFrag);
                if(supportFrag == null){
                    supportFrag = SupportSelectFragment.newInstance(resourceStatus, supportList);
                }
                ((SupportSelectFragment)supportFrag).setSelectListener(this);
                // The fragment is placed in android.R.id.content, the activity's root content
                // container, so it covers the form while it is open.
                CommonUtils.replaceFragment(fm, android.R.id.content, newFrag, supportFrag);
                break;
            case R.id.rela_lease_basic_info12: //resource description
                fm = getFragmentManager();
                newFrag = "hour_sekcth";
                Fragment textFrag = fm.findFragmentByTag(newFrag);
                if (textFrag == null) {
                    // A new description fragment gets the current description text and
                    // resourceStatus; the entered text comes back through onInfoEntered.
                    textFrag = InputInfoFragment.newInstance(null,
                            256,
                            resourceStatus,
                            "房源简述", getResources().getString(R.string.z_building_address_housenoto),
                            descriptionText.getText().toString());
                }
                ((InputInfoFragment) textFrag).setCallback(LeaseHouseBasicInfoActivity.this);
                CommonUtils.replaceFragment(fm, android.R.id.content, newFrag, textFrag);
                break;
            case R.id.btn_basic_info_save:
                // Free-text values are re-read from their views just before checking, while type,
                // source, category, floor, area, occupancy, fitment and work count come only from
                // fields set by the popups and dialogs.
                houseNum = houseNumText.getText().toString();
                resourceTitle = titleText.getText().toString();
                resourceName = nameText.getText().toString();
                resourceSupport = supportText.getText().toString();
                resourceDescription = descriptionText.getText().toString();
                // Checks run in a fixed order and only the first missing item is shown as a toast;
                // nothing is posted until all of them pass.
                if(TextUtils.isEmpty(resourceType)){
                    CommonUtils.showCenteredToast(this, "请选择资源类型");
                }else if(TextUtils.isEmpty(resourceSource)){
                    CommonUtils.showCenteredToast(this, "请选择资源来源");
                } else if(TextUtils.isEmpty(resourceCategory)){
                    CommonUtils.showCenteredToast(this, "请选择资源的二级分类");
                }else if(TextUtils.isEmpty(houseNum)){
                    CommonUtils.showCenteredToast(this, "请输入楼层门牌号");
                }else if(TextUtils.isEmpty(resourceTitle)){
                    CommonUtils.showCenteredToast(this, "请输入资源标题");
                }else if(TextUtils.isEmpty(floor)){
                    CommonUtils.showCenteredToast(this, "请输入房源所在楼层");
                }else if(TextUtils.isEmpty(resourceSupport)){
                    CommonUtils.showCenteredToast(this, "请选择房源的配套设施");
                }else if(TextUtils.isEmpty(resourceDescription)){
                    CommonUtils.showCenteredToast(this, "请输入您对房源的描述");
                }else{
                    // Type "4" needs only the work count; every other type needs area, fitment and
                    // both occupancy bounds, the same split sendSaveRequest uses.
                    if(resourceType.equals("4")){
                        if(TextUtils.isEmpty(resourceNum)){
                            CommonUtils.showCenteredToast(this, "请输入工位数量");
                        }else{
                            // The task is started with an empty String array, which doInBackground
                            // casts back to String[] for sendSaveRequest.
                            new HouseBasicTask().execute(new String[0]);
                        }
                    }else{
                        if(TextUtils.isEmpty(resourceArea)){
                            CommonUtils.showCenteredToast(this, "请输入房源的真实面积");
                        }else if(TextUtils.isEmpty(resourceFitment)){
                            CommonUtils.showCenteredToast(this, "请选择房源的装修情况");
                        }else if(TextUtils.isEmpty(galleryfulLower) || TextUtils.isEmpty(galleryfulUpper)){
                            CommonUtils.showCenteredToast(this, "请输入适宜人数");
                        }else{
                            new HouseBasicTask().execute(new String[0]);
                        }
                    }
                }
                break;
        }
    }

    /**
     * return the result
     */
    private void returnResult(Content content){
        // Extras use the same keys onCreate reads, so the caller can feed them straight into a
        // later launch; buildingId, buildingName, buildingFloors and resourceStatus are not
        // included.
        Intent intent = new Intent();
        // The code is taken from the server reply, so a newly created resource returns the code
        // assigned by the save; if the content is null this call throws and showSaveResult catches
        // it.
        intent.putExtra("resourceCode", content.getResourceCode());
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("resourceTypeLabel", resourceTypeLabel);
        intent.putExtra("resourceSource", resourceSource);
        intent.putExtra("resourceSourceLabel", resourceSourceLabel);
        intent.putExtra("resourceCategory", resourceCategory);
        intent.putExtra("resourceNum", resourceNum);

        intent.putExtra("houseNum", houseNum);
        intent.putExtra("resourceName", resourceName);
        intent.putExtra("resourceTitle", resourceTitle);
        intent.putExtra("resourceArea", resourceArea);
        intent.putExtra("galleryfulLower", galleryfulLower);
        intent.putExtra("galleryfulUpper", galleryfulUpper);
        intent.putExtra("resourceFitment", resourceFitment);
        intent.putExtra("floor", floor);
        intent.putExtra("resourceSupport", resourceSupport);
        intent.putExtra("resourceDescription", resourceDescription);

        // RESULT_OK is set only on this path; leaving through the back button finishes without a
        // result, which Android reports as RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * show the input text dialog which accepts the longer info
     *
     * @param title the dialog title
     * @param inputVal the input text value
     */
    private void showTextInputDialog(String title, String inputVal) {
        // The dialog opens with the current house number typed in so it can be edited rather than
        // retyped.
        final Dialog dialog = new Dialog(this,R.style.dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.z_floorhouse_number_dialog, null);
        final EditText editText = (EditText)dialogView.findViewById(R.id.edit_dialog_floor_num);
        TextView titleView = (TextView)dialogView.findViewById(R.id.tv_dialog_floor_name);
        titleView.setText(title);
        if(!TextUtils.isEmpty(inputVal)){
            editText.setText(inputVal);
        }
        Button cancel = (Button)dialogView.findViewById(R.id.btn_dialog_cancel1);
        Button confirm = (Button)dialogView.findViewById(R.id.btn_dialog_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm stores the text as entered, even when empty; an empty house number is
                // caught only by the save check.
                String value = editText.getText().toString();
                houseNum = value;
                houseNumText.setText(houseNum);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * show the input text dialog which accept longer info
     *
     * @param type the text type
     * @param inputVal the input text value
     */
    private void showAddressDialog(final int type, String inputVal) {
        // Type 1 edits the resource name and any other type edits the title; the type also picks
        // the dialog title and example hint.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.z_building_address_dialog, null);
        TextView titleView = (TextView)dialogView.findViewById(R.id.tv_dialog_title);
        final EditText editText = (EditText)dialogView.findViewById(R.id.edit_dialog_input_info);
        if(type == 1){
            titleView.setText("输入资源名称");
            editText.setHint("例如：A1单间办公室");
        } else {
            titleView.setText("输入资源标题");
            editText.setHint("例如：近陆家嘴金融中心高性价比单间办公室");
        }
        if(!TextUtils.isEmpty(inputVal)){
            editText.setText(inputVal);
        }
        Button cancel = (Button)dialogView.findViewById(R.id.btn_dialog_cancel1);
        Button confirm = (Button)dialogView.findViewById(R.id.btn_dialog_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // As with the house number, empty input is accepted here and rejected only when
               // saving.
               String value = editText.getText().toString();
               if(type == 1){
                   resourceName = value;
                   nameText.setText(resourceName);
               }else{
                   resourceTitle = value;
                   titleText.setText(resourceTitle);
               }
               dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * show the number dialog which accept only digits
     *
     * @param type the number type
     * @param number one info
     * @param theOtherNumber the other info
     */
    private void showNumberDialog(final int type, String number, String theOtherNumber){
        // One layout serves four number types: 1 area, 2 occupancy range, 3 floor, 4 work count;
        // only type 2 shows the first input field and the separator line, the others use just the
        // second field.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.z_building_number_dialog, null);
        TextView titleView = (TextView)dialogView.findViewById(R.id.tv_build_number_title);
        final EditText numberView = (EditText)dialogView.findViewById(R.id.edit_building_number_start);
        View lineView = dialogView.findViewById(R.id.view_building_number_horizontal);
        final EditText theOtherNumberView = (EditText)dialogView.findViewById(R.id.edit_building_number_end);
        TextView unitView = (TextView)dialogView.findViewById(R.id.tv_build_number_unit);
        if(type == 1){//real area
            titleView.setText("面积");
            numberView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            unitView.setText("平方(㎡)");
            if(!TextUtils.isEmpty(theOtherNumber)){
                theOtherNumberView.setText(theOtherNumber);
            }
        } else if(type == 2){ //upper and lower person
            titleView.setText("适宜人数");
            numberView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            // Types 2, 3 and 4 force the second field to integer input; the first field's input
            // type comes from the layout.
            theOtherNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
            unitView.setText("人");
            if(!TextUtils.isEmpty(number)){
                numberView.setText(number);
            }
            if(!TextUtils.isEmpty(theOtherNumber)){
                theOtherNumberView.setText(theOtherNumber);
            }
        } else if(type == 3){ //floor
            titleView.setText("楼层");
            unitView.setText("楼");
            numberView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            theOtherNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
            if(!TextUtils.isEmpty(theOtherNumber)){
                theOtherNumberView.setText(theOtherNumber);
            }
        }else if (type == 4){  //the work count
            titleView.setText("工位数量");
            unitView.setText("个");
            numberView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            theOtherNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
            if(!TextUtils.isEmpty(theOtherNumber)){
                theOtherNumberView.setText(theOtherNumber);
            }
        }
        Button cancel = (Button)dialogView.findViewById(R.id.btn_dialog_cancel1);
        Button confirm = (Button)dialogView.findViewById(R.id.btn_dialog_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Every invalid case returns before dismiss, so the dialog stays open for correction and
        // only valid input closes it.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String theOther = theOtherNumberView.getText().toString();
                if(type == 1){
                    resourceArea = theOther;
                    if(TextUtils.isEmpty(resourceArea)){
                        CommonUtils.showCenteredToast(LeaseHouseBasicInfoActivity.this,
                                "请输入房源的真实面积");
                        return;
                    }
                    areaText.setText(resourceArea);
                } else if(type == 2){
                    // For type 2 the variable theUpper holds the first field, which becomes
                    // galleryfulLower, while theOther is the upper bound.
                    String theUpper = numberView.getText().toString();
                    if(TextUtils.isEmpty(theUpper)){
                        CommonUtils.showCenteredToast(LeaseHouseBasicInfoActivity.this, "请输入小于上限人数的下限人数");
                        return;
                    }
                    if(TextUtils.isEmpty(theOther)){
                        CommonUtils.showCenteredToast(LeaseHouseBasicInfoActivity.this,
                                "请输入大于下限人数的上限人数");
                        return;
                    }
                    // The lower bound must be strictly less than the upper: 5 and 20 are accepted
                    // and shown as "5-20人", 20 and 20 are rejected; non-integer text makes
                    // Integer.valueOf throw.
                    if(Integer.valueOf(theUpper) >= Integer.valueOf(theOther)){
                        CommonUtils.showCenteredToast(LeaseHouseBasicInfoActivity.this,
                                "小于上限人数的下限人数必须小于上限人数");
                        return;
                    }
                    galleryfulUpper = theOther;
                    galleryfulLower = theUpper;
                    occupancyText.setText(galleryfulLower+"-"+galleryfulUpper+"人");
                }else if(type == 3){
                    floor = theOther;
                    if(TextUtils.isEmpty(floor)){
                        CommonUtils.showCenteredToast(LeaseHouseBasicInfoActivity.this, "请输入房源所在楼层");
                        return;
                    }
                    floorText.setText(floor);
                }else if(type == 4){
                    resourceNum = theOther;
                    if(TextUtils.isEmpty(resourceNum)){
                        CommonUtils.showCenteredToast(LeaseHouseBasicInfoActivity.this, "请输入工位数量");
                        return;
                    }
                    workcountText.setText(resourceNum);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFragmentResult(String tag, HashMap<String, String> data) {
        // Routes a map result to the fragment registered under the given tag; nothing happens when
        // no fragment has that tag, and the found fragment must be a BaseFragment or the cast
        // fails.
        FragmentManager fm = getFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            ((BaseFragment) f).onMessageMap(tag, data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFragmentResult(String tag, String... args) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFragmentResult(String result, String tag) {
        // Same routing for a single string result; note the argument order is result first, then
        // tag.
        FragmentManager fm = getFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            ((BaseFragment) f).onMessage(result);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onChoose(int type, String value) {
        // Type codes match those given to IndexedChoicePopup in onClick: 1 resource type, 2
        // source, 3 category, 4 fitment.
        Logger.logError(type + "==value==" + value);
        switch (type) {
            case 1: //resource type
                // Picking the current type again, or an empty value, is ignored so category and
                // fitment survive; a real change maps the label to its code and rebuilds the
                // dependent options, clearing their old values.
                if (!TextUtils.isEmpty(value) && !value.equals(resourceTypeLabel)) {
                    resourceTypeLabel = value;
                    resourceType =  CommonUtils.getOfficeTypeIndex(value);
                    updateTypeOptions(resourceType, true);
                }
                break;
            case 2://resource source
                resourceSourceLabel = value;
                // The source code is the label's one-based position in sourceOptions, e.g. the
                // fourth entry stores "4"; if the label is not found the label field still changes
                // but resourceSource keeps its old code.
                for (int i = 0; i < sourceOptions.size(); i++) {
                    if (sourceOptions.get(i).equals(resourceSourceLabel)) {
                        resourceSource = String.valueOf(i + 1);
                        break;
                    }
                }
                break;
            case 3: // the resource second class
                // Category and fitment are kept as their display labels, and sendSaveRequest posts
                // them in that form.
                resourceCategory = value;
                break;
            case 4: //fitment
                resourceFitment = value;
                break;
        }
    }

    /**
     * update the description which return from InputInfoFragment
     *
     * @param type the input type
     * @param tag the tag where this info returned from
     * @param content the content return
     */
    @Override
    public void onInfoEntered(int type, String tag, String content) {
        // Empty content is ignored, so the description cannot be cleared here; non-empty text is
        // trimmed and reaches resourceDescription only when save re-reads the view.
        if(!TextUtils.isEmpty(content)){
            descriptionText.setText(content.trim());
        }
    }

    /**
     * update the selected support fragment
     *
     * @param selectedSupport the selected support list
     */
    @Override
    public void onSupportSelected(ArrayList<String> selectedSupport) {
        // The list is kept even when null or empty, but the text is rewritten only for a non-empty
        // list; entries are joined with commas, so [A, B, C] becomes "A,B,C", the format fillViews
        // splits again.
        supportList = selectedSupport;
        if (selectedSupport != null && selectedSupport.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : supportList) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(s);
                } else {
                    sb.append(",").append(s);
                }
            }
            supportText.setText(sb.toString());
        }
    }

    /**
     * the task to save the basic info
     */
    private class HouseBasicTask extends AsyncTask {
        /**
         * Runs on a worker thread, so the blocking network call in sendSaveRequest stays off the
         * main thread.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return sendSaveRequest((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread with the raw reply text, which showSaveResult parses.
            showSaveResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator from the base activity is shown before the request and hidden
            // at the start of showSaveResult.
            showLoading();
        }

        protected String sendSaveRequest(String... objects) {
            // Parameters are read from the activity's fields at the moment the task runs; the
            // releasing user id comes from the application's cached object.
            Request request = Request.getInstant();
            request.setParameter("releaseUserid", App.getInstance().getCacheObject().getLeaseCustNo());
            request.setParameter("resourceType", resourceType);
            request.setParameter("resourceSource", resourceSource);
            request.setParameter("resourceCategory", resourceCategory);
            request.setParameter("houseNum", houseNum);
            request.setParameter("resourceTitle", resourceTitle);
            request.setParameter("resourceName", resourceName);
            request.setParameter("floor",floor);

            // Type "4" sends the work count, every other type sends area, both occupancy bounds
            // and fitment, mirroring the save checks in onClick.
            if ("4".equals(resourceType)) {
                request.setParameter("resourceNum", resourceNum);
            } else {
                request.setParameter("resourceArea", resourceArea);
                request.setParameter("galleryfulUpper", galleryfulUpper);
                request.setParameter("galleryfulLower", galleryfulLower);
                request.setParameter("resourceFitment", resourceFitment);
            }
            request.setParameter("resourceSupport", resourceSupport);
            request.setParameter("resourceDescription", resourceDescription);

            String path ;
            // An existing resource is updated by its code with an empty buildingId; a new resource
            // is created under the buildingId from the Intent on a separate path.
            if(!TextUtils.isEmpty(resourceCode)){
                request.setParameter("resourceCode", resourceCode);
                request.setParameter("buildingId", "");
                path = "/m/resmanager/saveResourceInfo.json";
            } else {
                request.setParameter("buildingId", buildingId);
                path = "/m/resmanager/saveNewResourceInfo.json";
            }
            // Blocking post that returns the reply body as text, which becomes the task result
            // handed to onPostExecute.
            return ApiClient.postRentForText(LeaseHouseBasicInfoActivity.this, path, request, App.getInstance());
        }

        protected void showSaveResult(String result) {
            super.onPostExecute(result);
            hideLoading();
            RespEntity respEntity = null;
            try {
                // A parse exception is turned into null so that bad and missing replies both reach
                // the same generic error dialog.
                respEntity = ApiClient.gson.fromJson(result, RespEntity.class);
            } catch (Exception e) {
                respEntity = null;
            }
            if (respEntity == null) { // error
                CommonUtils.showErrorDialogByResId(LeaseHouseBasicInfoActivity.this, R.string.operation_error);
                return;
            }
            Feedback feedback = respEntity.getFeedback();
            if (feedback == null) {
                CommonUtils.showErrorDialogByResId(LeaseHouseBasicInfoActivity.this, R.string.operation_error);
                return;
            }

            String retResult = feedback.getResult();
            // Only a result of "success", in any letter case, counts as saved; anything else shows
            // a retry dialog with the server's error message.
            if (TextUtils.isEmpty(retResult) || !"success".equalsIgnoreCase(retResult)) {
                CommonUtils.showRetryErrorDialog(LeaseHouseBasicInfoActivity.this, feedback.getErrorMessage());
                return;
            }

            // returnResult sets RESULT_OK and finishes; any exception thrown there, such as from
            // missing content, shows the generic error and keeps the form open.
            try {
                returnResult(feedback.getContent());
            } catch (Exception e) {
                CommonUtils.showErrorDialogByResId(LeaseHouseBasicInfoActivity.this, R.string.operation_error);
            }
        }
    }
}
