/*
 * Shows the confirmation screen after an order is paid, built from a string map passed in the
 * arguments. onCreate copies the map's entries into fields; onCreateView inflates the layout once,
 * and updateViews writes the fields into it each time the view is created. A click can close the
 * host activity, open the order detail screen, open the chat fragment with the landlord, or offer
 * to call a landlord number. The first two actions work only when the host is OrderPayActivity or
 * SearchDetailActivity.
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderDetailActivity;
import com.braberel.xbg.activity.OrderPayActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.utils.CommonUtils;

import java.util.HashMap;

public class PaySuccessFragment extends BaseFragment
    implements android.view.View.OnClickListener
{
    private String address;
    private String addressExtra;
    private String buildingName;
    private TextView buildingText;
    /**
     * Kept whole so that the detail screen receives every entry, not only those copied into
     * fields.
     */
    private HashMap<String, String> infoMap;
    private String lessor;
    private String leaseType;
    private String lessorMobile;
    private TextView lessorMobileText;
    private String lessorName;
    private TextView lessorText;
    private String lessorTel;
    private TextView lessorTelText;
    private TextView nameText;
    private LinearLayout noteLayout;
    private String orderNumber;
    private TextView orderText;
    /**
     * Picks between the two closing notes when oneLine is false: 2 selects one, and any other
     * value, including the default 0, selects the other.
     */
    private int flag;
    /**
     * When true, its own closing note is shown and flag is ignored; it defaults to false.
     */
    private boolean oneLine;
    private String paySuccessTitle;
    private String resourceCode;
    private View rootView;
    private TextView successMsgText;
    private String resourceTitle;
    private String resourceName;
    private String houseNum;
    private RelativeLayout layout;
    private String leaseResType;
    private Button titleLeftButton;
    private TextView titleText;
    private TextView addressText;
    private TextView houseNameText;

    public PaySuccessFragment()
    {
    }

    /**
     * Wraps the map in SerializableMap so it can go into the Bundle; the keys "lizableMap", "flag"
     * and "isOneline" must match those read in onCreate.
     */
    public static PaySuccessFragment newInstance(HashMap<String, String> hashmap, int i, boolean flag1)
    {
        PaySuccessFragment paysuccessfragment = new PaySuccessFragment();
        Bundle bundle = new Bundle();
        SerializableMap serializablemap = new SerializableMap();
        serializablemap.setMap(hashmap);
        bundle.putSerializable("lizableMap", serializablemap);
        bundle.putInt("flag", i);
        bundle.putBoolean("isOneline", flag1);
        paysuccessfragment.setArguments(bundle);
        return paysuccessfragment;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The saved-state parameter is reused to hold the arguments, so saved state is not read
        // after the super call.
        bundle = getArguments();
        if(bundle != null)
        {
            SerializableMap serializablemap = (SerializableMap)bundle.getSerializable("lizableMap");
            flag = bundle.getInt("flag");
            oneLine = bundle.getBoolean("isOneline", false);
            if(serializablemap != null)
            {
                infoMap = serializablemap.getMap();
                // A key missing from the map leaves its field null. setText then shows empty text,
                // but the concatenated rows show the word "null".
                if(infoMap != null)
                {
                    resourceCode = infoMap.get("resourceCode");
                    paySuccessTitle = infoMap.get("paySuccessTitle");
                    resourceTitle = infoMap.get("resourceTitle");
                    leaseResType = infoMap.get("leaseResType");
                    resourceName = infoMap.get("resourceName");
                    orderNumber = infoMap.get("orderNumber");
                    buildingName = infoMap.get("buildingName");
                    address = infoMap.get("address");
                    houseNum = infoMap.get("houseNum");
                    addressExtra = infoMap.get("addressExtraString");
                    lessorName = infoMap.get("lessorName");
                    lessorMobile = infoMap.get("lessorMobile");
                    lessorTel = infoMap.get("lessorTel");
                    lessor = infoMap.get("lessor");
                    leaseType = infoMap.get("leaseType");
                }
            }
        }
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Views are looked up once and kept. updateViews still runs on every call, so a fragment
        // returning from the back stack shows the current field values.
        if(rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.pay_success_fragment, viewgroup, false);
            titleLeftButton = (Button)rootView.findViewById(R.id.btn_title_left);
            titleLeftButton.setVisibility(View.VISIBLE);
            titleLeftButton.setOnClickListener(this);
            titleText = (TextView)rootView.findViewById(R.id.tv_top_title);
            successMsgText = (TextView)rootView.findViewById(R.id.tv_pay_success_msg);
            layout = (RelativeLayout)rootView.findViewById(R.id.rela_paysuccess_hour_detail);
            layout.setOnClickListener(this);
            houseNameText = (TextView)rootView.findViewById(R.id.tv_paysuccess_house_name);
            orderText = (TextView)rootView.findViewById(R.id.tv_paysuccess_orderno);
            buildingText = (TextView)rootView.findViewById(R.id.tv_paysuccess_building);
            addressText = (TextView)rootView.findViewById(R.id.tv_paysuccess_address);
            lessorText = (TextView)rootView.findViewById(R.id.tv_paysuccess_landlord);
            lessorText.setOnClickListener(this);
            lessorTelText = (TextView)rootView.findViewById(R.id.tv_paysuccess_landlordtel);
            lessorTelText.setOnClickListener(this);
            lessorMobileText = (TextView)rootView.findViewById(R.id.tv_paysuccess_landlordmobile);
            lessorMobileText.setOnClickListener(this);
            noteLayout = (LinearLayout)rootView.findViewById(R.id.lay_pay_success_note);
            nameText = (TextView)rootView.findViewById(R.id.tv_paysuccess_fragment_name);
        }
        updateViews();
        return rootView;
    }

    private void updateViews()
    {
        titleText.setText(paySuccessTitle);
        // Fixed text goes before and after the title; a null title appears as "null" between them.
        successMsgText.setText((new StringBuilder("\u606D\u559C\u60A8\uFF0C")).append(paySuccessTitle).append("\uFF01").toString());
        // With a building name the row reads the title followed by the name in brackets, so "Room
        // A" and "Tower" give "Room A(Tower)"; without one, only the title is shown.
        if(!TextUtils.isEmpty(buildingName))
            houseNameText.setText((new StringBuilder(String.valueOf(resourceTitle))).append("(").append(buildingName).append(")").toString());
        else
            houseNameText.setText(resourceTitle);
        orderText.setText((new StringBuilder("\u8BA2\u5355\u53F7\uFF1A ")).append(orderNumber).toString());
        buildingText.setText(CommonUtils.getOfficeTypeName(leaseResType));
        // No separator is placed between address and house number: "Main St", "12" and "Suite"
        // give "Main St12 - Suite".
        addressText.setText((new StringBuilder(String.valueOf(address))).append(houseNum).append(" - ").append(resourceName).toString());
        lessorText.setText(lessorName);
        lessorTelText.setText(lessorTel);
        lessorMobileText.setText(lessorMobile);
        // The nickname comes from the app-wide cached user object and goes in front of whichever
        // closing note is chosen below.
        String s = App.getInstance().getCacheObject().getNickName();
        // oneLine takes precedence over flag: after setting its note the method returns early.
        if(oneLine)
        {
            nameText.setText((new StringBuilder(String.valueOf(s))).append(" \uFF0C\u8BF7\u6839\u636E\u5165\u4F4F\u65F6\u95F4\u5B89\u6392\u597D\u76F8\u5173\u884C\u7A0B\uFF0C\u5982\u4E0D\u80FD\u6309\u65F6\u529E\u7406\u5165\u4F4F\uFF0C\u8BF7\u53CA\u65F6\u8054\u7CFB\u5BA2\u670D\u6216\u623F\u4E1C\u8FDB\u884C\u534F\u5546").toString());
            return;
        }
        if(flag == 2)
            nameText.setText((new StringBuilder(String.valueOf(s))).append(" \uFF0C\u7A0D\u540E\u623F\u4E1C\u5C06\u4F1A\u4E0E\u60A8\u53D6\u5F97\u8054\u7CFB\uFF0C\u4EE5\u4FBF\u8FDB\u4E00\u6B65\u786E\u8BA4\u5165\u4F4F\u4FE1\u606F\uFF0C\u8BF7\u4FDD\u6301\u624B\u673A\u7545\u901A\uFF08\u60A8\u4E5F\u53EF\u4EE5\u901A\u8FC7\u4E0A\u65B9\u7684\u8054\u7CFB\u65B9\u5F0F\u4E0E\u623F\u4E1C\u76F4\u63A5\u53D6\u5F97\u8054\u7CFB\uFF09").toString());
        else
            nameText.setText((new StringBuilder(String.valueOf(s))).append(" \uFF0C\u7A0D\u540E\u5BA2\u670D\u5C06\u4F1A\u4E0E\u60A8\u53D6\u5F97\u8054\u7CFB\uFF0C\u4EE5\u4FBF\u8FDB\u4E00\u6B65\u786E\u8BA4\u5165\u4F4F\u4FE1\u606F\uFF0C\u8BF7\u4FDD\u6301\u624B\u673A\u7545\u901A\uFF08\u60A8\u4E5F\u53EF\u4EE5\u901A\u8FC7\u4E0A\u65B9\u7684\u8054\u7CFB\u65B9\u5F0F\u4E0E\u623F\u4E1C\u76F4\u63A5\u53D6\u5F97\u8054\u7CFB\uFF09").toString());
    }

    public void onIntent(Intent intent)
    {
    }

    public void onClick(View view)
    {
        Activity activity = getActivity();
        switch(view.getId())
        {
        case R.id.btn_title_left:
            // -1 is Activity.RESULT_OK, returned to whatever started OrderPayActivity.
            // SearchDetailActivity is only finished, and any other host ignores the click.
            if(activity instanceof OrderPayActivity)
            {
                OrderPayActivity orderpayactivity = (OrderPayActivity)activity;
                orderpayactivity.setResult(-1);
                orderpayactivity.finish();
                break;
            }
            if(activity instanceof SearchDetailActivity)
                ((SearchDetailActivity)activity).finish();
            break;

        case R.id.rela_paysuccess_hour_detail:
            // Both hosts open OrderDetailActivity with the full info map under "sMap" and the
            // order number under "orderNum"; only the context differs.
            if(activity instanceof OrderPayActivity)
            {
                OrderPayActivity orderpayactivity1 = (OrderPayActivity)activity;
                Intent intent = new Intent();
                SerializableMap serializablemap = new SerializableMap();
                serializablemap.setMap(infoMap);
                intent.putExtra("sMap", serializablemap);
                intent.putExtra("orderNum", orderNumber);
                intent.setClass(orderpayactivity1, OrderDetailActivity.class);
                startActivity(intent);
                break;
            }
            if(activity instanceof SearchDetailActivity)
            {
                SearchDetailActivity searchdetailactivity = (SearchDetailActivity)activity;
                Intent intent = new Intent();
                SerializableMap serializablemap = new SerializableMap();
                serializablemap.setMap(infoMap);
                intent.putExtra("sMap", serializablemap);
                intent.putExtra("orderNum", orderNumber);
                intent.setClass(searchdetailactivity, OrderDetailActivity.class);
                startActivity(intent);
            }
            break;

        case R.id.tv_paysuccess_landlord:
        {
            FragmentManager fragmentmanager = getFragmentManager();
            // An existing fragment tagged "send_message" is reused. Otherwise a new one is built
            // from the nickname, resource code, order number, resource title and lease type, and
            // it is placed under that same tag.
            Fragment fragment = fragmentmanager.findFragmentByTag("send_message");
            if(fragment == null)
                fragment = MessageFragment.newInstance(App.getInstance().getCacheObject().getNickName(), resourceCode, orderNumber, resourceTitle, leaseType);
            CommonUtils.replaceFragment(fragmentmanager, android.R.id.content, "send_message", fragment);
            break;
        }

        case R.id.tv_paysuccess_landlordtel:
            // An empty or null number opens no dialog.
            if(!TextUtils.isEmpty(lessorTel))
                showCallDialog(lessorTel);
            break;

        case R.id.tv_paysuccess_landlordmobile:
            if(!TextUtils.isEmpty(lessorMobile))
                showCallDialog(lessorMobile);
            break;

        default:
            break;
        }
    }

    /**
     * Builds a dialog that shows the number, with a cancel button that only closes it and a call
     * button that is given the number. It is not cancelable, so a back press or a tap outside
     * leaves it open.
     */
    private void showCallDialog(String s)
    {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_style, null);
        ((TextView)view.findViewById(R.id.tv_dialog_msg)).setText(s);
        Button button = (Button)view.findViewById(R.id.btn_dialog_cancel);
        button.setText(R.string.btn_cancel);
        button.setOnClickListener(new CancelDialogListener(this, dialog));
        button = (Button)view.findViewById(R.id.btn_dialog_call);
        button.setText(R.string.call_phone);
        button.setOnClickListener(new CallClickListener(this, dialog, s));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }
}
