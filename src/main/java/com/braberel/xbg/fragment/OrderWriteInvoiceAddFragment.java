/*
 * Collects a new invoice title and mailing address from a form, checks the required fields, posts
 * them to the server in the background and, on a success reply, hands the entered values back to a
 * listener as a key/value map before leaving the screen. onClick drives the flow: the area row
 * opens a bottom dialog with an area picker, and the save button copies each field into the String
 * fields and starts InvoiceAddAllTask, whose result handler calls saveAddress. Those String fields
 * are the state shared between the click handler and the task. The map keys are the same selection
 * keys used by OrderWriteInvoiceFragment.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.area.AreaSelectorView;

import java.util.HashMap;

/**
 * 订单发票新增邮寄地址
 */
public class OrderWriteInvoiceAddFragment extends BaseFragment implements
		OnClickListener {
	private View rootView;

	private Button backButton;

	private TextView titleTextView;

	private EditText invoiceTitleEdit;

	private EditText recipientEdit;

	private EditText mobileEdit;

	private RelativeLayout areaLayout;

	/**
	 * areaText, areaName and areaCode are package-private; this class reads areaCode but never
	 * assigns it, so its value is set from outside the class or stays null.
	 */
	TextView areaText;

	private EditText addressEdit;

	private EditText postcodeEdit;

	private Button saveButton;

	/**
	 * Kept so showAsDialog can hand it to the picker view; each tap on the area row replaces it
	 * with a new dialog.
	 */
	private Dialog areaDialog;

	private String invoiceTitle;

	private String recipient;

	private String mobile;

	String areaName;

	String areaCode;

	private String detailAddress;

	private String postcode;

	/**
	 * Receives null when back is pressed and the saved map after a successful save; if it is
	 * unset, a successful save does not pop the screen.
	 */
	private OnAddressSavedListener listener;

	public static OrderWriteInvoiceAddFragment newInstance() {
		OrderWriteInvoiceAddFragment fragment = new OrderWriteInvoiceAddFragment();
		return fragment;
	}

	public void setListener(OnAddressSavedListener l) {
		this.listener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached, so later calls return the same view with the typed
		// text still in place.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_invoice_add_fragment,
					container, false);
			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			titleTextView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleTextView.setText("新增邮寄地址");
			invoiceTitleEdit = (EditText) rootView
					.findViewById(R.id.edit_order_invoice_addtitle);
			recipientEdit = (EditText) rootView
					.findViewById(R.id.edit_order_invoice_addusername);
			mobileEdit = (EditText) rootView
					.findViewById(R.id.edit_order_invoice_addphone);
			areaLayout = (RelativeLayout) rootView
					.findViewById(R.id.rela_order_invoice_addarea);
			areaLayout.setOnClickListener(this);
			areaText = (TextView) rootView
					.findViewById(R.id.tv_order_invoice_addarea);
			addressEdit = (EditText) rootView
					.findViewById(R.id.edit_order_invoice_addaddress);
			postcodeEdit = (EditText) rootView
					.findViewById(R.id.edit_order_invoice_addpostcode);
			saveButton = (Button) rootView
					.findViewById(R.id.btn_order_invoice_add_save);
			saveButton.setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onIntent(Intent i) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			if (listener != null) {
				// Null tells the listener that nothing was added; the screen is popped whether or
				// not a listener is set.
				listener.onAddressSaved(null);
			}
			getFragmentManager().popBackStack();
			break;
		case R.id.rela_order_invoice_addarea:
			AreaSelectorView areaSelectorView = new AreaSelectorView(
					getActivity(), true);
			// The handler is given this fragment so it can report the picked area back.
			areaSelectorView.setOnSelectingListener(new AreaSelectedHandler(
					this));
			showAsDialog(areaSelectorView);
			break;
		case R.id.btn_order_invoice_add_save:
			// Each value goes through CommonUtils.removeSpaces and is stored in a field, because
			// saveAddress later builds its map from these fields rather than from the views.
			invoiceTitle = CommonUtils.removeSpaces(invoiceTitleEdit.getText()
					.toString());
			recipient = CommonUtils.removeSpaces(recipientEdit.getText()
					.toString());
			mobile = CommonUtils.removeSpaces(mobileEdit.getText().toString());
			areaName = CommonUtils.removeSpaces(areaText.getText().toString());
			detailAddress = CommonUtils.removeSpaces(addressEdit.getText()
					.toString());
			postcode = CommonUtils.removeSpaces(postcodeEdit.getText()
					.toString());
			// Checks run in form order and stop at the first empty field, so at most one toast
			// appears; the postcode is not checked and may be sent empty.
			if (TextUtils.isEmpty(invoiceTitle)) {
				CommonUtils.showCenteredToast(getActivity(), "发票抬头不能为空");
			} else if (TextUtils.isEmpty(recipient)) {
				CommonUtils.showCenteredToast(getActivity(), "收件人不能为空");
			} else if (TextUtils.isEmpty(mobile)) {
				CommonUtils.showCenteredToast(getActivity(), "联系手机不能为空");
			} else if (TextUtils.isEmpty(areaName)) {
				CommonUtils.showCenteredToast(getActivity(), "所在地区不能为空");
			} else if (TextUtils.isEmpty(detailAddress)) {
				CommonUtils.showCenteredToast(getActivity(), "详细地址不能为空");
			} else {
				InvoiceAddAllTask invoiceAddAllTask = new InvoiceAddAllTask();
				// Argument order matters because requestSave reads them by index, so areaCode at
				// position 3 is sent as the "address" parameter.
				invoiceAddAllTask.execute(invoiceTitle, recipient, mobile,
						areaCode, detailAddress, postcode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the view full-width at the bottom of the window with the popup animation style;
	 * tapping outside or pressing back cancels it.
	 */
	private void showAsDialog(View view) {
		areaDialog = new Dialog(getActivity(), R.style.dialog);
		areaDialog.setContentView(view);
		areaDialog.setCancelable(true);
		areaDialog.setCanceledOnTouchOutside(true);
		Window window = areaDialog.getWindow();
		window.setWindowAnimations(R.style.datePopupAnimation);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The dialog is not shown while the activity is finishing, but it is still built and
		// handed to the picker.
		if (!getActivity().isFinishing()) {
			areaDialog.show();
		}
		// The picker view receives its own dialog through a field it exposes.
		if (view instanceof AreaSelectorView) {
			((AreaSelectorView) view).dialog = areaDialog;
		}
	}

	/**
	 * Builds the same key set that OrderWriteInvoiceFragment keeps in its selection;
	 * recipientAddress joins the area name and the detail address, e.g. "A" and "B" give "AB".
	 */
	private void saveAddress(String id, String userId) {
		HashMap<String, String> selection = new HashMap<String, String>();
		selection.put("invoice_title_id", id);
		selection.put("title", invoiceTitle);
		selection.put("invoice_addr_userid", userId);
		selection.put("recipient", recipient);
		String recipientAddress = areaName + detailAddress;
		selection.put("recipientMobile", mobile);
		selection.put("area_code", areaCode);
		selection.put("recipientAddress", recipientAddress);
		selection.put("invoice_addr_postcode", postcode);
		// The screen is popped only when a listener exists.
		if (listener != null) {
			listener.onAddressSaved(selection);
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Runs the save request off the main thread; onPreExecute shows the loading indicator and the
	 * result handler hides it.
	 */
	private class InvoiceAddAllTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestSave(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleSaveResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected String requestSave(String... params) {
			String url = "/account/center/invoice/addWhole.json";
			Request request = Request.getInstant();
			// Positions 0 to 5 follow the execute call: title, recipient, mobile, area code,
			// detail address, postcode.
			request.setParameter("content", params[0]);
			request.setParameter("name", params[1]);
			request.setParameter("mobile", params[2]);
			request.setParameter("address", params[3]);
			request.setParameter("detailAddress", params[4]);
			request.setParameter("postcode", params[5]);
			return ApiClient.postForText(getActivity(), url, request,
					App.getInstance());
		}

		protected void handleSaveResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			// A null parse result and a missing feedback block both end in the generic operation
			// error dialog.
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
					// The comparison ignores case, so "SUCCESS" and "Success" both count as
					// success.
					boolean isSuccess = !TextUtils.isEmpty(msg)
							&& "success".equalsIgnoreCase(msg);
					if (isSuccess) {
						CommonUtils.showCenteredToast(getActivity(), "保存成功");
						// Empty strings are passed for both ids, so the map carries "" under
						// invoice_title_id and invoice_addr_userid.
						saveAddress("", "");
					} else {
						CommonUtils.showErrorDialog(getActivity(),
								feedback.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * Callback to the screen that opened this fragment; a null map means back was pressed.
	 */
	public interface OnAddressSavedListener {
		void onAddressSaved(HashMap<String, String> selection);
	}
}
