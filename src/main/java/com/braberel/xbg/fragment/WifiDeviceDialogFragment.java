/*
 * Shows a dialog of device checkboxes labelled from a string-array resource, checking those whose
 * labels match the tags passed in. newInstance stores the tags in the arguments, onCreate loads
 * the name array and reads the tags back, and onCreateView finds the boxes, labels them, collects
 * them into a list and then marks the matches. Tapping the close link dismisses the dialog.
 */
package com.braberel.xbg.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;
import java.util.List;

public class WifiDeviceDialogFragment extends DialogFragment implements View.OnClickListener {

	private View rootView;
	
	private TextView closeView;
	
	private CheckBox device1;
	private CheckBox device2;
	private CheckBox device3;
	private CheckBox device4;
	private CheckBox device5;
	private CheckBox device6;
	private CheckBox device7;
	private CheckBox device8;
	private CheckBox device9;
	private CheckBox device10;
	private CheckBox device11;
	private CheckBox device12;
	private CheckBox device13;
	private CheckBox device14;
	private CheckBox device15;
	private CheckBox device16;
	private CheckBox device17;
	private CheckBox device18;
	private CheckBox device19;
	private CheckBox device20;
	private CheckBox device21;
	private CheckBox device22;
	private CheckBox device23;
	private CheckBox device24;
	
	/**
	 * Read in onCreate; onCreateView reads indexes 1 to 23, so the array needs at least 24 entries
	 * or an ArrayIndexOutOfBoundsException follows.
	 */
	private String[] deviceNames;
	/**
	 * The boxes checkSelectedTags compares against; it is filled in onCreateView, which must run
	 * before that comparison.
	 */
	private List<CheckBox> deviceCheckBoxes = new ArrayList<CheckBox>();
	/**
	 * Null when no arguments or no tags array were given, in which case no box is checked.
	 */
	private String[] tags;
	
	/**
	 * 实例化WifiDeviceDialogFragment
	 * 
	 * @return
	 */
	public static WifiDeviceDialogFragment newInstance(String[] tags) {
		WifiDeviceDialogFragment wifiDeviceDialogFragment = new WifiDeviceDialogFragment();
		
		Bundle args = new Bundle();
		// Kept in the arguments bundle so the platform can return the same tags when it re-creates
		// the fragment.
		args.putStringArray("tags", tags);
		wifiDeviceDialogFragment.setArguments(args);
		
		return wifiDeviceDialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Loaded here because getResources needs the fragment attached, which holds by onCreate.
		deviceNames = getResources().getStringArray(R.array.device_name);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			tags = bundle.getStringArray("tags");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wifi_device_dialog_fragment, container, false);

		// 无标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置dialog的背景
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_fragment);
		
		closeView = (TextView) rootView.findViewById(R.id.tv_wifi_fragment_close);
		closeView.setOnClickListener(this);
	
		// Each id has to exist in wifi_device_dialog_fragment; a missing one yields null here and
		// a later call on that box throws.
		device1 = (CheckBox) rootView.findViewById(R.id.device_1);
		device2 = (CheckBox) rootView.findViewById(R.id.device_2);
		device3 = (CheckBox) rootView.findViewById(R.id.device_3);
		device4 = (CheckBox) rootView.findViewById(R.id.device_4);
		device5 = (CheckBox) rootView.findViewById(R.id.device_5);
		device6 = (CheckBox) rootView.findViewById(R.id.device_6);
		device7 = (CheckBox) rootView.findViewById(R.id.device_7);
		device8 = (CheckBox) rootView.findViewById(R.id.device_8);
		device9 = (CheckBox) rootView.findViewById(R.id.device_9);
		
		device10 = (CheckBox) rootView.findViewById(R.id.device_10);
		device11 = (CheckBox) rootView.findViewById(R.id.device_11);
		device12 = (CheckBox) rootView.findViewById(R.id.device_12);
		device13 = (CheckBox) rootView.findViewById(R.id.device_13);
		device14 = (CheckBox) rootView.findViewById(R.id.device_14);
		device15 = (CheckBox) rootView.findViewById(R.id.device_15);
		device16 = (CheckBox) rootView.findViewById(R.id.device_16);
		device17 = (CheckBox) rootView.findViewById(R.id.device_17);
		device18 = (CheckBox) rootView.findViewById(R.id.device_18);
		device19 = (CheckBox) rootView.findViewById(R.id.device_19);
		
		device20 = (CheckBox) rootView.findViewById(R.id.device_20);
		device21 = (CheckBox) rootView.findViewById(R.id.device_21);
		device22 = (CheckBox) rootView.findViewById(R.id.device_22);
		device23 = (CheckBox) rootView.findViewById(R.id.device_23);
		device24 = (CheckBox) rootView.findViewById(R.id.device_24);
		
		// Box n takes entry n of deviceNames, so device5 shows entry 5 and entry 0 is never used
		// as a label.
		device1.setText(deviceNames[1]);
		device2.setText(deviceNames[2]);
		device3.setText(deviceNames[3]);
		device4.setText(deviceNames[4]);
		device5.setText(deviceNames[5]);
		device6.setText(deviceNames[6]);
		device7.setText(deviceNames[7]);
		device8.setText(deviceNames[8]);
		device9.setText(deviceNames[9]);
		device10.setText(deviceNames[10]);
		device11.setText(deviceNames[11]);
		device12.setText(deviceNames[12]);
		device13.setText(deviceNames[13]);
		device14.setText(deviceNames[14]);
		device15.setText(deviceNames[15]);
		device16.setText(deviceNames[16]);
		device17.setText(deviceNames[17]);
		device18.setText(deviceNames[18]);
		device19.setText(deviceNames[19]);
		device20.setText(deviceNames[20]);
		device21.setText(deviceNames[21]);
		device22.setText(deviceNames[22]);
		device23.setText(deviceNames[23]);
		
		// Added in label order, after the labels are set, because matching compares the tags
		// against these texts.
		deviceCheckBoxes.add(device1);
		deviceCheckBoxes.add(device2);
		deviceCheckBoxes.add(device3);
		deviceCheckBoxes.add(device4);
		deviceCheckBoxes.add(device5);
		deviceCheckBoxes.add(device6);
		deviceCheckBoxes.add(device7);
		deviceCheckBoxes.add(device8);
		deviceCheckBoxes.add(device9);
		deviceCheckBoxes.add(device10);
		deviceCheckBoxes.add(device11);
		deviceCheckBoxes.add(device12);
		deviceCheckBoxes.add(device13);
		deviceCheckBoxes.add(device14);
		deviceCheckBoxes.add(device15);
		deviceCheckBoxes.add(device16);
		deviceCheckBoxes.add(device17);
		deviceCheckBoxes.add(device18);
		deviceCheckBoxes.add(device19);
		deviceCheckBoxes.add(device20);
		deviceCheckBoxes.add(device21);
		deviceCheckBoxes.add(device22);
		deviceCheckBoxes.add(device23);
		
		// Must run after labelling and listing, since it reads both the list and each box's text.
		checkSelectedTags();
		
		return rootView;
	}
	
	/**
	 * 选中已经选择的项
	 */
	private void checkSelectedTags() {
		// Each tag is compared with every listed box: a tag matching no label is ignored, and a
		// repeated tag just checks the same box again. For example, with two tags where only one
		// equals box 3's label, box 3 is the only box checked.
		if (tags != null && tags.length > 0) {
			for (String tag : tags) {
				for (CheckBox checkBox : deviceCheckBoxes) {
					// The tag is the receiver of equals, so the array must not contain null
					// entries or this throws NullPointerException.
					if (tag.equals(checkBox.getText()))
						checkBox.setChecked(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wifi_fragment_close:
			getDialog().dismiss();
			break;
		default:
			break;
		}
	}

}
