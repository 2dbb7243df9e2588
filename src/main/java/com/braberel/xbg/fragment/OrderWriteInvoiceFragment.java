/*
 * Shows the user's saved invoice titles and mailing addresses in two lists, lets one of each be
 * picked into a shared selection map, and returns that map to the host activity through
 * FragmentCallback when confirm is pressed. The lists arrive through newInstance arguments and are
 * drawn by showTitles and showAddresses, which the server tasks also call with fresh data. The
 * public selectItem and clearSelection, keyed by type 256 or 257, fill and empty the map, and
 * confirm requires both ids in it. The add rows open detail fragments and set isTitleMode, which
 * onMessage later reads to reload only the list that was being added to.
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.InvoiceAddressAdapter;
import com.braberel.xbg.adapter.InvoiceTitleAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.InvoiceAll;
import com.braberel.xbg.entity.InvoiceAllMsg;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 填写订单发票设置详情
 */
public class OrderWriteInvoiceFragment extends BaseFragment implements
		OnClickListener {
	private View rootView;

	private Button backButton;

	private TextView titleTextView;

	private Button confirmButton;

	private LinearLayout addTitleLayout;

	private LinearLayout addAddressLayout;

	ListView titleList;

	private LinearLayout emptyTitleView;

	ListView addressList;

	private LinearLayout emptyAddressView;

	/**
	 * Static and overwritten by each newInstance call, so it refers to the fragment most recently
	 * created.
	 */
	private static OrderWriteInvoiceFragment instance;

	private InvoiceTitleAdapter titleAdapter;

	private InvoiceAddressAdapter addressAdapter;

	private String fragmentTag;

	private List<Content> titleContents;

	private List<Content> addressContents;

	/**
	 * These lists are shared with the adapters: showTitles and showAddresses clear and refill
	 * these same objects, so the adapters show the new rows after notifyDataSetChanged without
	 * being rebuilt.
	 */
	private ArrayList<HashMap<String, String>> titleItems = new ArrayList<HashMap<String, String>>();

	private ArrayList<HashMap<String, String>> addressItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Holds the current picks under the title keys and the address keys; confirm passes this map
	 * object itself to the listener.
	 */
	private HashMap<String, String> selection = new HashMap<String, String>();

	/**
	 * Set true by the title add row and false by the address add row; decides which list onMessage
	 * reloads.
	 */
	private boolean isTitleMode;

	private FragmentCallback listener;

	public static OrderWriteInvoiceFragment newInstance(String fragmentTag,
			List<Content> titleContents, List<Content> addressContents) {
		instance = new OrderWriteInvoiceFragment();
		Bundle args = new Bundle();
		args.putString("fragmentTag", fragmentTag);
		// The lists are cast to Serializable, so a list type that is not Serializable throws
		// ClassCastException here.
		args.putSerializable("listTitle", (Serializable) titleContents);
		args.putSerializable("listAddress", (Serializable) addressContents);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both lists stay null and the empty views are shown.
		Bundle args = getArguments();
		if (args != null) {
			fragmentTag = args.getString("fragmentTag");
			titleContents = (List<Content>) args.getSerializable("listTitle");
			addressContents = (List<Content>) args
					.getSerializable("listAddress");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is reused, but the two lists below are redrawn from the stored lists
		// on every call. Data loaded later by the tasks replaces those fields.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_write_invoice,
					container, false);
			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			titleTextView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleTextView.setText("填写发票信息");
			confirmButton = (Button) rootView
					.findViewById(R.id.btn_title_right);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText("确定");
			confirmButton.setOnClickListener(this);
			addTitleLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_add_invoice_title);
			addTitleLayout.setOnClickListener(this);
			addAddressLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_add_invoice_address);
			addAddressLayout.setOnClickListener(this);
			titleList = (ListView) rootView
					.findViewById(R.id.lv_order_write_invoice_title);
			emptyTitleView = (LinearLayout) rootView
					.findViewById(R.id.not_order_write_invoice_title);
			addressList = (ListView) rootView
					.findViewById(R.id.lv_order_write_invoice_address);
			emptyAddressView = (LinearLayout) rootView
					.findViewById(R.id.not_order_write_invoice_address);
			// Both adapters receive the static instance rather than this, so they talk to the
			// fragment most recently created by newInstance.
			titleAdapter = new InvoiceTitleAdapter(getActivity(), instance,
					titleItems);
			titleList.setAdapter(titleAdapter);
			addressAdapter = new InvoiceAddressAdapter(getActivity(), instance,
					addressItems);
			addressList.setAdapter(addressAdapter);
			titleList.setOnItemClickListener(new InvoiceTitleClickListener(
					this));
			addressList
					.setOnItemClickListener(new InvoiceAddressClickListener(
							this));
		}
		showTitles(titleContents);
		showAddresses(addressContents);
		return rootView;
	}

	/**
	 * Starts the title and the address request; each task redraws its own list when it finishes.
	 */
	private void loadData() {
		InvoiceTitleTask invoiceTitleTask = new InvoiceTitleTask();
		invoiceTitleTask.execute();
		InvoiceAddressTask invoiceAddressTask = new InvoiceAddressTask();
		invoiceAddressTask.execute();
	}

	private void showTitles(List<Content> contents) {
		// The list is stored first so that a later onCreateView redraws the same data.
		titleContents = contents;
		titleItems.clear();
		// Null and empty lists both show the empty view; the items are already cleared, and the
		// adapter is not notified in that branch because its list is hidden.
		if (contents != null && contents.size() > 0) {
			emptyTitleView.setVisibility(View.GONE);
			titleList.setVisibility(View.VISIBLE);
			for (Content content : contents) {
				HashMap<String, String> titleMap = new HashMap<String, String>();
				titleMap.put("invoice_id", content.getId());
				titleMap.put("invoice_title", content.getContent());
				titleItems.add(titleMap);
			}
			titleAdapter.notifyDataSetChanged();
		} else {
			emptyTitleView.setVisibility(View.VISIBLE);
			titleList.setVisibility(View.GONE);
		}
	}

	private void showAddresses(List<Content> contents) {
		addressContents = contents;
		addressItems.clear();
		if (contents != null && contents.size() > 0) {
			emptyAddressView.setVisibility(View.GONE);
			addressList.setVisibility(View.VISIBLE);
			for (Content content : contents) {
				HashMap<String, String> titleMap = new HashMap<String, String>();
				titleMap.put("invoice_userid", content.getId());
				titleMap.put("invoice_username", content.getName());
				titleMap.put("invoice_phone", content.getMobile());
				// invoice_addresscode takes getAddress and invoice_address takes getAddressStr;
				// selectItem sends the first as area_code and uses the second in recipientAddress.
				titleMap.put("invoice_addresscode", content.getAddress());
				titleMap.put("invoice_address", content.getAddressStr());
				titleMap.put("invoice_detail_address", content
						.getDetailAddress());
				titleMap.put("invoice_postcode", content.getPostcode());
				addressItems.add(titleMap);
			}
			addressAdapter.notifyDataSetChanged();
		} else {
			emptyAddressView.setVisibility(View.VISIBLE);
			addressList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement FragmentCallback only gets a logged error; listener
			// stays null, and confirm and back then do nothing.
			listener = (FragmentCallback) activity;
		} catch (ClassCastException e) {
			Logger.logError(e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onIntent(Intent i) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_add_invoice_address:
			// The mode is set before leaving, so a later onMessage reloads the address list.
			isTitleMode = false;
			FragmentManager fm1 = getFragmentManager();
			// A fragment already registered under "invoice_detail" is reused; otherwise a new one
			// is built with only the caller tag "invoice_order".
			Fragment fragment1 = fm1.findFragmentByTag("invoice_detail");
			if (fragment1 == null) {
				fragment1 = InvoiceAddressDetailFragment.newInstance(
						"invoice_order", null, null, null, null, null, null,
						null);
			}
			CommonUtils.replaceFragment(fm1, android.R.id.content, "invoice",
					fragment1);
			break;
		case R.id.lay_add_invoice_title:
			// Title mode makes a later onMessage reload the title list.
			isTitleMode = true;
			FragmentManager fm2 = getFragmentManager();
			Fragment fragment2 = fm2.findFragmentByTag("title_detial");
			if (fragment2 == null) {
				fragment2 = InvoiceTitleDetailFragment.newInstance(
						"invoice_order", null, null);
			}
			CommonUtils.replaceFragment(fm2, android.R.id.content, "invoice",
					fragment2);
			break;
		case R.id.btn_title_left:
			goBack();
			break;
		case R.id.btn_title_right:
			// The title is checked before the address, and each id must be a non-empty string, so
			// an id stored as "" fails this check.
			if (TextUtils.isEmpty(selection.get("invoice_title_id"))) {
				CommonUtils.showCenteredToast(getActivity(), "请选择发票抬头信息 ");
			} else if (TextUtils.isEmpty(selection.get("invoice_addr_userid"))) {
				CommonUtils.showCenteredToast(getActivity(), "请选择发票地址信息 ");
			} else {
				if (listener != null) {
					// The screen closes only when a listener exists.
					listener.onFragmentResult(fragmentTag, selection);
					getFragmentManager().popBackStack();
				}
			}
			break;
		default:
			break;
		}
	}

	// type 256: invoice title list, 257: invoice address list
	public void clearSelection(int type) {
		// Removes only the keys of one group, so clearing titles keeps an address pick and vice
		// versa; any other type does nothing.
		switch (type) {
		case 256:
			selection.remove("invoice_title_id");
			selection.remove("title");
			break;
		case 257:
			selection.remove("invoice_addr_userid");
			selection.remove("recipient");
			selection.remove("recipientMobile");
			selection.remove("area_code");
			selection.remove("recipientAddress");
			selection.remove("invoice_addr_postcode");
			break;
		default:
			break;
		}
	}

	/**
	 * position indexes titleItems or addressItems directly and must be below that list's size, or
	 * get throws IndexOutOfBoundsException; e.g. an address row with invoice_address "A" and
	 * detail "B" stores recipientAddress "AB".
	 */
	public void selectItem(int type, int position) {
		switch (type) {
		case 256:
			String invoice_title_id = titleItems.get(position).get("invoice_id");
			String title = titleItems.get(position).get("invoice_title");
			selection.put("invoice_title_id", invoice_title_id);
			selection.put("title", title);
			break;
		case 257:
			HashMap<String, String> selectedAddress = addressItems
					.get(position);
			String recipientAddress = selectedAddress.get("invoice_address")
					+ selectedAddress.get("invoice_detail_address");
			selection.put("invoice_addr_userid",
					selectedAddress.get("invoice_userid"));
			selection.put("recipient",
					selectedAddress.get("invoice_username"));
			selection.put("recipientMobile",
					selectedAddress.get("invoice_phone"));
			selection.put("area_code",
					selectedAddress.get("invoice_addresscode"));
			selection.put("recipientAddress", recipientAddress);
			selection.put("invoice_addr_postcode",
					selectedAddress.get("invoice_postcode"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onMessage(String e) {
		super.onMessage(e);
		// Null or empty messages are ignored; any other text triggers one reload, chosen by
		// isTitleMode.
		if (!TextUtils.isEmpty(e)) {
			if (isTitleMode) {
				InvoiceTitleTask invoiceTitleTask = new InvoiceTitleTask();
				invoiceTitleTask.execute();
			} else {
				InvoiceAddressTask invoiceAddressTask = new InvoiceAddressTask();
				invoiceAddressTask.execute();
			}
		}
	}

	/**
	 * Unlike the address task, this task shows no loading indicator.
	 */
	private class InvoiceTitleTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestTitles(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleTitleResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String requestTitles(String... params) {
			String url = "/account/center/invoice/getAll.json";
			Request request = Request.getInstant();
			// Both list requests send type "1".
			request.setParameter("type", "1");
			return ApiClient.postForText(getActivity(), url, request,
					App.getInstance());
		}

		protected void handleTitleResponse(String result) {
			super.onPostExecute(result);
			// The reply is parsed first as a plain Response to read the result flag and, on
			// success, parsed again as RespList to get the rows.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(getActivity(),
							R.string.operation_error);
				} else {
					String msg = feedback.getResult();
					boolean isSuccess = !TextUtils.isEmpty(msg)
							&& "success".equalsIgnoreCase(msg);
					if (isSuccess) {
						RespList respInvoice = ApiClient.gson.fromJson(result,
								RespList.class);
						List<Content> contents = respInvoice.getFeedback()
								.getContent();
						showTitles(contents);
					} else {
						CommonUtils.showErrorDialog(getActivity(),
								feedback.getErrorMessage());
					}
				}
			}
		}
	}

	private class InvoiceAddressTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestAddresses(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleAddressResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The indicator is hidden in handleAddressResponse, whatever the reply.
			showLoading();
		}

		protected String requestAddresses(String... params) {
			String url = "/account/center/invoice/addr/getAll.json";
			Request request = Request.getInstant();
			request.setParameter("type", "1");
			return ApiClient.postForText(getActivity(), url, request,
					App.getInstance());
		}

		protected void handleAddressResponse(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(getActivity(),
							R.string.operation_error);
				} else {
					String msg = feedback.getResult();
					boolean isSuccess = !TextUtils.isEmpty(msg)
							&& "success".equalsIgnoreCase(msg);
					if (isSuccess) {
						RespList respDAddress = ApiClient.gson.fromJson(result,
								RespList.class);
						List<Content> contents = respDAddress.getFeedback()
								.getContent();
						showAddresses(contents);
					} else {
						CommonUtils.showErrorDialog(getActivity(),
								feedback.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * Reports an empty string under fragmentTag and then pops; without a listener it does nothing.
	 */
	public void goBack() {
		if (listener != null) {
			listener.onFragmentResult(fragmentTag, "");
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Fetches titles and addresses in one request to getWhole.json and redraws both lists from the
	 * single reply.
	 */
	private class GetInvoiceAllTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestInvoiceAll(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleInvoiceAllResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected String requestInvoiceAll(String... params) {
			String url = "/account/center/invoice/getWhole.json";
			Request request = Request.getInstant();
			request.setParameter("type", "1");
			return ApiClient.postForText(getActivity(), url, request,
					App.getInstance());
		}

		protected void handleInvoiceAllResponse(String result) {
			super.onPostExecute(result);
			hideLoading();
			InvoiceAll invoiceAll = ApiClient.gson.fromJson(result,
					InvoiceAll.class);
			if (invoiceAll == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
			} else {
				InvoiceAllMsg invoiceAllMegResp = invoiceAll.getFeedback();
				if (invoiceAllMegResp == null) {
					CommonUtils.showErrorDialogByResId(getActivity(),
							R.string.operation_error);
				} else {
					String msg = invoiceAllMegResp.getResult();
					boolean isSuccess = !TextUtils.isEmpty(msg)
							&& "success".equalsIgnoreCase(msg);
					if (isSuccess) {
						Content content = invoiceAllMegResp.getContent();
						List<Content> titleList = null;
						List<Content> addressList = null;
						// Null content passes null to both show methods, so both empty views are
						// shown.
						if (content != null) {
							titleList = content.getTitleList();
							addressList = content.getAddressList();
						}
						showTitles(titleList);
						showAddresses(addressList);
					} else {
						CommonUtils.showErrorDialog(getActivity(),
								invoiceAllMegResp.getErrorMessage());
					}
				}
			}
		}
	}
}
