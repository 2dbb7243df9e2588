/*
 * Shows the registration service terms from a bundled HTML asset in a WebView, under a title bar
 * with a back button. A single shared instance is handed out, and each time its view is created it
 * inflates the layout, wires the back button and loads the page.
 */
package com.braberel.xbg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.braberel.xbg.R;

public class ProtocolFragment extends BaseFragment implements View.OnClickListener {

	private TextView titleView;
	private Button backButton;
	private WebView webView;

	private View rootView;
	/**
	 * Static, so the same fragment object is reused across every caller of getInstance.
	 */
	private static ProtocolFragment instance;

	/**
	 * Returns one shared fragment, creating it on the first call. Its rootView is cached only while
	 * the fragment's view exists.
	 */
	public static ProtocolFragment getInstance() {
		if (instance == null) {
			instance = new ProtocolFragment();
		}
		return instance;
	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// The view is inflated once per view lifecycle and released in onDestroyView.
		if (this.rootView == null) {
			this.rootView = paramLayoutInflater.inflate(
					R.layout.register_protocol, paramViewGroup, false);
			this.backButton = ((Button) this.rootView
					.findViewById(R.id.btn_title_left));
			this.backButton.setVisibility(View.VISIBLE);
			this.backButton.setOnClickListener(this);

			this.titleView = ((TextView) this.rootView
					.findViewById(R.id.tv_top_title));
			this.titleView.setText("享办公注册协议—服务条款");
			this.titleView.setTextSize(18f);

			this.webView = ((WebView) this.rootView
					.findViewById(R.id.webview_register_protocol));
			this.webView.getSettings().setBuiltInZoomControls(true);
			// 0 is View.SCROLLBARS_INSIDE_OVERLAY, which draws the scrollbars over the content.
			this.webView.setScrollBarStyle(0);
			// The page is read from the app's assets folder, so showing it needs no network.
			webView.loadUrl("file:///android_asset/register_protocol.html");
			webView.requestFocus();
		}
		return this.rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Every view reference is dropped as well as rootView, so the long-lived shared instance
		// keeps no views from a destroyed hierarchy.
		this.rootView = null;
		this.backButton = null;
		this.titleView = null;
		this.webView = null;
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// Only the back button is handled; clicks from any other view id return without doing
		// anything.
		default:
			return;
		case R.id.btn_title_left:
			getFragmentManager().popBackStack();
			break;
		}
	}
}
