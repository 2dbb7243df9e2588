/*
 * Lets the user enter a building's city and street address, prefilled from a Baidu location fix,
 * and hands the joined text back through an InfoCallback. newInstance stores the flag in the
 * arguments, onCreate reads it back, and onCreateView inflates the view once but starts a fresh
 * LocationClient on every call. BuildingLocationListener writes into both inputs and the floor
 * field whenever a fix arrives. onClick later reads those inputs plus floor, and onDestroy stops
 * the client.
 */
package com.braberel.lessor.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

public class BuildingAddressFragment extends Fragment implements
		OnClickListener {
	private View rootView;
	private Button backButton;
	private TextView titleView;
	private EditText cityInput;
	private EditText addressInput;
	private Button confirmButton;
	/**
	 * Value chosen by the creator and passed back unchanged as the first callback argument, so the
	 * receiver can tell which field was filled.
	 */
	private int flag;
	private InfoInputCallbacks.InfoCallback callback;

	/**
	 * Replaced on every onCreateView; onDestroy stops only the client held at that moment.
	 */
	private LocationClient locationClient;
	/**
	 * Floor from the last location fix; it stays null until a fix arrives and is sent as the third
	 * callback argument.
	 */
	private String floor;

	public static BuildingAddressFragment newInstance(int flag) {
		BuildingAddressFragment fragment = new BuildingAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = getArguments().getInt("flag");
	}

	public void setCallback(InfoInputCallbacks.InfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built once and kept, so coming back to this fragment from the back stack keeps
		// the text already typed.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.z_building_address_fragment,
					container, false);

			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);

			titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleView.setText("大楼地址");

			cityInput = (EditText) rootView
					.findViewById(R.id.edit_building_city);
			addressInput = (EditText) rootView
					.findViewById(R.id.edit_building_address);

			confirmButton = (Button) rootView
					.findViewById(R.id.btn_building_address_confirm);
			confirmButton.setOnClickListener(this);
		}
		// The previous client is stopped before a new one is made, so two clients do not both keep
		// writing into the same inputs.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// "all" asks for the province, city, district and street fields that the listener reads.
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		locationClient.setLocOption(option);
		locationClient.start();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			getFragmentManager().popBackStack();
		} else if (v == confirmButton) {
			String city = cityInput.getText().toString();
			String address = addressInput.getText().toString();
			if (TextUtils.isEmpty(city)) {
				CommonUtils.showCenteredToast(getActivity(), "房源所在城市不能为空");
			} else if (TextUtils.isEmpty(address)) {
				CommonUtils.showCenteredToast(getActivity(), "楼宇地址不能为空");
			} else {
				// Without a callback the text is not delivered and the screen stays open.
				if (callback != null) {
					// Spaces are stripped from both parts before joining, so the listener's
					// double-space separators vanish: "A  B  C" and "D  12" become "ABCD12".
					callback.onInfoEntered(flag, (city.replaceAll(" ", ""))
							+ (address.replaceAll(" ", "")), floor);
					getFragmentManager().popBackStack();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	public class BuildingLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String province = location.getProvince();
				String city = location.getCity();
				String district = location.getDistrict();
				String street = location.getStreet();
				location.getAddrStr();
				String streetNum = location.getStreetNumber();
				floor = location.getFloor();
				// Each fix overwrites the city text the user typed. The address is replaced only
				// when street is non-empty, so a fix without a street keeps the current address.
				cityInput.setText(province + "  " + city + "  " + district);
				if (!TextUtils.isEmpty(street)) {
					addressInput.setText(street + "  " + streetNum);
				}
			}

		}
	}

	/**
	 * Field initializer runs at construction, so the listener exists before onCreateView registers
	 * it.
	 */
	private BuildingLocationListener locationListener = new BuildingLocationListener();

}
