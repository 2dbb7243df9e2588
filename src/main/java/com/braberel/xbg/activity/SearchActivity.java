/*
 * Runs an office-rental search form and keeps four locally cached groups of filter options (metro,
 * district, price and facility) in step with the server. On creation, each group's server version
 * string in PreferenceStore is compared with the version recorded when that group was last stored.
 * Each stale group has its rows deleted through MenuDao, and an AsyncTask posts the city parameter
 * for it; on the main thread its callback parses the JSON into first-, second- and third-level
 * rows linked by code fields. A group's applied version is written only after its whole parse
 * succeeds, so a failed group is checked and fetched again on the next creation. The form reads
 * its values back from its labels and sends them to the result screen as intent extras.
 */
package com.braberel.xbg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.IndexedChoicePopup;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.widget.calender.CalendarDialog;
import com.braberel.xbg.widget.ganded.MenuDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        IndexedChoicePopup.IndexedChoiceCallback {

    /**
     * The four delete tags. Every cached row carries one of them under "deleteTag", and
     * refreshFilterData passes the same tag to deleteFirstTable before downloading that group
     * again, so the builders and the delete call must use identical strings.
     */
    private static final String FACILITY_TAG = "facility";
    private static final String COUNTY_TAG = "county";
    private static final String METRO_TAG = "metro";
    private static final String PRICE_TAG = "price";
    /**
     * Clickable rows and their value labels. The labels also serve as form state: onClick reads
     * the rent type, rent mode, dates and destination back from their text rather than from
     * separate fields.
     */
    private RelativeLayout rentTypeLayout;
    private TextView rentTypeText;
    private RelativeLayout rentModeLayout;
    private TextView rentModeText;
    private RelativeLayout nearbyLayout;
    private TextView siteText;
    private RelativeLayout dateLayout;
    /**
     * Package-private, unlike the other views, so code elsewhere in this package can reach the
     * check-in and check-out labels. Both the date row and the submit handler read them back as
     * text.
     */
    TextView inDateText;
    TextView outDateText;
    /**
     * Free-text keyword, passed unchecked in the search extras; an empty field sends an empty
     * string.
     */
    private EditText keywordEdit;
    private LinearLayout searchAllLayout;
    /**
     * Passed to each CalendarDialog as a constructor argument.
     */
    private RelativeLayout titleBar;
    private TextView titleText;
    private Button submitButton;
    private RelativeLayout toLayout;
    /**
     * Holds the choice popup shown most recently; each tap on the type or mode row replaces it
     * with a new instance.
     */
    private IndexedChoicePopup pickerPopup;
    /**
     * The same list instance goes to every CalendarDialog, because it is never reassigned, so any
     * change a dialog makes to it is seen again on the next opening.
     */
    private ArrayList<String> pickedDates = new ArrayList<String>();
    /**
     * Rebuilt from the two date labels each time the date row is tapped, just before a dialog is
     * created.
     */
    private ArrayList<String> rangeDates = new ArrayList<String>();
    /**
     * Mode names for the current rent type. applyRentModes replaces the whole list, and the mode
     * popup opens only while it holds two or more entries.
     */
    private ArrayList<String> rentModes = new ArrayList<String>();
    /**
     * Created once with this activity and shared by every CalendarDialog opened from the date row.
     */
    private CalendarDialog.CalendarSelectListener dateSelectListener = new SearchDateSelectListener(this);
    /**
     * Set only when the form is submitted, from the chosen type and mode labels, and sent as
     * extras; before the first submit both codes are null.
     */
    private String rentTypeCode;

    private String rentModeCode;
    /**
     * MenuDao created lazily and shared by the version check, the task callbacks and the parsers.
     * Every use is preceded by a null check that creates it, so whichever path needs it first
     * brings it into existence. All of these paths run on the main thread (onCreate and
     * onPostExecute), so they never race over it.
     */
    private MenuDao filterGroupManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cache refresh starts before the views are bound. The tasks' results arrive through
        // onPostExecute on the main thread, which cannot run until onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        refreshFilterData();
        initViews();
    }

    /**
     * Re-downloads only the stale groups. Example: with metroV "1.2" and FILTER_METRO "1.1", the
     * metro rows are deleted and a metro task starts; once its parse succeeds, FILTER_METRO
     * becomes "1.2" and the next call skips metro. If neither key of a pair has been written, both
     * default to "1.0.0", compare equal, and that group is not fetched.
     */
    private void refreshFilterData() {
        PreferenceStore store = PreferenceStore.getInstance(this);
        store.getString("cityV", "1.0.0");
        String newCountyV = store.getString("countyV", "1.0.0");
        String newPriceV = store.getString("priceV", "1.0.0");
        String newFilterV = store.getString("fifterV", "1.0.0");
        String newMetroV = store.getString("metroV", "1.0.0");
        // FILTER_METRO is written only by parseMetroResponse, after a successful parse.
        String oldMetroV = store.getString("FILTER_METRO", "1.0.0");
        if (!newMetroV.equals(oldMetroV)) {
            if (this.filterGroupManager == null) {
                this.filterGroupManager = new MenuDao(SearchActivity.this);
            }
            // Old rows go before the download begins, so until a parse succeeds the metro group is
            // empty or partly filled in the cache. If the request returns nothing or parsing
            // throws, it stays that way until a later check.
            this.filterGroupManager.deleteFirstTable(SearchActivity.METRO_TAG);
            BasicMetroDataUpdate newBasicMetroDataUpdate = new BasicMetroDataUpdate();
            // The single task parameter becomes the "city" request field. All four groups send the
            // same value, which also matches the cityCode written into the rows.
            String[] params = { "45" };
            newBasicMetroDataUpdate.execute(params);
        }
        // Same check for the district group, against the key parseLocationResponse stamps.
        String oldCountyV = store.getString("FILTER_ZONE", "1.0.0");
        if (!newCountyV.equals(oldCountyV)) {
            if (this.filterGroupManager == null) {
                this.filterGroupManager = new MenuDao(SearchActivity.this);
            }
            this.filterGroupManager.deleteFirstTable(SearchActivity.COUNTY_TAG);
            BasicLocationDataUpdate newBasicLocationDataUpdate = new BasicLocationDataUpdate();
            String[] params = { "45" };
            newBasicLocationDataUpdate.execute(params);
        }
        // Same check for the price group, against the key parsePriceResponse stamps.
        String oldPriceV = store.getString("FILTER_PRICE", "1.0.0");
        if (!newPriceV.equals(oldPriceV)) {
            if (this.filterGroupManager == null) {
                this.filterGroupManager = new MenuDao(SearchActivity.this);
            }
            this.filterGroupManager.deleteFirstTable(SearchActivity.PRICE_TAG);
            BasicPriceDataUpdate newBasicPriceDataUpdate = new BasicPriceDataUpdate();
            String[] params = { "45" };
            newBasicPriceDataUpdate.execute(params);
        }
        // Same check for the facility group. The server-side key read above is "fifterV", and
        // parseFacilityResponse copies that same key into FILTER_ALL.
        String oldFilterV = store.getString("FILTER_ALL", "1.0.0");
        if (!newFilterV.equals(oldFilterV)) {
            if (this.filterGroupManager == null) {
                this.filterGroupManager = new MenuDao(SearchActivity.this);
            }
            this.filterGroupManager.deleteFirstTable(SearchActivity.FACILITY_TAG);
            BasicFilterDataUpdate newBasicFilterDataUpdate = new BasicFilterDataUpdate();
            String[] params = { "45" };
            newBasicFilterDataUpdate.execute(params);
        }
    }

    /**
     * Starts all four download tasks at once, without comparing versions or deleting existing rows
     * first. Each task still stamps its own version key if its parse succeeds.
     */
    private void fetchAllFilterData() {
        BasicMetroDataUpdate newBasicMetroDataUpdate = new BasicMetroDataUpdate();
        String[] params = { "45" };
        newBasicMetroDataUpdate.execute(params);
        BasicLocationDataUpdate newBasicLocationDataUpdate = new BasicLocationDataUpdate();
        String[] params3 = { "45" };
        newBasicLocationDataUpdate.execute(params3);
        BasicPriceDataUpdate newBasicPriceDataUpdate = new BasicPriceDataUpdate();
        String[] params2 = { "45" };
        newBasicPriceDataUpdate.execute(params2);
        BasicFilterDataUpdate newBasicFilterDataUpdate = new BasicFilterDataUpdate();
        String[] params4 = { "45" };
        newBasicFilterDataUpdate.execute(params4);
    }

    /**
     * Binds the form and sets the default labels, then seeds the rent-mode list from the default
     * rent type. The type label must be set before applyRentModes reads it back.
     */
    private void initViews() {
        this.searchAllLayout = (LinearLayout) this.findViewById(R.id.layout_search_all);
        this.searchAllLayout.setOnClickListener(this);
        this.titleBar = (RelativeLayout) findViewById(R.id.lay_title_bar);
        this.titleText = (TextView) findViewById(R.id.tv_top_title);
        this.titleText.setText("搜索");
        this.nearbyLayout = (RelativeLayout) this.findViewById(R.id.rela_search_nearby);
        this.nearbyLayout.setOnClickListener(this);
        this.toLayout = (RelativeLayout) this.findViewById(R.id.rela_search_to);
        this.toLayout.setOnClickListener(this);
        this.siteText = (TextView) this.findViewById(R.id.tv_search_site);
        this.siteText.setText("上海");
        this.rentTypeLayout = (RelativeLayout) this.findViewById(R.id.rela_search_rent_type);
        this.rentTypeLayout.setOnClickListener(this);
        this.rentTypeText = (TextView) this.findViewById(R.id.tv_search_rent_type);
        this.rentTypeText.setText("单间办公室");
        this.rentModeLayout = (RelativeLayout) this.findViewById(R.id.rela_search_rent_mode);
        this.rentModeLayout.setOnClickListener(this);
        this.rentModeText = (TextView) this.findViewById(R.id.tv_search_rent_mode);
        this.dateLayout = (RelativeLayout) this.findViewById(R.id.rela_search_date);
        this.dateLayout.setOnClickListener(this);
        this.inDateText = (TextView) this.findViewById(R.id.tv_search_indate);
        this.outDateText = (TextView) this.findViewById(R.id.tv_search_outdate);
        this.keywordEdit = (EditText) this.findViewById(R.id.edit_search_lbs_area);
        this.submitButton = (Button) this.findViewById(R.id.btn_search_submit);
        this.submitButton.setOnClickListener(this);

        // The default stay runs from today to the next day, both as strings from CommonUtils.
        // getDateRange parses the same strings back when the date row is tapped, and they are
        // submitted unchanged.
        String startDate = CommonUtils.getToday();
        this.inDateText.setText(startDate);
        String endDate = CommonUtils.getNextDay(startDate);
        this.outDateText.setText(endDate);

        // Reads back the label set above, so the mode list and mode label match the default type;
        // applyRentModes shows the first mode in that list.
        String defaultType = this.rentTypeText.getText().toString();
        this.applyRentModes(defaultType);
        this.afterViewsBound();
    }

    private void afterViewsBound() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down triggers the keyboard check, which hides the soft keyboard when the
        // touch starts outside the focused text field. The event is then dispatched normally, so
        // views still receive it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus can be null. isTouchOutsideEditText returns false in that case, so
            // getWindowToken below is only called on a non-null view.
            View currentFocus = this.getCurrentFocus();
            if (this.isTouchOutsideEditText(currentFocus, event)) {
                InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (this.getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return this.onTouchEvent(event);
    }

    /**
     * Returns true only when the view is an EditText and the touch lies outside the rectangle it
     * occupies in the window; null or any other view gives false, so nothing is hidden. Bounds are
     * exclusive. Example: a field at left 100, top 200, width 300 and height 50 contains a touch
     * at (250, 225), but (100, 225), exactly on the left edge, counts as outside. The event's x
     * and y are compared directly with the window coordinates from getLocationInWindow.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
        	int[] location = new int[2];
            view.getLocationInWindow(location);
            int leftX = location[0];
            int topY = location[1];
            int bottomY = topY + view.getHeight();
            int rightX = leftX + view.getWidth();
            return !(event.getX() > leftX && event.getX() < rightX && event.getY() > topY && event.getY() < bottomY);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable row and the submit button, switching on the view id.
        switch (v.getId()) {
        case R.id.layout_search_all:
            // Tapping the page background only dismisses the keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            break;
        case R.id.rela_search_nearby:
            // 搜索附近页面跳转.
            Intent intent = new Intent();
            intent.setClass(this, NearbyActivity.class);
            this.startActivity(intent);
            break;
        case R.id.rela_search_rent_type:
            // The current label goes to the popup as its preselected value, along with request
            // code 1, which onChoose uses to recognise a rent-type choice. The label view itself
            // is passed as well.
            String currentOfficeType = this.rentTypeText.getText().toString();
            this.pickerPopup = new IndexedChoicePopup(this, "租赁类型", CommonUtils.getOfficeTypes(), this,
                    this.rentTypeText, 1, currentOfficeType);
            this.pickerPopup.showAtLocation((View) this.findViewById(R.id.rela_search_rent_type),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.rela_search_rent_mode:
            // The mode picker opens only when there is a real choice. With a single mode, taps on
            // the row do nothing and the label keeps that mode. Request code 2 is passed, and
            // onChoose has no case for it.
            if (this.rentModes.size() >= 2) {
                String currentRentModeName = this.rentModeText.getText().toString();
                this.pickerPopup = new IndexedChoicePopup(this, "租赁模式", this.rentModes, this, this.rentModeText, 2,
                        currentRentModeName);
                this.pickerPopup.showAtLocation((View) this.findViewById(R.id.rela_search_rent_mode),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
            break;
        case R.id.rela_search_date:
            String rs = this.inDateText.getText().toString();
            String re = this.outDateText.getText().toString();
            // The range for the calendar is rebuilt from the labels, so it always matches the
            // dates currently shown, whatever set them last.
            this.rangeDates = CommonUtils.getDateRange(rs, re);
            // No reference to the dialog is kept. The title bar, the shared listener and both date
            // lists are handed to its constructor.
            new CalendarDialog(this, this.titleBar, this.dateSelectListener, this.pickedDates, this.rangeDates);
            break;
        case R.id.btn_search_submit:
            // 提交搜索
            String destination = this.siteText.getText().toString();
            String fromDate = this.inDateText.getText().toString();
            String toDate = this.outDateText.getText().toString();
            String rentModeName = this.rentModeText.getText().toString();
            String rentTypeName = this.rentTypeText.getText().toString();
            // 验证输入
            if (TextUtils.isEmpty(destination)) {
                CommonUtils.showCenteredToast(this, "请选择目的地");
                return;
            }
            if (TextUtils.isEmpty(rentTypeName)) {
                CommonUtils.showCenteredToast(this, "请选择租赁类型");
                return;
            }
            if (TextUtils.isEmpty(rentModeName)) {
                CommonUtils.showCenteredToast(this, "请选择租赁模式");
                return;
            }
            // Labels become codes only here, at submit time. Both the codes and the original
            // labels (rentTypeValue and rentModeValue) are sent on.
            this.rentTypeCode = CommonUtils.getOfficeTypeIndex(rentTypeName);
            this.rentModeCode = CommonUtils.rentTypeToCode(rentModeName);
            // 转向搜索结果页并传递参数
            Intent searchIntent = new Intent();
            searchIntent.putExtra("destination", destination);
            // The city code is a literal, independent of the destination label, and is the same
            // value the download tasks send.
            searchIntent.putExtra("cityCode", "45");
            searchIntent.putExtra("fromDate", fromDate);
            searchIntent.putExtra("toDate", toDate);
            searchIntent.putExtra("rentTypeCode", this.rentTypeCode);
            searchIntent.putExtra("rentModeCode", this.rentModeCode);
            searchIntent.putExtra("rentModeValue", rentModeName);
            searchIntent.putExtra("rentTypeValue", rentTypeName);
            searchIntent.putExtra("keyword", this.keywordEdit.getText().toString());
            searchIntent.setClass(this, SearchResultActivity.class);
            // This request code must match the case in onActivityResult, which reacts to the
            // result screen finishing with RESULT_OK.
            this.startActivityForResult(searchIntent, 0x00001004);
            // Called right after the launch so the slide-in pair replaces the default transition
            // for this start only.
            this.overridePendingTransition(R.anim.in_right, R.anim.out_left);
            break;
        }
    }

    /**
     * Replaces the mode list with the modes for the given rent-type name and shows the first one
     * as the current mode. A null or empty name leaves both untouched. The list from CommonUtils
     * must not be empty, otherwise get(0) throws.
     */
    private void applyRentModes(String rentTypeName) {
        if (!TextUtils.isEmpty(rentTypeName)) {
            this.rentModes.clear();
            this.rentModes = CommonUtils.getRentUnitsByName(rentTypeName);
            this.rentModeText.setText(this.rentModes.get(0));
        }
    }

    @Override
    public void onChoose(int requestCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            switch (requestCode) {
            case 1:
                this.applyRentModes(result);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result, including the RESULT_CANCELED left by a back
        // press, leaves the current screen as it is.
        if (-1 == resultCode) {
            switch (requestCode) {
            case 0x00001004:
                XBGActivity.getInstance().showOrderTab();
                break;
            }
        }
    }

    /**
     * 解析价格基础数据
     */
    private void parsePriceResponse(String data) {
        // The response must carry feedback.result equal to "success", ignoring case, and content
        // objects keyed "1" to "6". For each key, its period rows go to the first table and its
        // price ranges to the second, all tagged with that key. Any other result value stores
        // nothing and leaves FILTER_PRICE unchanged, without showing an error.
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("feedback");
            String result = jsonObject.getString("result");
            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                JSONObject contentJson = jsonObject.getJSONObject("content");
                // Keys are processed in order "1" to "6", and every one must exist: getJSONObject
                // throws on a missing key, which jumps to the catch after the earlier keys' rows
                // have already been inserted.
                JSONObject contentJson1 = contentJson.getJSONObject("1");
                List<HashMap<String, String>> firstData = this.buildPriceItems(contentJson1, "1");
                // The null checks repeat before each insert; once the first one has created the
                // manager, the later ones find it already set.
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData);

                // Second-table rows for the same key follow its first-table rows. They link back
                // to those rows through pointFirstCode (the period code) and pointFirstLease (the
                // key).
                List<HashMap<String, String>> prices1 = this.buildPriceRangeItems(contentJson1, "1");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(prices1);

                // Key "2", handled exactly like "1".
                JSONObject contentJson2 = contentJson.getJSONObject("2");
                List<HashMap<String, String>> firstData2 = this.buildPriceItems(contentJson2, "2");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData2);

                List<HashMap<String, String>> prices2 = this.buildPriceRangeItems(contentJson2, "2");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(prices2);

                // Key "3", handled exactly like "1".
                JSONObject contentJson3 = contentJson.getJSONObject("3");
                List<HashMap<String, String>> firstData3 = this.buildPriceItems(contentJson3, "3");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData3);

                List<HashMap<String, String>> prices3 = this.buildPriceRangeItems(contentJson3, "3");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(prices3);

                // Key "4", handled exactly like "1".
                JSONObject contentJson4 = contentJson.getJSONObject("4");
                List<HashMap<String, String>> firstData4 = this.buildPriceItems(contentJson4, "4");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData4);

                List<HashMap<String, String>> prices4 = this.buildPriceRangeItems(contentJson4, "4");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(prices4);

                // Key "5", handled exactly like "1".
                JSONObject contentJson5 = contentJson.getJSONObject("5");
                List<HashMap<String, String>> firstData5 = this.buildPriceItems(contentJson5, "5");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData5);

                List<HashMap<String, String>> prices5 = this.buildPriceRangeItems(contentJson5, "5");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(prices5);

                // Key "6" is the last key read; any content keys beyond it are ignored.
                JSONObject contentJson6 = contentJson.getJSONObject("6");
                List<HashMap<String, String>> firstData6 = this.buildPriceItems(contentJson6, "6");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData6);

                List<HashMap<String, String>> prices6 = this.buildPriceRangeItems(contentJson6, "6");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(prices6);
                // The version counts as applied only once the whole group is stored.
                PreferenceStore store = PreferenceStore.getInstance(this);
                // priceV is read again at this point, so the stored version is whatever is current
                // at parse time, which can be newer than the value compared in refreshFilterData.
                store.putString("FILTER_PRICE", store.getString("priceV", "1.0.0"));
            }
        } catch (Exception e) {
            // Catches any exception thrown in the try. Rows inserted so far stay, FILTER_PRICE is
            // not stamped, and the next refreshFilterData deletes the price tag and downloads
            // again.
            CommonUtils.showErrorDialogByResId(this, R.string.operation_error);
        }
    }

    /**
     * Builds one first-table row for each rental period present in the data: month gives code "m",
     * day "d" and hour "h". Each row has leaseCode set to the content key and flag "2". isNull is
     * true for a missing key as well as for a JSON null, so periods that are absent add no row.
     * Example: data holding only a month array yields one row, code "m", label 月租.
     */
    private List<HashMap<String, String>> buildPriceItems(JSONObject data, String code) {
        List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        if (!data.isNull("month")) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("code", "m");
            item.put("label", "月租");
            // 租赁模型一级
            item.put("leaseCode", code);
            item.put("flag", "2");
            item.put("cityCode", "45");
            item.put("deleteTag", SearchActivity.PRICE_TAG);
            result.add(item);
        }
        if (!data.isNull("day")) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("code", "d");
            item.put("label", "日租");
            // 租赁模型一级
            item.put("leaseCode", code);
            item.put("flag", "2");
            item.put("cityCode", "45");
            item.put("deleteTag", SearchActivity.PRICE_TAG);
            result.add(item);
        }
        if (!data.isNull("hour")) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("code", "h");
            item.put("label", "时租");
            // 租赁模型一级
            item.put("leaseCode", code);
            item.put("flag", "2");
            item.put("cityCode", "45");
            item.put("deleteTag", SearchActivity.PRICE_TAG);
            result.add(item);
        }
        return result;
    }

    /**
     * For each period present, builds a 不限 row followed by one row per range entry. All rows point
     * back to their period row through pointFirstCode (m, d or h) and pointFirstLease (the content
     * key). If a period value is present but is not an array, getJSONArray throws and the whole
     * price parse is abandoned.
     */
    private List<HashMap<String, String>> buildPriceRangeItems(JSONObject data, String code) throws Exception {
        List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        // The list is fresh, so this clear has no effect.
        result.clear();
        if (!data.isNull("month")) {
            JSONArray nodeArray = data.getJSONArray("month");
            // 不限
            HashMap<String, String> allItem = new HashMap<String, String>();
            allItem.put("label", "不限");
            allItem.put("code", "m");
            allItem.put("pointFirstCode", "m");
            allItem.put("pointFirstLease", code);
            allItem.put("deleteTag", SearchActivity.PRICE_TAG);
            result.add(allItem);
            for (int i = 0; i < nodeArray.length(); i++) {
                HashMap<String, String> item = new HashMap<String, String>();
                // lower and upper are read as strings, so a JSON null arrives as the text "null";
                // getString throws if either key is missing.
                String lowerData = nodeArray.getJSONObject(i).getString("lower");
                String upperData = nodeArray.getJSONObject(i).getString("upper");
                // Open-ended ranges: a null lower gives "<upper>以下" (upper 3000 gives "3000以下"), a
                // null upper gives "<lower>以上", and otherwise the label is "lower-upper", such as
                // "3000-5000". The lower test runs first, so an entry with both bounds null takes
                // the 以下 form.
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    item.put("label", upperData + "以下");
                    item.put("code", "m");
                    item.put("pointFirstCode", "m");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    item.put("label", lowerData + "以上");
                    item.put("code", "m");
                    item.put("pointFirstCode", "m");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                } else {
                    item.put("label", lowerData + "-" + upperData);
                    item.put("code", "m");
                    item.put("pointFirstCode", "m");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                }
                result.add(item);
            }
        }
        // Day ranges, built the same way as the month block but with code "d"; the 不限 row again
        // comes first.
        if (!data.isNull("day")) {
            JSONArray nodeArray = data.getJSONArray("day");
            // 不限
            HashMap<String, String> allItem = new HashMap<String, String>();
            allItem.put("label", "不限");
            allItem.put("code", "d");
            allItem.put("pointFirstCode", "d");
            allItem.put("pointFirstLease", code);
            allItem.put("deleteTag", SearchActivity.PRICE_TAG);
            result.add(allItem);
            for (int i = 0; i < nodeArray.length(); i++) {
                HashMap<String, String> item = new HashMap<String, String>();
                String lowerData = nodeArray.getJSONObject(i).getString("lower");
                String upperData = nodeArray.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    item.put("label", upperData + "以下");
                    item.put("code", "d");
                    item.put("pointFirstCode", "d");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    item.put("label", lowerData + "以上");
                    item.put("code", "d");
                    item.put("pointFirstCode", "d");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                } else {
                    item.put("label", lowerData + "-" + upperData);
                    item.put("code", "d");
                    item.put("pointFirstCode", "d");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                }
                result.add(item);
            }
        }
        // Hour ranges, the same again with code "h". Rows appear in the order month, day, hour.
        if (!data.isNull("hour")) {
            JSONArray nodeArray = data.getJSONArray("hour");
            // 不限
            HashMap<String, String> allItem = new HashMap<String, String>();
            allItem.put("label", "不限");
            allItem.put("code", "h");
            allItem.put("pointFirstCode", "h");
            allItem.put("pointFirstLease", code);
            allItem.put("deleteTag", SearchActivity.PRICE_TAG);
            result.add(allItem);
            for (int i = 0; i < nodeArray.length(); i++) {
                HashMap<String, String> item = new HashMap<String, String>();
                String lowerData = nodeArray.getJSONObject(i).getString("lower");
                String upperData = nodeArray.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    item.put("label", upperData + "以下");
                    item.put("code", "h");
                    item.put("pointFirstCode", "h");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    item.put("label", lowerData + "以上");
                    item.put("code", "h");
                    item.put("pointFirstCode", "h");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                } else {
                    item.put("label", lowerData + "-" + upperData);
                    item.put("code", "h");
                    item.put("pointFirstCode", "h");
                    item.put("pointFirstLease", code);
                    item.put("deleteTag", SearchActivity.PRICE_TAG);
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 解析地铁基础数据
     */
    private void parseMetroResponse(String data) {
        // Stores metro lines in the second table and stations in the third. Lines come from
        // content.metroLine, and stations from content.metroStation, an object keyed by each
        // line's value. Lines are inserted before the stations are built, so a failure while
        // building stations leaves lines stored without stations and FILTER_METRO unstamped.
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("feedback");
            String result = jsonObject.getString("result");
            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                JSONObject contentObject = jsonObject.getJSONObject("content");
                JSONArray lineArray = contentObject.getJSONArray("metroLine");
                // The list is kept after insertion because buildMetroStations walks it to find the
                // station arrays.
                List<HashMap<String, String>> lines = this.buildMetroLines(lineArray);
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(lines);
                JSONObject metroObject = contentObject.getJSONObject("metroStation");
                List<HashMap<String, String>> stations = this.buildMetroStations(metroObject, lines);
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertThirdTable(stations);
                PreferenceStore store = PreferenceStore.getInstance(this);
                // Stamped only after both inserts succeed, using the metroV value current at this
                // moment.
                store.putString("FILTER_METRO", store.getString("metroV", "1.0.0"));
            }
        } catch (Exception e) {
            // Any parse or insert exception ends up here, and the metro group is retried at the
            // next version check.
            CommonUtils.showErrorDialogByResId(this, R.string.operation_error);
        }
    }

    /**
     * Produces the line list with a 不限 entry (code "xbg") at index 0, followed by one row per
     * array element, taking its label and its value as the code. Every row points at the
     * first-table "dt" row inserted by onMetroDataLoaded. buildMetroStations depends on index 0
     * being this extra entry.
     */
    private List<HashMap<String, String>> buildMetroLines(JSONArray unionArray) throws Exception {
        List<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("code", "xbg");
        item.put("label", "不限");
        item.put("pointFirstCode", "dt");
        item.put("pointFirstLease", "xbg");
        item.put("deleteTag", SearchActivity.METRO_TAG);
        // Inserting at index 0 of the empty list is the same as appending. The position matters
        // because the station builder starts at index 1.
        dataItems.add(0, item);
        for (int i = 0; i < unionArray.length(); i++) {
            HashMap<String, String> dataItem = new HashMap<String, String>();
            JSONObject childNode = unionArray.getJSONObject(i);
            String label = childNode.getString("label");
            String code = childNode.getString("value");
            dataItem.put("label", label);
            dataItem.put("code", code);
            dataItem.put("pointFirstCode", "dt");
            dataItem.put("pointFirstLease", "xbg");
            dataItem.put("deleteTag", SearchActivity.METRO_TAG);
            dataItems.add(dataItem);
        }
        return dataItems;
    }

    /**
     * For each real line (index 1 onward), looks up that line's code in the station object and
     * emits a 不限 row followed by one row per station, all with pointSecond set to the line code. A
     * line code with no matching array makes getJSONArray throw and fails the whole metro parse.
     * Example: lines [不限, L1] with {"L1":[{"label":"A","value":"a"}]} give two rows, 不限 and A,
     * both with pointSecond L1.
     */
    private List<HashMap<String, String>> buildMetroStations(JSONObject unionArray, List<HashMap<String, String>> lines)
            throws Exception {
        List<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
        for (int i = 1; i < lines.size(); i++) {
            HashMap<String, String> topItem = lines.get(i);
            String code = topItem.get("code");
            JSONArray childDatas = unionArray.getJSONArray(code);
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("code", "xbg");
            infoItem1.put("label", "不限");
            infoItem1.put("pointSecond", code);
            infoItem1.put("cityCode", "45");
            infoItem1.put("deleteTag", SearchActivity.METRO_TAG);
            dataItems.add(infoItem1);
            for (int j = 0; j < childDatas.length(); j++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                JSONObject childNode = childDatas.getJSONObject(j);
                String label = childNode.getString("label");
                String childCode = childNode.getString("value");
                infoItem.put("code", childCode);
                infoItem.put("label", label);
                infoItem.put("pointSecond", code);
                infoItem.put("cityCode", "45");
                infoItem.put("deleteTag", SearchActivity.METRO_TAG);
                dataItems.add(infoItem);
            }
        }
        return dataItems;
    }

    /**
     * 解析区域基础数据
     */
    private void parseLocationResponse(String data) {
        // Mirrors the metro parser. Districts from content.district go to the second table, and
        // plates from content.plate, keyed by district value, go to the third. FILTER_ZONE takes
        // the current countyV only after both inserts succeed.
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("feedback");
            String result = jsonObject.getString("result");
            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                JSONObject contentObject = jsonObject.getJSONObject("content");
                JSONArray districtArray = contentObject.getJSONArray("district");
                List<HashMap<String, String>> districts = this.buildDistricts(districtArray);
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(districts);
                JSONObject plateArray = contentObject.getJSONObject("plate");
                // Takes the stored district list, 不限 row included, so that buildPlates can read
                // each district's code.
                List<HashMap<String, String>> plates = this.buildPlates(plateArray, districts);
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertThirdTable(plates);
                PreferenceStore store = PreferenceStore.getInstance(this);
                store.putString("FILTER_ZONE", store.getString("countyV", "1.0.0"));
            }
        } catch (Exception e) {
            CommonUtils.showErrorDialogByResId(this, R.string.operation_error);
        }
    }

    /**
     * Same shape as buildMetroLines: a 不限 row at index 0, then one row per district, all pointing
     * at the first-table "qy" row. buildPlates skips index 0.
     */
    private List<HashMap<String, String>> buildDistricts(JSONArray unionArray) throws Exception {
        List<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
        // 不限
        HashMap<String, String> allItem = new HashMap<String, String>();
        allItem.put("label", "不限");
        allItem.put("code", "xbg");
        allItem.put("pointFirstCode", "qy");
        allItem.put("pointFirstLease", "xbg");
        allItem.put("deleteTag", SearchActivity.COUNTY_TAG);
        dataItems.add(0, allItem);
        for (int i = 0; i < unionArray.length(); i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            JSONObject childNode = unionArray.getJSONObject(i);
            String label = childNode.getString("label");
            String code = childNode.getString("value");
            item.put("label", label);
            item.put("code", code);
            item.put("pointFirstCode", "qy");
            item.put("pointFirstLease", "xbg");
            item.put("deleteTag", SearchActivity.COUNTY_TAG);
            dataItems.add(item);
        }
        return dataItems;
    }

    /**
     * For every real district, reads its plate array from the plate object by district code and
     * emits a 不限 row plus one row per plate. All rows carry pointSecond set to the district code
     * and cityCode "45". A district without a plate array aborts the location parse after the
     * districts have already been stored.
     */
    private List<HashMap<String, String>> buildPlates(JSONObject unionArray, List<HashMap<String, String>> districts)
            throws Exception {
        List<HashMap<String, String>> infoDatas = new ArrayList<HashMap<String, String>>();
        for (int i = 1; i < districts.size(); i++) {
            HashMap<String, String> topItem = districts.get(i);
            String code = topItem.get("code");
            JSONArray childDatas = unionArray.getJSONArray(code);
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("code", "xbg");
            infoItem1.put("label", "不限");
            infoItem1.put("pointSecond", code);
            infoItem1.put("cityCode", "45");
            infoItem1.put("deleteTag", SearchActivity.COUNTY_TAG);
            infoDatas.add(infoItem1);
            for (int j = 0; j < childDatas.length(); j++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                JSONObject childNode = childDatas.getJSONObject(j);
                String label = childNode.getString("label");
                String childCode = childNode.getString("value");
                infoItem.put("code", childCode);
                infoItem.put("label", label);
                infoItem.put("pointSecond", code);
                infoItem.put("cityCode", "45");
                infoItem.put("deleteTag", SearchActivity.COUNTY_TAG);
                infoDatas.add(infoItem);
            }

        }
        return infoDatas;
    }

    /**
     * 解析筛选基础数据
     */
    private void parseFacilityResponse(String serviceResult) {
        // Stores eight first-table facility groups, then second-table rows for four list groups
        // (mode, support, minutia, fitment) and four range groups. Every content section must
        // exist as an object; a missing one throws and stops the parse partway, leaving FILTER_ALL
        // unstamped.
        try {
            JSONObject jsonObject = new JSONObject(serviceResult).getJSONObject("feedback");
            String result = jsonObject.getString("result");
            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                JSONObject contentJson = jsonObject.getJSONObject("content");
                // The top-level rows are fixed in code and do not come from the response. Their
                // codes are the pointFirstCode values used below, so adding a group means adding
                // matching entries in both places.
                List<HashMap<String, String>> firstData4 = this.buildFacilityTypes();
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertFirstTable(firstData4);

                JSONObject contentJson5 = contentJson.getJSONObject("mode");
                // The last argument is written as "single" on the item rows: "0" for mode and
                // fitment, "1" for support and minutia.
                List<HashMap<String, String>> firstData5 = this.buildFacilityItems(contentJson5, "mode", "0");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData5);

                JSONObject contentJson6 = contentJson.getJSONObject("support");
                List<HashMap<String, String>> firstData6 = this.buildFacilityItems(contentJson6, "support", "1");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData6);

                JSONObject contentJson7 = contentJson.getJSONObject("minutia");
                List<HashMap<String, String>> firstData7 = this.buildFacilityItems(contentJson7, "minutia", "1");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData7);

                JSONObject contentJson8 = contentJson.getJSONObject("fitment");
                List<HashMap<String, String>> firstData8 = this.buildFacilityItems(contentJson8, "fitment", "0");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData8);

                JSONObject contentJson4 = contentJson.getJSONObject("floorRange");
                // Range groups append a unit to each label. For the last two, the JSON key differs
                // from the stored code: suitablePersonRange is stored as "suitable" and
                // gongWeiRange as "worker", matching the codes from buildFacilityTypes.
                List<HashMap<String, String>> firstData = this.buildFacilityRangeItems(contentJson4, "层", "floorRange");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData);

                JSONObject contentJson3 = contentJson.getJSONObject("areaRange");
                List<HashMap<String, String>> firstData3 = this.buildFacilityRangeItems(contentJson3, "平", "areaRange");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData3);

                JSONObject contentJson21 = contentJson.getJSONObject("suitablePersonRange");
                List<HashMap<String, String>> firstData21 = this.buildFacilityRangeItems(contentJson21, "人", "suitable");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData21);

                JSONObject contentJson2 = contentJson.getJSONObject("gongWeiRange");
                List<HashMap<String, String>> firstData2 = this.buildFacilityRangeItems(contentJson2, "个", "worker");
                if (this.filterGroupManager == null) {
                    this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                this.filterGroupManager.insertSecondTable(firstData2);
                PreferenceStore store = PreferenceStore.getInstance(this);
                // The key read here must be the same one compared in refreshFilterData.
                store.putString("FILTER_ALL", store.getString("fifterV", "1.0.0"));
            }
        } catch (Exception e) {
            CommonUtils.showErrorDialogByResId(this, R.string.operation_error);
        }
    }

    /**
     * Returns the eight top-level facility groups in a fixed order: mode, support, minutia,
     * fitment, floorRange, areaRange, suitable, worker. They share leaseCode "xbg", flag "3",
     * cityCode "45" and the facility delete tag; only code and label differ.
     */
    private List<HashMap<String, String>> buildFacilityTypes() {
        List<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item4 = new HashMap<String, String>();
        item4.put("code", "mode");
        item4.put("label", "类型");
        item4.put("leaseCode", "xbg");
        item4.put("flag", "3");
        item4.put("cityCode", "45");
        item4.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item4);

        HashMap<String, String> item5 = new HashMap<String, String>();
        item5.put("code", "support");
        item5.put("label", "配套");
        item5.put("leaseCode", "xbg");
        item5.put("flag", "3");
        item5.put("cityCode", "45");
        item5.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item5);

        HashMap<String, String> item6 = new HashMap<String, String>();
        item6.put("code", "minutia");
        item6.put("label", "细选");
        item6.put("leaseCode", "xbg");
        item6.put("flag", "3");
        item6.put("cityCode", "45");
        item6.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item6);

        HashMap<String, String> item7 = new HashMap<String, String>();
        item7.put("code", "fitment");
        item7.put("label", "装修");
        item7.put("leaseCode", "xbg");
        item7.put("flag", "3");
        item7.put("cityCode", "45");
        item7.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item7);

        HashMap<String, String> item = new HashMap<String, String>();
        item.put("code", "floorRange");
        item.put("label", "楼层");
        item.put("leaseCode", "xbg");
        item.put("flag", "3");
        item.put("cityCode", "45");
        item.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item);

        HashMap<String, String> item4f1 = new HashMap<String, String>();
        item4f1.put("code", "areaRange");
        item4f1.put("label", "面积");
        item4f1.put("leaseCode", "xbg");
        item4f1.put("flag", "3");
        item4f1.put("cityCode", "45");
        item4f1.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item4f1);

        HashMap<String, String> item2 = new HashMap<String, String>();
        item2.put("code", "suitable");
        item2.put("label", "适宜");
        item2.put("leaseCode", "xbg");
        item2.put("flag", "3");
        item2.put("cityCode", "45");
        item2.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item2);

        HashMap<String, String> item3 = new HashMap<String, String>();
        item3.put("code", "worker");
        item3.put("label", "工位");
        item3.put("leaseCode", "xbg");
        item3.put("flag", "3");
        item3.put("cityCode", "45");
        item3.put("deleteTag", SearchActivity.FACILITY_TAG);
        dataItems.add(item3);

        return dataItems;
    }

    /**
     * Flattens a list group. For each key "1" to "6" that is present and not null, it adds a 不限
     * row and then one row per string in that key's array, using the string itself as the label.
     * Every row has code "xbg", so rows differ only by label, pointFirstCode (the group) and
     * pointFirstLease (the key). Keys outside 1 to 6 are ignored.
     */
    private List<HashMap<String, String>> buildFacilityItems(JSONObject unionArray, String rootCode, String single)
            throws Exception {
        List<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
        dataItems.clear();
        if (!unionArray.isNull("1")) {
            JSONArray childDatas = unionArray.getJSONArray("1");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rootCode);
            infoItem1.put("pointFirstLease", "1");
            // The 不限 row always gets single "0", whatever the caller passed for the item rows.
            infoItem1.put("single", "0");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                // Array entries are read with getString, so numbers or booleans in the array
                // become their text form.
                String childCode = childDatas.getString(i);
                infoItem.put("label", childCode);
                infoItem.put("code", "xbg");
                infoItem.put("pointFirstCode", rootCode);
                infoItem.put("pointFirstLease", "1");
                infoItem.put("single", single);
                infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                dataItems.add(infoItem);
            }
        }
        // Key "2": the same steps, with pointFirstLease "2".
        if (!unionArray.isNull("2")) {
            JSONArray childDatas = unionArray.getJSONArray("2");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rootCode);
            infoItem1.put("pointFirstLease", "2");
            infoItem1.put("single", "0");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String childCode = childDatas.getString(i);
                infoItem.put("label", childCode);
                infoItem.put("code", "xbg");
                infoItem.put("pointFirstCode", rootCode);
                infoItem.put("pointFirstLease", "2");
                infoItem.put("single", single);
                infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                dataItems.add(infoItem);
            }
        }
        // Key "3": the same steps, with pointFirstLease "3".
        if (!unionArray.isNull("3")) {
            JSONArray childDatas = unionArray.getJSONArray("3");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rootCode);
            infoItem1.put("pointFirstLease", "3");
            infoItem1.put("single", "0");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String childCode = childDatas.getString(i);
                infoItem.put("label", childCode);
                infoItem.put("code", "xbg");
                infoItem.put("pointFirstCode", rootCode);
                infoItem.put("pointFirstLease", "3");
                infoItem.put("single", single);
                infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                dataItems.add(infoItem);
            }
        }
        // Key "4": the same steps, with pointFirstLease "4".
        if (!unionArray.isNull("4")) {
            JSONArray childDatas = unionArray.getJSONArray("4");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rootCode);
            infoItem1.put("pointFirstLease", "4");
            infoItem1.put("single", "0");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String childCode = childDatas.getString(i);
                infoItem.put("label", childCode);
                infoItem.put("code", "xbg");
                infoItem.put("pointFirstCode", rootCode);
                infoItem.put("pointFirstLease", "4");
                infoItem.put("single", single);
                infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                dataItems.add(infoItem);
            }
        }
        // Key "5": the same steps, with pointFirstLease "5".
        if (!unionArray.isNull("5")) {
            JSONArray childDatas = unionArray.getJSONArray("5");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rootCode);
            infoItem1.put("pointFirstLease", "5");
            infoItem1.put("single", "0");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String childCode = childDatas.getString(i);
                infoItem.put("label", childCode);
                infoItem.put("code", "xbg");
                infoItem.put("pointFirstCode", rootCode);
                infoItem.put("pointFirstLease", "5");
                infoItem.put("single", single);
                infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                dataItems.add(infoItem);
            }
        }
        // Key "6", the last one read.
        if (!unionArray.isNull("6")) {
            JSONArray childDatas = unionArray.getJSONArray("6");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rootCode);
            infoItem1.put("pointFirstLease", "6");
            infoItem1.put("single", "0");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String childCode = childDatas.getString(i);
                infoItem.put("label", childCode);
                infoItem.put("code", "xbg");
                infoItem.put("pointFirstCode", rootCode);
                infoItem.put("pointFirstLease", "6");
                infoItem.put("single", single);
                infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                dataItems.add(infoItem);
            }
        }
        return dataItems;
    }

    /**
     * Uses the same key loop as buildFacilityItems, but turns each lower/upper pair into a label
     * with the unit attached. With unit 层: a null lower and upper 5 give "5层以下", lower 10 with a
     * null upper gives "10层以上", and lower 5 with upper 10 gives "5-10层", with the unit after the
     * upper bound only. rangeCode becomes pointFirstCode, so it must equal a code from
     * buildFacilityTypes.
     */
    private List<HashMap<String, String>> buildFacilityRangeItems(JSONObject unionArray, String unit, String rangeCode)
            throws Exception {
        List<HashMap<String, String>> dataItems = new ArrayList<HashMap<String, String>>();
        dataItems.clear();
        if (!unionArray.isNull("1")) {
            JSONArray childDatas = unionArray.getJSONArray("1");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rangeCode);
            infoItem1.put("pointFirstLease", "1");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String lowerData = childDatas.getJSONObject(i).getString("lower");
                String upperData = childDatas.getJSONObject(i).getString("upper");
                // As with the price ranges, lower is tested first, so a pair with both bounds null
                // takes the 以下 form.
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    infoItem.put("label", upperData + unit + "以下");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "1");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    infoItem.put("label", lowerData + unit + "以上");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "1");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else {
                    infoItem.put("label", lowerData + "-" + upperData + unit);
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "1");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                }
                dataItems.add(infoItem);
            }
        }
        // Key "2": the same steps, with pointFirstLease "2".
        if (!unionArray.isNull("2")) {
            JSONArray childDatas = unionArray.getJSONArray("2");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rangeCode);
            infoItem1.put("pointFirstLease", "2");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String lowerData = childDatas.getJSONObject(i).getString("lower");
                String upperData = childDatas.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    infoItem.put("label", upperData + unit + "以下");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "2");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    infoItem.put("label", lowerData + unit + "以上");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "2");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else {
                    infoItem.put("label", lowerData + "-" + upperData + unit);
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "2");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                }
                dataItems.add(infoItem);
            }
        }
        // Key "3": the same steps, with pointFirstLease "3".
        if (!unionArray.isNull("3")) {
            JSONArray childDatas = unionArray.getJSONArray("3");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rangeCode);
            infoItem1.put("pointFirstLease", "3");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String lowerData = childDatas.getJSONObject(i).getString("lower");
                String upperData = childDatas.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    infoItem.put("label", upperData + unit + "以下");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "3");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    infoItem.put("label", lowerData + unit + "以上");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "3");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else {
                    infoItem.put("label", lowerData + "-" + upperData + unit);
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "3");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                }
                dataItems.add(infoItem);
            }
        }
        // Key "4": the same steps, with pointFirstLease "4".
        if (!unionArray.isNull("4")) {
            JSONArray childDatas = unionArray.getJSONArray("4");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rangeCode);
            infoItem1.put("pointFirstLease", "4");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String lowerData = childDatas.getJSONObject(i).getString("lower");
                String upperData = childDatas.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    infoItem.put("label", upperData + unit + "以下");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "4");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    infoItem.put("label", lowerData + unit + "以上");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "4");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else {
                    infoItem.put("label", lowerData + "-" + upperData + unit);
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "4");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                }
                dataItems.add(infoItem);
            }
        }
        // Key "5": the same steps, with pointFirstLease "5".
        if (!unionArray.isNull("5")) {
            JSONArray childDatas = unionArray.getJSONArray("5");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rangeCode);
            infoItem1.put("pointFirstLease", "5");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String lowerData = childDatas.getJSONObject(i).getString("lower");
                String upperData = childDatas.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    infoItem.put("label", upperData + unit + "以下");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "5");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    infoItem.put("label", lowerData + unit + "以上");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "5");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else {
                    infoItem.put("label", lowerData + "-" + upperData + unit);
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "5");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                }
                dataItems.add(infoItem);
            }
        }
        // Key "6", the last one read.
        if (!unionArray.isNull("6")) {
            JSONArray childDatas = unionArray.getJSONArray("6");
            // 不限
            HashMap<String, String> infoItem1 = new HashMap<String, String>();
            infoItem1.put("label", "不限");
            infoItem1.put("code", "xbg");
            infoItem1.put("pointFirstCode", rangeCode);
            infoItem1.put("pointFirstLease", "6");
            infoItem1.put("deleteTag", SearchActivity.FACILITY_TAG);
            dataItems.add(infoItem1);
            for (int i = 0; i < childDatas.length(); i++) {
                HashMap<String, String> infoItem = new HashMap<String, String>();
                String lowerData = childDatas.getJSONObject(i).getString("lower");
                String upperData = childDatas.getJSONObject(i).getString("upper");
                if (!TextUtils.isEmpty(lowerData) && "null".equals(lowerData)) {
                    infoItem.put("label", upperData + unit + "以下");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "6");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else if (!TextUtils.isEmpty(upperData) && "null".equals(upperData)) {
                    infoItem.put("label", lowerData + unit + "以上");
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "6");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                } else {
                    infoItem.put("label", lowerData + "-" + upperData + unit);
                    infoItem.put("code", "xbg");
                    infoItem.put("pointFirstCode", rangeCode);
                    infoItem.put("pointFirstLease", "6");
                    infoItem.put("deleteTag", SearchActivity.FACILITY_TAG);
                }
                dataItems.add(infoItem);
            }
        }
        return dataItems;
    }

    /**
     * 筛选基础数据下载Task
     */
    private class BasicFilterDataUpdate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread, so only the network call happens here. Parsing and database
         * writes wait for onPostExecute on the main thread.
         */
        @Override
        protected String doInBackground(String... cityCode) {
            return this.requestFilterData(cityCode);
        }

        /**
         * Only cityCode[0] is read, so execute must be given at least one value. The response text
         * is returned as is for onPostExecute to check.
         */
        protected String requestFilterData(String... cityCode) {
            Request request = Request.getInstant();
            request.setParameter("city", cityCode[0]);
            String result = ApiClient.postForText(SearchActivity.this, // 
                    "/common/base/data/filter/all.json", // 
                    request, //
                    App.getInstance());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Called on the main thread with doInBackground's return value.
            this.onFilterDataLoaded(result);
        }

        protected void onFilterDataLoaded(String result) {
            super.onPostExecute(result);
            // TextUtils.isEmpty treats null and "" alike. Either one shows the error dialog and
            // stores nothing, so FILTER_ALL keeps its old value and the group is fetched again at
            // the next check.
            if (TextUtils.isEmpty(result)) {
                CommonUtils.showErrorDialogByResId(SearchActivity.this, R.string.operation_error);
            } else { // 解析基本筛选项
                SearchActivity.this.parseFacilityResponse(result);
            }
        }
    }

    /**
     * 区域基础数据下载Task
     */
    private class BasicLocationDataUpdate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... cityCode) {
            // Worker-thread part of the district download; only the request runs here.
            return this.requestLocationZones(cityCode);
        }

        /**
         * Posts the city field to the zone endpoint and returns the raw text; as with the filter
         * task, at least one parameter is required.
         */
        protected String requestLocationZones(String... cityCode) {
            Request request = Request.getInstant();
            request.setParameter("city", cityCode[0]);
            String result = ApiClient.postForText(SearchActivity.this, // 
                    "/common/base/data/location/zone.json", // 
                    request, //
                    App.getInstance());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            this.onLocationZonesLoaded(result);
        }

        protected void onLocationZonesLoaded(String result) {
            super.onPostExecute(result);
            // An empty result shows the error dialog and leaves FILTER_ZONE untouched.
            if (TextUtils.isEmpty(result)) {
                CommonUtils.showErrorDialogByResId(SearchActivity.this, R.string.operation_error);
            } else { // 解析区域基础数据 
                // Inserts the 区域 first-table row (code "qy", flag "1") before parsing, so it is
                // stored even if the parse then fails. The districts built next point at it
                // through pointFirstCode "qy".
                List<HashMap<String, String>> countyDatas = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> firstData2 = new HashMap<String, String>();
                firstData2.put("code", "qy");
                firstData2.put("label", "区域");
                firstData2.put("leaseCode", "xbg");
                firstData2.put("flag", "1");
                firstData2.put("cityCode", "45");
                firstData2.put("deleteTag", SearchActivity.COUNTY_TAG);
                countyDatas.add(firstData2);
                if (SearchActivity.this.filterGroupManager == null) {
                    SearchActivity.this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                SearchActivity.this.filterGroupManager.insertFirstTable(countyDatas);
                SearchActivity.this.parseLocationResponse(result);
            }
        }
    }

    /**
     * 地铁数据下载Task
     */
    private class BasicMetroDataUpdate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... cityCode) {
            // Worker-thread part of the metro download.
            return this.requestMetroData(cityCode);
        }

        /**
         * Posts the city field to the metro endpoint and returns the raw text; cityCode[0] must
         * exist.
         */
        protected String requestMetroData(String... cityCode) {
            Request request = Request.getInstant();
            request.setParameter("city", cityCode[0]);
            String result = ApiClient.postForText(SearchActivity.this, // 
                    "/common/base/data/location/metro.json", // 
                    request, //
                    App.getInstance());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            this.onMetroDataLoaded(result);
        }

        protected void onMetroDataLoaded(String result) {
            super.onPostExecute(result);
            // An empty result shows the error dialog, and FILTER_METRO keeps its old value.
            if (TextUtils.isEmpty(result)) {
                CommonUtils.showErrorDialogByResId(SearchActivity.this, R.string.operation_error);
            } else { // 解析地铁基础数据 
                // Same pattern as the location task: the 地铁 top row (code "dt") is stored first,
                // and the line rows from buildMetroLines refer to it through pointFirstCode "dt".
                List<HashMap<String, String>> firstData = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> firstData2 = new HashMap<String, String>();
                firstData2.put("code", "dt");
                firstData2.put("label", "地铁");
                firstData2.put("leaseCode", "xbg");
                firstData2.put("flag", "1");
                firstData2.put("cityCode", "45");
                firstData2.put("deleteTag", SearchActivity.METRO_TAG);
                firstData.add(firstData2);
                if (SearchActivity.this.filterGroupManager == null) {
                    SearchActivity.this.filterGroupManager = new MenuDao(SearchActivity.this);
                }
                SearchActivity.this.filterGroupManager.insertFirstTable(firstData);
                SearchActivity.this.parseMetroResponse(result);
            }
        }
    }

    /**
     * Downloads price data. Unlike the metro and location tasks, it inserts no top row itself;
     * parsePriceResponse builds the period rows from the response.
     */
    private class BasicPriceDataUpdate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... cityCode) {
            return this.requestPriceData(cityCode);
        }

        /**
         * Posts the city field to the price endpoint and returns the raw text; cityCode[0] must
         * exist.
         */
        protected String requestPriceData(String... cityCode) {
            Request request = Request.getInstant();
            request.setParameter("city", cityCode[0]);
            String result = ApiClient.postForText(SearchActivity.this, // 
                    "/common/base/data/price.json", // 
                    request, //
                    App.getInstance());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            this.onPriceDataLoaded(result);
        }

        protected void onPriceDataLoaded(String result) {
            super.onPostExecute(result);
            // An empty result shows the error dialog and stores nothing, so FILTER_PRICE is left
            // for the next check.
            if (TextUtils.isEmpty(result)) {
                CommonUtils.showErrorDialogByResId(SearchActivity.this, R.string.operation_error);
            } else { // 解析价格基础数据 
                SearchActivity.this.parsePriceResponse(result);
            }
        }
    }
}
