/*
 * Shows a dialog holding four strings passed in as arguments, with a radio group choosing which
 * one the content view displays. newInstance stores the strings in the arguments bundle, onCreate
 * copies them into fields, and onCreateView builds the untitled dialog, wires the close link and
 * the radio listener, then checks the first button so its text shows at once. Tapping the close
 * link dismisses the dialog.
 */
package com.braberel.xbg.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braberel.xbg.R;

public class FacilityDialogFragment extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View rootView;
	
	private TextView closeView;
	private RadioGroup facilityGroup;
	private TextView contentView;
	
	/**
	 * Copied from the arguments in onCreate; they stay null without an arguments bundle, and the
	 * content view then shows empty text.
	 */
	private String resource;
	private String traffic;
	private String surrounding;
	private String other;
	
	/**
	 * 实例化FacilityDialogFragment
	 * 
	 * @return
	 */
	public static FacilityDialogFragment newInstance(String resource, String traffic, String surrounding, String other) {
		FacilityDialogFragment facilityDialogFragment = new FacilityDialogFragment();
		
		// Going through the arguments bundle lets the platform hand the same strings back when it
		// re-creates the fragment.
		Bundle args = new Bundle();
		args.putString("resource", resource);
		args.putString("traffic", traffic);
		args.putString("surrounding", surrounding);
		args.putString("other", other);
		facilityDialogFragment.setArguments(args);
		
		return facilityDialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			resource = bundle.getString("resource");
			traffic = bundle.getString("traffic");
			surrounding = bundle.getString("surrounding");
			other = bundle.getString("other");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.facility_dialog_fragment, container, false);

		// 无标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置dialog的背景
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_fragment);

		closeView = (TextView) rootView.findViewById(R.id.tv_facility_fragment_close);
		closeView.setOnClickListener(this);
		
		facilityGroup = (RadioGroup) rootView.findViewById(R.id.group_facility);
		facilityGroup.setOnCheckedChangeListener(this);
		
		contentView = (TextView) rootView.findViewById(R.id.tv_facility_fragment_content);
		
		RadioButton firstButton = (RadioButton) rootView.findViewById(R.id.radio_one);
		// The radio listener is attached before this, so checking the button fires
		// onCheckedChanged and shows resource; in the other order the content would stay blank
		// until the user picks a button.
		firstButton.setChecked(true);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_facility_fragment_close:
			getDialog().dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each known button id shows its own string; any other id leaves the content unchanged.
		switch (checkedId) {
		case R.id.radio_one:
			contentView.setText(resource);
			break;
		case R.id.radio_two:
			contentView.setText(traffic);
			break;
		case R.id.radio_three:
			contentView.setText(surrounding);
			break;
		default:
			break;
		}
	}

}
