/*
 * Edits the hourly, daily and monthly pricing rules of one rental resource, and shows only the
 * sections for the lease types passed in. newInstance packs the incoming values into arguments,
 * onCreate copies them into string fields, and onCreateView builds the view once, hides the unused
 * sections and renders the fields into labels. Row clicks open a numeric dialog, a choice popup or
 * the refund-rule fragment, and each path writes back into the same fields through
 * OnConfirmClickListener, onChoose or onRuleConfirmed. Save checks the visible sections in day,
 * month, hour order, then hands an Intent of every field to the ResultListener and pops the back
 * stack.
 */
package com.braberel.lessor.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.IndexedChoicePopup;
import com.braberel.xbg.utils.Logger;

import java.util.ArrayList;

/**
 * 价格规则
 */
public class PriceRuleFragment extends BaseFragment implements View.OnClickListener,
        RefundRuleFragment.RefundRuleListener, IndexedChoicePopup.IndexedChoiceCallback {
    /**
     * Inflated once and cached, so a later onCreateView returns the same views with the labels and
     * fields the user already changed.
     */
    private View rootView;
    private Button btnTitleLeft;
    private Button btnSave;
    private TextView tvTopTitle;

    /**
     * Daily section. Each RelativeLayout row is the click target and the TextView paired with it
     * shows the current value; the month and hour groups below follow the same pattern.
     */
    private LinearLayout layRuleDay;
    private RelativeLayout relRuleDayPrice;
    private TextView tvRuleDayPrice;
    private RelativeLayout relRuleDayOpendate;
    private TextView tvRuleDayOpendate;
    private RelativeLayout relRuleDayAmount;
    private TextView tvRuleDayAmount;
    private RelativeLayout relRuleDayMindate;
    private TextView tvRuleDayMindate;
    private RelativeLayout relRuleDayRefund;
    private TextView tvRuleDayRefund;

    private LinearLayout layRuleMonth;
    private RelativeLayout relRuleMonthPrice;
    private TextView tvRuleMonthPrice;
    private RelativeLayout relRuleMonthOpendate;
    private TextView tvRuleMonthOpendate;
    private RelativeLayout relRuleMonthAmount;
    private TextView tvRuleMonthAmount;
    private RelativeLayout relRuleMonthMindate;
    private TextView tvRuleMonthMindate;
    private RelativeLayout relRuleMonthRefund;
    private TextView tvRuleMonthRefund;

    private LinearLayout layRuleHour;
    private RelativeLayout relRuleHourPrice;
    private TextView tvRuleHourPrice;
    private RelativeLayout relRuleHourOpendate;
    private TextView tvRuleHourOpendate;
    private RelativeLayout relRuleHourAmount;
    private TextView tvRuleHourAmount;
    private RelativeLayout relRuleHourMindate;
    private TextView tvRuleHourMindate;
    private RelativeLayout relRuleHourRefund;
    private TextView tvRuleHourRefund;

    /**
     * Option lists for the choice popups, filled by initOptionLists. The open-time list here is
     * shared by the day and hour sections, while the month list offers only "时间不限".
     */
    private ArrayList<String> monthOpentimeList;
    private ArrayList<String> hourOrDayOpentineext;
    private ArrayList<String> monthDepositList;
    private ArrayList<String> percentDepostList;
    private ArrayList<String> leaseTypeSelect;
    /**
     * Holds the popup opened most recently; each open-date or deposit click replaces it with a new
     * instance.
     */
    private IndexedChoicePopup popup;

    /**
     * Prices and minimum terms as bare numbers without units, for example "120" rather than
     * "120元/天". They stay null until arguments or a confirmed dialog supply them.
     */
    String hourRentalPrice, hourRentalMin, dayRentalPrice, dayRentalMin, monthRentalPrice, monthRentalMin;
    /**
     * Per-type open-date type ("0" or "1" in the code below), open time, deposit amount without
     * its unit, and the three refund requirement strings that onRuleConfirmed receives.
     */
    private String hourOpenDateType, hourOpenTime, hourDepositPercent,
            hourRefundAllRequires, hourRefundBeforeRequires, hourRefundAfterRequires, dayOpenDateType,
            dayOpenTime, dayDepositPercent, dayRefundAllRequires, dayRefundBeforeRequires,
            dayRefundAfterRequires, monthOpenDateType, monthOpenTime, monthDepositPercent,
            monthRefundAllRequires, monthRefundBeforeRequires, monthRefundAfterRequires;
    /**
     * A value of 1 makes the screen read-only in refreshViews; the value is also forwarded to
     * every RefundRuleFragment this class creates.
     */
    private int resourceStatus;
    /**
     * A value of 2 hides every refund row, and 1 makes each visible section's all-requires refund
     * value mandatory on save.
     */
    private int refundType = 2;

    /**
     * Receives the result Intent on save. When it is null, save still validates and pops the back
     * stack, but delivers nothing.
     */
    private ResultListener resultListener;

    /**
     * Callback through which the saved pricing data leaves this screen.
     */
    public interface ResultListener {
        public void onIntent(Intent intent);
    }

    /**
     * Each argument is stored under a key equal to its parameter name, and buildResultIntent
     * reuses the same keys for the result. isSupportRefund becomes refundType in onCreate.
     * initViews and refreshViews match the entries of leaseTypeSelect against the literal labels
     * "日租", "时租" and "月租".
     */
    public static PriceRuleFragment newInstance(ArrayList<String> leaseTypeSelect, int resourceStatus,
                                                int isSupportRefund, String hourRentalPrice, String hourOpenDateType, String hourOpenTime,
                                                String hourDepositPercent, String hourRentalMin, String hourRefundAllRequires,
                                                String hourRefundBeforeRequires, String hourRefundAfterRequires, String dayRentalPrice,
                                                String dayOpenDateType, String dayOpenTime, String dayDepositPercent, String dayRentalMin,
                                                String dayRefundAllRequires, String dayRefundBeforeRequires, String dayRefundAfterRequires,
                                                String monthRentalPrice, String monthOpenDateType, String monthOpenTime,
                                                String monthDepositPercent, String monthRentalMin, String monthRefundAllRequires,
                                                String monthRefundBeforeRequires, String monthRefundAfterRequires) {
        PriceRuleFragment fragment = new PriceRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("leaseTypeSelect", leaseTypeSelect);
        bundle.putInt("resourceStatus", resourceStatus);
        bundle.putInt("isSupportRefund", isSupportRefund);
        bundle.putString("hourRentalPrice", hourRentalPrice);
        bundle.putString("hourOpenDateType", hourOpenDateType);
        bundle.putString("hourOpenTime", hourOpenTime);
        bundle.putString("hourDepositPercent", hourDepositPercent);
        bundle.putString("hourRentalMin", hourRentalMin);
        bundle.putString("hourRefundAllRequires", hourRefundAllRequires);
        bundle.putString("hourRefundBeforeRequires", hourRefundBeforeRequires);
        bundle.putString("hourRefundAfterRequires", hourRefundAfterRequires);
        bundle.putString("dayRentalPrice", dayRentalPrice);
        bundle.putString("dayOpenDateType", dayOpenDateType);
        bundle.putString("dayOpenTime", dayOpenTime);
        bundle.putString("dayDepositPercent", dayDepositPercent);
        bundle.putString("dayRentalMin", dayRentalMin);
        bundle.putString("dayRefundAllRequires", dayRefundAllRequires);
        bundle.putString("dayRefundBeforeRequires", dayRefundBeforeRequires);
        bundle.putString("dayRefundAfterRequires", dayRefundAfterRequires);
        bundle.putString("monthRentalPrice", monthRentalPrice);
        bundle.putString("monthOpenDateType", monthOpenDateType);
        bundle.putString("monthOpenTime", monthOpenTime);
        bundle.putString("monthDepositPercent", monthDepositPercent);
        bundle.putString("monthRentalMin", monthRentalMin);
        bundle.putString("monthRefundAllRequires", monthRefundAllRequires);
        bundle.putString("monthRefundBeforeRequires", monthRefundBeforeRequires);
        bundle.putString("monthRefundAfterRequires", monthRefundAfterRequires);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Left empty, so calls to it have no effect here.
     */
    @Override
    public void onIntent(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every string field stays null, resourceStatus stays 0 and refundType
        // keeps its initial value of 2.
        Bundle bundle = getArguments();
        if (null != bundle) {
            leaseTypeSelect = bundle.getStringArrayList("leaseTypeSelect");
            resourceStatus = bundle.getInt("resourceStatus");
            // A missing key yields 2, which hides the refund rows and skips the refund checks on
            // save.
            refundType = bundle.getInt("isSupportRefund", 2);
            hourRentalPrice = bundle.getString("hourRentalPrice");
            hourOpenDateType = bundle.getString("hourOpenDateType");
            hourOpenTime = bundle.getString("hourOpenTime");
            hourDepositPercent = bundle.getString("hourDepositPercent");
            hourRentalMin = bundle.getString("hourRentalMin");
            hourRefundAllRequires = bundle.getString("hourRefundAllRequires");
            hourRefundBeforeRequires = bundle.getString("hourRefundBeforeRequires");
            hourRefundAfterRequires = bundle.getString("hourRefundAfterRequires");
            dayRentalPrice = bundle.getString("dayRentalPrice");
            dayOpenDateType = bundle.getString("dayOpenDateType");
            dayOpenTime = bundle.getString("dayOpenTime");
            dayDepositPercent = bundle.getString("dayDepositPercent");
            dayRentalMin = bundle.getString("dayRentalMin");
            dayRefundAllRequires = bundle.getString("dayRefundAllRequires");
            dayRefundBeforeRequires = bundle.getString("dayRefundBeforeRequires");
            dayRefundAfterRequires = bundle.getString("dayRefundAfterRequires");
            monthRentalPrice = bundle.getString("monthRentalPrice");
            monthOpenDateType = bundle.getString("monthOpenDateType");
            monthOpenTime = bundle.getString("monthOpenTime");
            monthDepositPercent = bundle.getString("monthDepositPercent");
            monthRentalMin = bundle.getString("monthRentalMin");
            monthRefundAllRequires = bundle.getString("monthRefundAllRequires");
            monthRefundBeforeRequires = bundle.getString("monthRefundBeforeRequires");
            monthRefundAfterRequires = bundle.getString("monthRefundAfterRequires");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls return the cached tree, so initViews and its
        // visibility logic run once per fragment instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.z_price_rule, container, false);
            btnTitleLeft = (Button) rootView.findViewById(R.id.btn_title_left);
            btnTitleLeft.setVisibility(View.VISIBLE);
            btnTitleLeft.setOnClickListener(this);
            tvTopTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
            tvTopTitle.setText("价格规则");
            btnSave = (Button) rootView.findViewById(R.id.btn_price_rule_save);
            btnSave.setOnClickListener(this);

            // Must run after rootView is assigned, because initViews looks up all of its rows from
            // it.
            initViews();

        }

        return rootView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Each of the three sections has five clickable rows (price, open date, deposit, minimum
        // term, refund), and all of them route to onClick by view id.
        layRuleDay = (LinearLayout) rootView.findViewById(R.id.lay_price_rule_day);
        relRuleDayPrice = (RelativeLayout) rootView.findViewById(R.id.rela_rule_day_price);
        relRuleDayPrice.setOnClickListener(this);
        tvRuleDayPrice = (TextView) rootView.findViewById(R.id.tv_rule_day_price);
        relRuleDayOpendate = (RelativeLayout) rootView.findViewById(R.id.rela_rule_day_opendate);
        relRuleDayOpendate.setOnClickListener(this);
        tvRuleDayOpendate = (TextView) rootView.findViewById(R.id.tv_rule_day_opendate);
        relRuleDayAmount = (RelativeLayout) rootView.findViewById(R.id.rela_rule_day_amount);
        relRuleDayAmount.setOnClickListener(this);
        tvRuleDayAmount = (TextView) rootView.findViewById(R.id.tv_rule_day_amount);
        relRuleDayMindate = (RelativeLayout) rootView.findViewById(R.id.rela_rule_day_mindate);
        relRuleDayMindate.setOnClickListener(this);
        tvRuleDayMindate = (TextView) rootView.findViewById(R.id.tv_rule_day_mindate);
        relRuleDayRefund = (RelativeLayout) rootView.findViewById(R.id.rela_rule_day_refund);
        relRuleDayRefund.setOnClickListener(this);
        tvRuleDayRefund = (TextView) rootView.findViewById(R.id.tv_rule_day_refund);

        layRuleMonth = (LinearLayout) rootView.findViewById(R.id.lay_price_rule_month);
        relRuleMonthPrice = (RelativeLayout) rootView.findViewById(R.id.rela_rule_month_price);
        relRuleMonthPrice.setOnClickListener(this);
        tvRuleMonthPrice = (TextView) rootView.findViewById(R.id.tv_rule_month_price);
        relRuleMonthOpendate = (RelativeLayout) rootView.findViewById(R.id.rela_rule_month_opendate);
        relRuleMonthOpendate.setOnClickListener(this);
        tvRuleMonthOpendate = (TextView) rootView.findViewById(R.id.tv_rule_month_opendate);
        relRuleMonthAmount = (RelativeLayout) rootView.findViewById(R.id.rela_rule_month_amount);
        relRuleMonthAmount.setOnClickListener(this);
        tvRuleMonthAmount = (TextView) rootView.findViewById(R.id.tv_rule_month_amount);
        relRuleMonthMindate = (RelativeLayout) rootView.findViewById(R.id.rela_rule_month_mindate);
        relRuleMonthMindate.setOnClickListener(this);
        tvRuleMonthMindate = (TextView) rootView.findViewById(R.id.tv_rule_month_mindate);
        relRuleMonthRefund = (RelativeLayout) rootView.findViewById(R.id.rela_rule_month_refund);
        relRuleMonthRefund.setOnClickListener(this);
        tvRuleMonthRefund = (TextView) rootView.findViewById(R.id.tv_rule_month_refund);

        layRuleHour = (LinearLayout) rootView.findViewById(R.id.lay_price_rule_hour);
        relRuleHourPrice = (RelativeLayout) rootView.findViewById(R.id.rela_rule_hour_price);
        relRuleHourPrice.setOnClickListener(this);
        tvRuleHourPrice = (TextView) rootView.findViewById(R.id.tv_rule_hour_price);
        relRuleHourOpendate = (RelativeLayout) rootView.findViewById(R.id.rela_rule_hour_opendate);
        relRuleHourOpendate.setOnClickListener(this);
        tvRuleHourOpendate = (TextView) rootView.findViewById(R.id.tv_rule_hour_opendate);
        relRuleHourAmount = (RelativeLayout) rootView.findViewById(R.id.rela_rule_hour_amount);
        relRuleHourAmount.setOnClickListener(this);
        tvRuleHourAmount = (TextView) rootView.findViewById(R.id.tv_rule_hour_amount);
        relRuleHourMindate = (RelativeLayout) rootView.findViewById(R.id.rela_rule_hour_mindate);
        relRuleHourMindate.setOnClickListener(this);
        tvRuleHourMindate = (TextView) rootView.findViewById(R.id.tv_rule_hour_mindate);
        relRuleHourRefund = (RelativeLayout) rootView.findViewById(R.id.rela_rule_hour_refund);
        relRuleHourRefund.setOnClickListener(this);
        tvRuleHourRefund = (TextView) rootView.findViewById(R.id.tv_rule_hour_refund);

        // Each pair branch hides the one section outside the pair. If all three types are
        // selected, every section stays visible.
        if (leaseTypeSelect.size() > 2) {
            // All three types are selected, so nothing is hidden.
        } else if (leaseTypeSelect.size() > 1) {
            // Two types are selected, so the code tests which pair it is. For example, [日租, 月租]
            // fails the first two tests and hides only the hourly section.
            if (leaseTypeSelect.contains("日租") && leaseTypeSelect.contains("时租")) {
                layRuleMonth.setVisibility(View.GONE);

            } else if (leaseTypeSelect.contains("时租") && leaseTypeSelect.contains("月租")) {
                layRuleDay.setVisibility(View.GONE);

            } else if (leaseTypeSelect.contains("日租") && leaseTypeSelect.contains("月租")) {
                layRuleHour.setVisibility(View.GONE);
            }
        } else {
            // With zero or one type, a single label keeps its own section and hides the other two.
            // An empty list matches no branch and leaves all three sections visible.
            if (leaseTypeSelect.contains("日租")) {
                layRuleHour.setVisibility(View.GONE);
                layRuleMonth.setVisibility(View.GONE);

            } else if (leaseTypeSelect.contains("时租")) {
                layRuleMonth.setVisibility(View.GONE);
                layRuleDay.setVisibility(View.GONE);
            } else if (leaseTypeSelect.contains("月租")) {
                layRuleDay.setVisibility(View.GONE);
                layRuleHour.setVisibility(View.GONE);
            }
        }

        // The lists must be ready before any row can be clicked, because onClick passes them
        // straight to the popups.
        initOptionLists();

        // Runs after the hiding, so the labels of the selected types show the values passed in as
        // arguments.
        refreshViews();
    }

    /**
     * 数据刷新
     */
    private void refreshViews() {
        // 日租
        if (leaseTypeSelect.contains("日租")) {
            // Each label is written only when its field is non-empty; otherwise the text from the
            // layout stays. For example, dayRentalPrice "120" shows "120元/天".
            if (!TextUtils.isEmpty(dayRentalPrice)) {
                tvRuleDayPrice.setText(dayRentalPrice + "元/天");
            }

            if (!TextUtils.isEmpty(dayOpenDateType)) {
                // Derives the open time from the type: "0" clears it and "1" sets "0:00-23:59".
                // Any other value leaves both the label and the time untouched.
                if (dayOpenDateType.equals("0")) {
                    tvRuleDayOpendate.setText("时间不限");
                    dayOpenTime = "";

                } else if (dayOpenDateType.equals("1")) {
                    tvRuleDayOpendate.setText("正常工作日");
                    dayOpenTime = "0:00-23:59";
                }
            }

            if (!TextUtils.isEmpty(dayDepositPercent)) {
                // The stored value has no percent sign, so one is inserted. For example, "15"
                // displays as "…15%…".
                tvRuleDayAmount.setText("订金总价的" + dayDepositPercent + "%" + "作为订金，线上支付时生效");
            }

            if (!TextUtils.isEmpty(dayRentalMin)) {
                tvRuleDayMindate.setText(dayRentalMin + "天");
            }
            // Refund rows are hidden when refunds are unsupported. The refund fields are still
            // kept and returned in the result Intent.
            if (refundType == 2) {
                relRuleDayRefund.setVisibility(View.GONE);
            }
        }
        // 时租
        if (leaseTypeSelect.contains("时租")) {
            // Hourly labels follow the same rules as the daily ones, with the unit "元/小时".
            if (!TextUtils.isEmpty(hourRentalPrice)) {
                tvRuleHourPrice.setText(hourRentalPrice + "元/小时");
            }

            if (!TextUtils.isEmpty(hourOpenDateType)) {
                if (hourOpenDateType.equals("0")) {
                    tvRuleHourOpendate.setText("时间不限");
                    hourOpenTime = "";
                } else if (hourOpenDateType.equals("1")) {
                    tvRuleHourOpendate.setText("正常工作日");
                    hourOpenTime = "0:00-23:59";
                }
            }

            if (!TextUtils.isEmpty(hourDepositPercent)) {
                tvRuleHourAmount.setText("订金总价的" + hourDepositPercent + "%" + "作为订金，线上支付时生效");
            }

            if (!TextUtils.isEmpty(hourRentalMin)) {
                // "2" displays as "2个小时". onClick strips exactly these three unit characters back
                // off.
                tvRuleHourMindate.setText(hourRentalMin + "个小时");
            }
            // Same refund-support rule as the daily section.
            if (refundType == 2) {
                relRuleHourRefund.setVisibility(View.GONE);
            }
        }
        // 月租
        if (leaseTypeSelect.contains("月租")) {
            // "3000" displays as "3000元/月".
            if (!TextUtils.isEmpty(monthRentalPrice)) {
                tvRuleMonthPrice.setText(monthRentalPrice + "元/月");
            }

            // The monthly open date is fixed. On every refresh, the label, type "0" and empty time
            // are forced over any argument value, and the row is disabled so its popup cannot
            // open.
            tvRuleMonthOpendate.setText("时间不限");
            monthOpenDateType = "0";
            monthOpenTime = "";
            relRuleMonthOpendate.setEnabled(false);

            if (!TextUtils.isEmpty(monthDepositPercent)) {
                // The month deposit counts months of rent, not a percentage. For example, "2"
                // shows as "2个月租金…".
                tvRuleMonthAmount.setText(monthDepositPercent + "个月租金作为订金，线上支付时生效");
            }

            if (!TextUtils.isEmpty(monthRentalMin)) {
                // "6" displays as "6个月", and the month minimum-term click strips these two
                // characters back off.
                tvRuleMonthMindate.setText(monthRentalMin + "个月");
            }
            if (refundType == 2) {
                relRuleMonthRefund.setVisibility(View.GONE);
            }
        }

        // resourceStatus 为 1 时只读，不可保存
        if (resourceStatus == 1) {
            // Read-only mode hides save and disables the price, open-date, deposit and
            // minimum-term rows of all three sections. The refund rows stay clickable, and
            // RefundRuleFragment receives resourceStatus through its newInstance arguments.
            btnSave.setVisibility(View.GONE);
            relRuleDayAmount.setEnabled(false);
            relRuleDayMindate.setEnabled(false);
            relRuleDayOpendate.setEnabled(false);
            relRuleDayPrice.setEnabled(false);

            relRuleMonthAmount.setEnabled(false);
            relRuleMonthMindate.setEnabled(false);
            relRuleMonthOpendate.setEnabled(false);
            relRuleMonthPrice.setEnabled(false);

            relRuleHourAmount.setEnabled(false);
            relRuleHourMindate.setEnabled(false);
            relRuleHourOpendate.setEnabled(false);
            relRuleHourPrice.setEnabled(false);

        }
    }

    /**
     * 初始数据
     */
    private void initOptionLists() {
        // These labels must match the strings that onChoose compares against and strips. "时间不限"
        // and "正常工作日" select the open-date types, and "%" and "个月租金" are removed to get the stored
        // number.
        monthOpentimeList = new ArrayList<String>();
        hourOrDayOpentineext = new ArrayList<String>();
        monthDepositList = new ArrayList<String>();
        percentDepostList = new ArrayList<String>();
        monthOpentimeList.add("时间不限");
        hourOrDayOpentineext.add("时间不限");
        hourOrDayOpentineext.add("正常工作日");

        // Percentage choices for the day and hour deposits. onChoose keeps only the digits, for
        // example "50".
        percentDepostList.add("15%");
        percentDepostList.add("50%");
        percentDepostList.add("100%");

        // Month deposit choices. onChoose keeps only the leading count, for example "2".
        monthDepositList.add("1个月租金");
        monthDepositList.add("2个月租金");
        monthDepositList.add("3个月租金");
    }

    /**
     * Must be called before the user saves, or the result is dropped.
     */
    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Price and minimum-term rows open a numeric dialog, open-date and deposit rows open a
        // choice popup, refund rows open a sub-fragment, and save validates and returns.
        switch (v.getId()) {
            case R.id.btn_title_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.rela_rule_day_price:
                String originPriceDay = tvRuleDayPrice.getText().toString();
                if (!TextUtils.isEmpty(originPriceDay)) {
                    // Recovers the bare number by dropping the three-character unit "元/天". For
                    // example, "120元/天" has 6 characters, so substring(0, 3) gives "120", and the
                    // dialog opens with the value shown.
                    dayRentalPrice = originPriceDay.substring(0, originPriceDay.length() - 3);
                }
                // Type 0 uses the second input box, and code 1 makes the confirm handler store
                // into dayRentalPrice.
                showInputDialog(0, 1, "日租价格", dayRentalPrice, "元/天", tvRuleDayPrice);
                break;
            case R.id.rela_rule_day_opendate:
                // Code 1 tells onChoose to update the daily open-date fields. "时间不限" is passed as
                // the current choice only when the stored type is "0".
                popup = new IndexedChoicePopup(getActivity(), "开放时间", hourOrDayOpentineext, PriceRuleFragment.this,
                        tvRuleDayOpendate, 1, "0".equals(dayOpenDateType) ? "时间不限" : "");
                popup.showAtLocation(relRuleDayOpendate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_rule_day_amount:
                // Code 4 routes the chosen percentage to dayDepositPercent. The current value is
                // passed with "%" appended, for example "15%", so it matches a list entry.
                popup = new IndexedChoicePopup(getActivity(), "订金", percentDepostList, PriceRuleFragment.this,
                        tvRuleDayAmount, 4, dayDepositPercent + "%");
                popup.showAtLocation(relRuleDayAmount, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_rule_day_mindate:
                String originMinDateDay = tvRuleDayMindate.getText().toString();
                if (!TextUtils.isEmpty(originMinDateDay)) {
                    // Drops the one-character unit "天"; for example, "3天" becomes "3".
                    dayRentalMin = originMinDateDay.substring(0, originMinDateDay.length() - 1);
                }
                // Type 1 uses the first input box, and code 4 stores into dayRentalMin.
                showInputDialog(1, 4, "最短起租", dayRentalMin, "天", tvRuleDayMindate);
                break;
            case R.id.rela_rule_day_refund:
                FragmentManager fragmentManager1 = getFragmentManager();
                // A fragment already registered under "refund_rule" is reused as is; only a newly
                // created one receives rule type 1 and the daily requirements. The listener is set
                // on every click so that onRuleConfirmed gets the result.
                Fragment fragment1 = fragmentManager1.findFragmentByTag("refund_rule");
                if (null == fragment1) {
                    fragment1 = RefundRuleFragment.newInstance(1, resourceStatus, dayRefundAllRequires,
                            dayRefundBeforeRequires, dayRefundAfterRequires);
                }
                ((RefundRuleFragment) fragment1).setRefundRuleListener(this);
                // Shown in the activity's content container under the shared "refund_rule" tag.
                CommonUtils.replaceFragment(fragmentManager1, android.R.id.content, "refund_rule", fragment1);
                break;
            case R.id.rela_rule_month_price:
                String originPriceMonth = tvRuleMonthPrice.getText().toString();
                if (!TextUtils.isEmpty(originPriceMonth)) {
                    // Drops the three-character "元/月"; for example, "3000元/月" becomes "3000".
                    monthRentalPrice = originPriceMonth.substring(0, originPriceMonth.length() - 3);
                }
                showInputDialog(0, 2, "月租价格", monthRentalPrice, "元/月", tvRuleMonthPrice);
                break;
            case R.id.rela_rule_month_opendate:
                // The month list holds a single option, and code 2 routes the result to the month
                // open-date fields.
                popup = new IndexedChoicePopup(getActivity(), "开放时间", monthOpentimeList, PriceRuleFragment.this,
                        tvRuleMonthOpendate, 2, "0".equals(monthOpenDateType) ? "时间不限" : "");
                popup.showAtLocation(relRuleMonthOpendate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_rule_month_amount:
                popup = new IndexedChoicePopup(getActivity(), "订金", monthDepositList, PriceRuleFragment.this,
                        tvRuleMonthAmount, 5, monthDepositPercent + "个月租金");
                popup.showAtLocation(relRuleMonthAmount, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_rule_month_mindate:
                String originMinDateMonth = tvRuleMonthMindate.getText().toString();
                if (!TextUtils.isEmpty(originMinDateMonth)) {
                    // Drops the two-character "个月"; for example, "6个月" becomes "6".
                    monthRentalMin = originMinDateMonth.substring(0, originMinDateMonth.length() - 2);
                }
                showInputDialog(1, 5, "最短起租", monthRentalMin, "个月", tvRuleMonthMindate);
                break;
            case R.id.rela_rule_month_refund:
                FragmentManager fragmentManager2 = getFragmentManager();
                Fragment fragment2 = fragmentManager2.findFragmentByTag("refund_rule");
                if (null == fragment2) {
                    // Rule type 2 selects the monthly fields in onRuleConfirmed.
                    fragment2 = RefundRuleFragment.newInstance(2, resourceStatus, monthRefundAllRequires,
                            monthRefundBeforeRequires, monthRefundAfterRequires);
                }
                ((RefundRuleFragment) fragment2).setRefundRuleListener(this);
                CommonUtils.replaceFragment(fragmentManager2, android.R.id.content, "refund_rule", fragment2);
                break;
            case R.id.rela_rule_hour_price:
                String originPriceHour = tvRuleHourPrice.getText().toString();
                if (!TextUtils.isEmpty(originPriceHour)) {
                    // Drops the four-character "元/小时". For example, "30元/小时" has 7 characters, so
                    // substring(0, 3) gives "30".
                    hourRentalPrice = originPriceHour.substring(0, originPriceHour.length() - 4);
                }
                showInputDialog(0, 3, "时租价格", hourRentalPrice, "元/小时", tvRuleHourPrice);
                break;
            case R.id.rela_rule_hour_opendate:
                popup = new IndexedChoicePopup(getActivity(), "开放时间", hourOrDayOpentineext, PriceRuleFragment.this,
                        tvRuleHourOpendate, 3, "0".equals(hourOpenDateType) ? "时间不限" : "");
                popup.showAtLocation(relRuleHourOpendate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_rule_hour_amount:
                popup = new IndexedChoicePopup(getActivity(), "订金", percentDepostList, PriceRuleFragment.this,
                        tvRuleHourAmount, 6, hourDepositPercent + "%");
                popup.showAtLocation(relRuleHourAmount, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rela_rule_hour_mindate:
                String originMinDateHour = tvRuleHourMindate.getText().toString();
                if (!TextUtils.isEmpty(originMinDateHour)) {
                    // Drops the three-character "个小时"; for example, "2个小时" becomes "2".
                    hourRentalMin = originMinDateHour.substring(0, originMinDateHour.length() - 3);
                }
                showInputDialog(1, 6, "最短起租", hourRentalMin, "个小时", tvRuleHourMindate);
                break;
            case R.id.rela_rule_hour_refund:
                FragmentManager fragmentManager3 = getFragmentManager();
                Fragment fragment3 = fragmentManager3.findFragmentByTag("refund_rule");
                if (null == fragment3) {
                    // Rule type 3 selects the hourly fields in onRuleConfirmed.
                    fragment3 = RefundRuleFragment.newInstance(3, resourceStatus, hourRefundAllRequires,
                            hourRefundBeforeRequires, hourRefundAfterRequires);
                }
                ((RefundRuleFragment) fragment3).setRefundRuleListener(this);
                CommonUtils.replaceFragment(fragmentManager3, android.R.id.content, "refund_rule", fragment3);
                break;
            case R.id.btn_price_rule_save:
                // Only visible sections are checked, in day, month, hour order, and checking stops
                // at the first gap. The toast names the gap, and break leaves the switch without
                // saving or closing.
                if (layRuleDay.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(dayRentalPrice)) {
                        CommonUtils.showToast(getActivity(), "请输入日租价格");
                        break;
                    }
                    if (TextUtils.isEmpty(dayOpenDateType)) {
                        CommonUtils.showToast(getActivity(), "请选择日租开放时间");
                        break;
                    }
                    if (TextUtils.isEmpty(dayDepositPercent)) {
                        CommonUtils.showToast(getActivity(), "请选择日租订金");
                        break;
                    }
                    if (TextUtils.isEmpty(dayRentalMin)) {
                        CommonUtils.showToast(getActivity(), "请输入日租最短起租时间");
                        break;
                    }
                    // Refund rules are required only when refundType is 1, and only the
                    // all-requires value is checked.
                    if (refundType == 1 && TextUtils.isEmpty(dayRefundAllRequires)) {
                        CommonUtils.showToast(getActivity(), "请完善日租退款规则");
                        break;
                    }
                }

                // No open-date check is needed here, because refreshViews forces monthOpenDateType
                // to "0" whenever month is selected.
                if (layRuleMonth.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(monthRentalPrice)) {
                        CommonUtils.showToast(getActivity(), "请输入月租价格");
                        break;
                    }
                    if (TextUtils.isEmpty(monthDepositPercent)) {
                        CommonUtils.showToast(getActivity(), "请选择月租订金");
                        break;
                    }
                    if (TextUtils.isEmpty(monthRentalMin)) {
                        CommonUtils.showToast(getActivity(), "请输入月租最短起租时间");
                        break;
                    }
                    if (refundType == 1 && TextUtils.isEmpty(monthRefundAllRequires)) {
                        CommonUtils.showToast(getActivity(), "请完善月租退款规则");
                        break;
                    }
                }
                if (layRuleHour.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(hourRentalPrice)) {
                        CommonUtils.showToast(getActivity(), "请输入时租价格");
                        break;
                    }
                    if (TextUtils.isEmpty(hourOpenDateType)) {
                        CommonUtils.showToast(getActivity(), "请选择时租开放时间");
                        break;
                    }
                    if (TextUtils.isEmpty(hourDepositPercent)) {
                        CommonUtils.showToast(getActivity(), "请选择时租订金");
                        break;
                    }
                    if (TextUtils.isEmpty(hourRentalMin)) {
                        CommonUtils.showToast(getActivity(), "请输入时租最短起租时间");
                        break;
                    }
                    if (refundType == 1 && TextUtils.isEmpty(hourRefundAllRequires)) {
                        CommonUtils.showToast(getActivity(), "请完善时租退款规则");
                        break;
                    }
                }
                // Reached only when every visible section has passed its checks.
                if (null != resultListener) {
                    resultListener.onIntent(buildResultIntent());
                }
                // Closes this screen whether or not a listener was set.
                getFragmentManager().popBackStack();

                break;

            default:
                break;
        }

    }

    /**
     * Uses the same keys as the newInstance arguments. Fields of hidden sections are included as
     * they are, possibly null.
     */
    private Intent buildResultIntent() {
        Intent intent = new Intent();

        intent.putExtra("hourRentalPrice", hourRentalPrice);
        intent.putExtra("hourOpenDateType", hourOpenDateType);
        intent.putExtra("hourOpenTime", hourOpenTime);
        intent.putExtra("hourDepositPercent", hourDepositPercent);
        intent.putExtra("hourRentalMin", hourRentalMin);
        intent.putExtra("hourRefundAllRequires", hourRefundAllRequires);
        intent.putExtra("hourRefundBeforeRequires", hourRefundBeforeRequires);
        intent.putExtra("hourRefundAfterRequires", hourRefundAfterRequires);
        intent.putExtra("dayRentalPrice", dayRentalPrice);
        intent.putExtra("dayOpenDateType", dayOpenDateType);
        intent.putExtra("dayOpenTime", dayOpenTime);
        intent.putExtra("dayDepositPercent", dayDepositPercent);
        intent.putExtra("dayRentalMin", dayRentalMin);
        intent.putExtra("dayRefundAllRequires", dayRefundAllRequires);
        intent.putExtra("dayRefundBeforeRequires", dayRefundBeforeRequires);
        intent.putExtra("dayRefundAfterRequires", dayRefundAfterRequires);
        intent.putExtra("monthRentalPrice", monthRentalPrice);
        intent.putExtra("monthOpenDateType", monthOpenDateType);
        intent.putExtra("monthOpenTime", monthOpenTime);
        intent.putExtra("monthDepositPercent", monthDepositPercent);
        intent.putExtra("monthRentalMin", monthRentalMin);
        intent.putExtra("monthRefundAllRequires", monthRefundAllRequires);
        intent.putExtra("monthRefundBeforeRequires", monthRefundBeforeRequires);
        intent.putExtra("monthRefundAfterRequires", monthRefundAfterRequires);

        return intent;
    }

    /**
     * type picks the input box (1 for the first, anything else for the second). button is the code
     * the confirm handler uses to pick a field: 1–3 for the day, month and hour prices, 4–6 for
     * the day, month and hour minimum terms. targetView receives the value plus unit on confirm.
     */
    private void showInputDialog(int type, final int button, final String title, final String originMoney, String unit,
                                 final TextView targetView) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflate = getActivity().getLayoutInflater();
        View view = inflate.inflate(R.layout.z_building_number_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_build_number_title);

        final EditText edText = (EditText) view.findViewById(R.id.edit_building_number_start);
        final View view_horizontal = view.findViewById(R.id.view_building_number_horizontal);
        final EditText edText2 = (EditText) view.findViewById(R.id.edit_building_number_end);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_build_number_unit);
        // The chosen box is prefilled with the current value, which may be null on first entry.
        if (type == 1) {
            edText.setVisibility(View.VISIBLE);
            edText2.setVisibility(View.GONE);
            edText.setText(originMoney);

        } else {
            edText.setVisibility(View.GONE);
            edText2.setVisibility(View.VISIBLE);
            edText2.setText(originMoney);
        }

        // The divider between the two boxes is hidden, because only one box is shown.
        view_horizontal.setVisibility(View.GONE);
        tvTitle.setText(title);
        tvUnit.setText(unit);

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel1);
        // Cancel only dismisses the dialog, so the fields and labels stay unchanged.
        btn_cancel.setOnClickListener(new OnDismissClickListener(dialog));

        final String unitStr = unit;
        Button btn_confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        // Confirm validates the input, writes the field selected by button, and updates
        // targetView.
        btn_confirm.setOnClickListener(new OnConfirmClickListener(type, edText2, edText, title, button,
                targetView, unitStr, dialog));

        dialog.setContentView(view);
        // The back key can dismiss the dialog without saving.
        dialog.setCancelable(true);
        dialog.show();

    }

    @Override
    public void onChoose(int button, String option) {
        switch (button) {
            case 1:
                // Options other than the two known labels leave both fields unchanged.
                if (!TextUtils.isEmpty(option) && option.equals("时间不限")) {
                    dayOpenDateType = "0";
                    dayOpenTime = "";
                } else if (!TextUtils.isEmpty(option) && option.equals("正常工作日")) {
                    dayOpenDateType = "1";
                    dayOpenTime = "0:00-23:59";
                }
                break;
            case 2:
                // Handles both labels, although the month popup list offers only "时间不限".
                if (!TextUtils.isEmpty(option) && option.equals("时间不限")) {
                    monthOpenDateType = "0";
                    monthOpenTime = "";
                } else if (!TextUtils.isEmpty(option) && option.equals("正常工作日")) {
                    monthOpenDateType = "1";
                    monthOpenTime = "0:00-23:59";
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(option) && option.equals("时间不限")) {
                    hourOpenDateType = "0";
                    hourOpenTime = "";
                } else if (!TextUtils.isEmpty(option) && option.equals("正常工作日")) {
                    hourOpenDateType = "1";
                    hourOpenTime = "0:00-23:59";
                }
                break;
            case 4:
                // "50%" is stored as "50" and displayed with the percent sign.
                dayDepositPercent = option.replaceAll("%", "");
                tvRuleDayAmount.setText("订单总价的" + option + "作为订金，线上支付时生效");
                break;
            case 5:
                // "2个月租金" is stored as "2".
                monthDepositPercent = option.replaceAll("个月租金", "");
                tvRuleMonthAmount.setText(option + "作为位订金，线上支付时生效");
                break;
            case 6:
                // Same handling as the daily deposit; for example, "100%" becomes "100".
                hourDepositPercent = option.replaceAll("%", "");
                tvRuleHourAmount.setText("订单总价的" + option + "作为订金，线上支付时生效");
                break;

            default:
                break;
        }

    }

    /**
     * Handler for the dialog's cancel button; it only closes the dialog.
     */
    private class OnDismissClickListener implements View.OnClickListener {
        private Dialog dialog;

        public OnDismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }

    }

    /**
     * Keeps the dialog's inputs and target, so a click can read the active box and write the
     * matching field and label.
     */
    private class OnConfirmClickListener implements View.OnClickListener {
        private EditText edText, edText2;
        private String title, unitStr;
        private int button, type;

        private Dialog dialog;
        private TextView tv;

        public OnConfirmClickListener(int type, EditText edText2, EditText edText, String title, int button,
                                      TextView tv, String unitStr, Dialog dialog) {
            this.type = type;
            this.edText2 = edText2;
            this.edText = edText;
            this.title = title;
            this.button = button;
            this.tv = tv;
            this.unitStr = unitStr;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // type 为 1 时输入在第一个输入框，否则在第二个
            String str = (type == 1 ? edText : edText2).getText().toString().trim();
            // Empty or whitespace-only input keeps the dialog open and shows a toast built from
            // the title.
            if (TextUtils.isEmpty(str)) {
                CommonUtils.showToast(getActivity(), "请输入" + title);
                return;
            }
            // The codes match the button arguments given in the showInputDialog calls in onClick.
            switch (button) {
                case 1:
                    dayRentalPrice = str;
                    break;
                case 2:
                    monthRentalPrice = str;
                    break;
                case 3:
                    hourRentalPrice = str;
                    break;
                case 4:
                    dayRentalMin = str;
                    break;
                case 5:
                    monthRentalMin = str;
                    break;
                case 6:
                    hourRentalMin = str;
                    break;

                default:
                    break;
            }
            // The label gets the value plus its unit; for example, "80" and "元/天" give "80元/天".
            // The matching onClick case later strips the unit back off.
            tv.setText(str + unitStr);
            // Dismissed only after a non-empty value has been stored.
            dialog.dismiss();
        }

    }

    @Override
    public void onRuleConfirmed(int roomRuleType, String refundAllRequires, String refundBeforeRequires,
                                String refundAfterRequires) {
        // Logs the received values at error level.
        Logger.logError(roomRuleType + "==" + refundAllRequires + "**" + refundBeforeRequires + "&&" + refundAfterRequires);
        // roomRuleType matches the first argument given to RefundRuleFragment.newInstance in
        // onClick: 1 is day, 2 is month and 3 is hour. Other values are ignored.
        switch (roomRuleType) {
            case 1:
                dayRefundAllRequires = refundAllRequires;
                dayRefundBeforeRequires = refundBeforeRequires;
                dayRefundAfterRequires = refundAfterRequires;
                break;
            case 2:
                monthRefundAllRequires = refundAllRequires;
                monthRefundBeforeRequires = refundBeforeRequires;
                monthRefundAfterRequires = refundAfterRequires;
                break;
            case 3:
                hourRefundAllRequires = refundAllRequires;
                hourRefundBeforeRequires = refundBeforeRequires;
                hourRefundAfterRequires = refundAfterRequires;
                break;
            default:
                break;
        }

    }


}
