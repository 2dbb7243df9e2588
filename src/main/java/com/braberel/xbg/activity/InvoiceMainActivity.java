/*
 * Shows the invoice menu screen with a back button and two rows, each of which opens its own
 * fragment over the whole content area. A fragment already registered under its tag is reused;
 * otherwise a new one is created. Fragment results are sent back to the fragment named by the
 * sender tag.
 */
package com.braberel.xbg.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.fragment.InvoiceAddressFragment;
import com.braberel.xbg.fragment.InvoiceTitleFragment;
import com.braberel.xbg.utils.CommonUtils;

import callback.FragmentCallback;

import java.util.HashMap;

/**
 * 发票管理
 * 
 */
public class InvoiceMainActivity extends BaseActivity implements View.OnClickListener, FragmentCallback {
	private Button backButton;

	private TextView titleView;

	private RelativeLayout titleLayout;
	private RelativeLayout addressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_main);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("我的发票");

		titleLayout = (RelativeLayout) findViewById(R.id.rela_invoice_title);
		titleLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.rela_invoice_addr);
		addressLayout.setOnClickListener(this);
	}

	/**
	 * Each row looks up its fragment by tag and passes the found one, or a new instance, to
	 * replaceFragment under the same tag, so reopening a row reuses the earlier fragment.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_invoice_title:
			FragmentManager titleFragmentManager = getFragmentManager();
			Fragment titleFragment = titleFragmentManager.findFragmentByTag("invoice_title");
			CommonUtils.replaceFragment(titleFragmentManager, android.R.id.content, "invoice_title", titleFragment == null ? InvoiceTitleFragment.newInstance()
					: titleFragment);
			break;
		case R.id.rela_invoice_addr:
			FragmentManager addrFragmentManager = getFragmentManager();
			Fragment addrFragment = addrFragmentManager.findFragmentByTag("invoice_addr");
			CommonUtils.replaceFragment(addrFragmentManager, android.R.id.content, "invoice_addr", addrFragment == null ? InvoiceAddressFragment.newInstance()
					: addrFragment);
			break;
		case R.id.btn_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFragmentResult(String message, String fromTag) {
		Fragment fragment = getFragmentManager().findFragmentByTag(fromTag);
		if (fragment != null) {
			((BaseFragment) fragment).onMessage(message);
		}
	}

	@Override
	public void onFragmentResult(String message, String... extraData) {

	}

	@Override
	public void onFragmentResult(String message, HashMap<String, String> extraData) {

	}

}
