/*
 * Shows a contact form (name, mobile, landline, email) filled from a string map passed in the
 * arguments, checks the input and posts it to one of three server paths chosen by the map's
 * "contactnew" value. newInstance wraps the map in a SerializableMap, onCreate unwraps it, and
 * bindData copies its entries into fields and edit boxes once the view exists. A save click
 * rereads the boxes, checks them and runs ContactsAddTask. Its response handler calls
 * onContactSaved, which reports a result to the host activity through FragmentCallback and then
 * pops the back stack.
 */
package com.braberel.lessor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;

import java.util.HashMap;

public class ContactAddFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private Button leftButton;
	private TextView titleText;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText telEdit;
	private EditText emailEdit;
	private Button saveButton;

	private FragmentCallback callback;

	private String fragmentFlag;
	/**
	 * Null when the arguments carry no map; bindData then leaves every field null and the form
	 * empty.
	 */
	private HashMap<String, String> dataMap = null; // 业主、联系人信息
	private String resourceStatus; // 房源状态
	private String resourceCode = null; // 业主编号
	private String contactId = null; // 联系人ID
	private String contactName = null; // 联系人名字
	private String mobile = null; // 手机号码
	private String tel = null; // 电话号码
	private String email = null; // 邮箱
	private String contactNew; // 新增

	public static ContactAddFragment newInstance(String fragmentFlag, HashMap<String, String> map) {
		ContactAddFragment fragment = new ContactAddFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fragmentFlag", fragmentFlag);
		SerializableMap sMap = new SerializableMap();
		sMap.setMap(map);
		bundle.putSerializable("smap", sMap);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fragmentFlag = bundle.getString("fragmentFlag");
			// 获取序列化数据
			SerializableMap map = (SerializableMap) bundle.getSerializable("smap");
			if (map != null) {
				dataMap = map.getMap();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so when the fragment returns from
		// the back stack the same widgets are reused, what the user typed is kept, and bindData
		// does not run again.
		if (view == null) {
			view = inflater.inflate(R.layout.z_contact_add, container, false);
			leftButton = (Button) view.findViewById(R.id.btn_title_left);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
			titleText = (TextView) view.findViewById(R.id.tv_top_title);
			titleText.setText("联系人");
			nameEdit = (EditText) view.findViewById(R.id.edit_contact_add_name);
			mobileEdit = (EditText) view.findViewById(R.id.edit_contact_add_mobile);
			telEdit = (EditText) view.findViewById(R.id.edit_contact_add_tel);
			emailEdit = (EditText) view.findViewById(R.id.edit_contact_add_email);
			saveButton = (Button) view.findViewById(R.id.btn_contact_add_save);
			saveButton.setOnClickListener(this);
			bindData();
		}
		return view;
	}

	/**
	 * Reads the keys exactly as spelled here, including "constanctID" and "contactnew", and
	 * onContactSaved writes them back with the same spelling.
	 */
	private void bindData() {
		if (dataMap != null) {
			// 房源状态
			resourceStatus = dataMap.get("resourceStatus");
			// 业主编号
			resourceCode = dataMap.get("resourceCode");
			// 联系人ID
			contactId = dataMap.get("constanctID");
			// 联系人名字
			contactName = dataMap.get("contactName");
			mobile = dataMap.get("mobile");
			tel = dataMap.get("tel");
			email = dataMap.get("email");
			// 新增标记
			contactNew = dataMap.get("contactnew");

			// A resource status of "1" makes the form read-only: the save button is hidden and all
			// four boxes are disabled, while the stored values are still shown.
			if(!TextUtils.isEmpty(resourceStatus) && "1".equals(resourceStatus)){
				saveButton.setVisibility(View.GONE);
				nameEdit.setEnabled(false);
				mobileEdit.setEnabled(false);
				telEdit.setEnabled(false);
				emailEdit.setEnabled(false);
			}
			if (!TextUtils.isEmpty(contactName)) {
				nameEdit.setText(contactName);
			}
			if (!TextUtils.isEmpty(mobile)) {
				mobileEdit.setText(mobile);
			}
			if (!TextUtils.isEmpty(tel)) {
				telEdit.setText(tel);
			}
			if (!TextUtils.isEmpty(email)) {
				emailEdit.setText(email);
			}
		}
		
		// This check sits outside the dataMap block, but contactNew stays null without a map, so
		// it only applies to a passed-in map whose flag is "2" and which also has a resource code.
		if(!TextUtils.isEmpty(contactNew) && "2".equals(contactNew)){
			if(!TextUtils.isEmpty(resourceCode)){
				saveButton.setText("保存新增");
			}
		}
		
	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (FragmentCallback) activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onClick(View view) {
		 switch (view.getId()) {
			case R.id.btn_title_left:
				getFragmentManager().popBackStack();
				 break;
			 case R.id.btn_contact_add_save:
				 // The fields are overwritten with the typed values, so onContactSaved later
				 // reports what was sent rather than what was passed in.
				 contactName = nameEdit.getText().toString();
				 mobile = mobileEdit.getText().toString();
				 tel = telEdit.getText().toString();
				 email = emailEdit.getText().toString();
				 if (CommonUtils.isBlankString(contactName)) {
					 CommonUtils.showErrorDialog(getActivity(), "姓名不能为空");
					 break;
				 }
				 if (CommonUtils.isBlankString(mobile)) {
					 CommonUtils.showErrorDialog(getActivity(), "手机号码不能为空");
					 break;
				 }
				 // The checks run in this order: name, mobile present, mobile format, optional
				 // landline, email present, email format; the first failure shows a message and
				 // its break skips the request.
				 if (!CommonUtils.isMobilePhone(mobile)) {
					 CommonUtils.showErrorDialog(getActivity(), "不是正确的手机号码");
					 break;
				 }
				 // The landline is optional: an empty box passes, and only non-empty text must
				 // satisfy isLandlinePhone.
				 if(!TextUtils.isEmpty(tel)){
					 if(!CommonUtils.isLandlinePhone(tel)){
						 CommonUtils.showErrorDialog(getActivity(), "不是正确的电话号码");
						 break;
					 }
				 }
				 if (CommonUtils.isBlankString(email)) {
					 CommonUtils.showErrorDialog(getActivity(), "邮箱不能为空");
					 break;
				 }
				 if (!CommonUtils.isEmail(email)) {
					 // Unlike the other checks, a malformed email is reported with a toast rather
					 // than an error dialog.
					 CommonUtils.showToast(getActivity(), "不是正确邮箱格式");
					 break;
				 }
				 // Argument order matters: postContact reads resourceCode at index 0, contactId at
				 // 1, then name, mobile, tel and email at 2 to 5.
				 new ContactsAddTask().execute(resourceCode, contactId, contactName, mobile, tel, email);
				 break;
			default:
				break;
		}
	}

	/**
	 * 保存业主联系人成功
	 */
	private void onContactSaved(Content content) {
		// With no callback, because the host does not implement FragmentCallback or the fragment
		// has been detached, nothing is reported, but the back stack is still popped below.
		if (callback != null) {
			if(!TextUtils.isEmpty(contactNew)){
				if("2".equals(contactNew)){
					// For "2" a fresh map is built from the record the server returned, not from
					// the typed values, with "edit" set to "0" and "contactnew" set to "1"; if
					// that map is later passed back into this form, a save takes the saveContact
					// path.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("edit", "0");
					map.put("constanctID", content.getId());
					map.put("contactName", content.getContactName());
					map.put("mobile", content.getMobile());
					map.put("tel", content.getTel());
					map.put("email", content.getEmail());

					map.put("contactnew", "1");
					callback.onFragmentResult(fragmentFlag, map);
				}else{
					// Any other non-empty flag reports only the literal "contactsAddFragment" and
					// the flag, with no contact data.
					callback.onFragmentResult("contactsAddFragment", fragmentFlag);
				}
			}else{
				// Without a flag the incoming map is updated in place with the typed values and
				// handed back, so keys the form never writes, such as resourceStatus, go back
				// unchanged.
				dataMap.put("resourceCode", resourceCode);
				dataMap.put("constanctID", contactId);
				dataMap.put("contactName", contactName);
				dataMap.put("mobile", mobile);
				dataMap.put("tel", tel);
				dataMap.put("email", email);
				callback.onFragmentResult(fragmentFlag, dataMap);
			}
		}
		getFragmentManager().popBackStack();
	}

	/**
	 * 业主联系人信息保存 【ContactsAddTask】
	 */
	private class ContactsAddTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... args) {
			return postContact(args);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		/**
		 * The path depends on contactNew. A non-empty value that "1" ends with, such as "1", sends
		 * only the id to saveContact. Any other non-empty value adds resourceCode and goes to
		 * saveNewContact. A null or empty value goes to saveResourceContact with both.
		 */
		protected String postContact(String... args) {
			Request request = Request.getInstant();
			request.setParameter("contactName", args[2]);
			request.setParameter("mobile", args[3]);
			request.setParameter("tel", args[4]);
			request.setParameter("email", args[5]);

			String path = "";
			if(!TextUtils.isEmpty(contactNew)){
				if("1".endsWith(contactNew)){
					request.setParameter("id", args[1]);
					path = "/m/contact/saveContact.json";
				}else{
					request.setParameter("resourceCode", args[0]);
					request.setParameter("id", args[1]);
					path = "/m/contact/saveNewContact.json";
				}
			}else{
				request.setParameter("resourceCode", args[0]);
				request.setParameter("id", args[1]);
				path = "/m/contact/saveResourceContact.json";
			}

			return ApiClient.postRentForText(getActivity(), path, request, App.getInstance());
		}

		/**
		 * Parses the text as a RespEntity. A null entity or feedback shows the generic error. A
		 * result equal to "success", ignoring case, shows a toast and passes the content on. Any
		 * other result shows the server's error message in a retry dialog.
		 */
		protected void handleResponse(String jsonString) {
			super.onPostExecute(jsonString);
			hideLoading();
			RespEntity response = ApiClient.gson.fromJson(jsonString, RespEntity.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
				return;
			}
			Feedback feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
				return;
			}
			String result = feedback.getResult();
			if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
				CommonUtils.showCenteredToast(getActivity(), "添加成功");
				onContactSaved(feedback.getContent());
			} else {
				CommonUtils.showRetryErrorDialog(getActivity(), feedback.getErrorMessage());
			}
		}

	}
}
