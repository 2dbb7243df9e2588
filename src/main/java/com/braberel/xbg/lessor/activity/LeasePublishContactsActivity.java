/*
 * Shows the contacts of one resource in a list, lets the lessor pick one to return to the caller,
 * and opens an add or edit fragment or a delete confirmation. onCreate reads the resource code,
 * wires the views and starts ContactListTask, whose reply fills contactList through showContacts.
 * That one list backs ContactAdapter, the row tap and the delete task, all through the same map
 * keys. A fragment save reported through the map or single-value callback reloads the whole list
 * from the server rather than patching it locally.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.lessor.fragment.ContactAddFragment;
import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人: the lessor's contacts for the resource under "resourceCode". A tapped contact goes back
 * to LeasePublishResourceActivity (request 4102) as constanctID, contactName, mobile, tel and
 * email. Adding and editing go through ContactAddFragment, which reports back through
 * FragmentCallback.
 */
public class LeasePublishContactsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, FragmentCallback {

	/**
	 * Null when the caller passed no "resourceCode" extra; it is sent as is in the list request
	 * and put into every add or edit map.
	 */
	private String resourceCode;
	private ContactAdapter adapter;
	/**
	 * Rows as maps with keys constanctID, contactName, mobile, tel and email; the adapter, the tap
	 * handler and the delete task all read these same keys, so renaming one in showContacts breaks
	 * the others. It is final and is cleared and refilled in place, so the adapter always reads
	 * the same instance.
	 */
	private final ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceCode = getIntent().getStringExtra("resourceCode");
		setContentView(R.layout.z_contact_info);
		Button backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title)).setText("联系人");
		ListView listView = (ListView) findViewById(R.id.lv_contact_info);
		adapter = new ContactAdapter();
		// The adapter must exist before any reply arrives, since showContacts calls
		// notifyDataSetChanged on it.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		((Button) findViewById(R.id.btn_contact_info_add)).setOnClickListener(this);
		loadContacts();
	}

	private void loadContacts() {
		// The user id is read from the app's cached object at each call, so every reload uses the
		// current lessor.
		new ContactListTask().execute(App.getInstance().getCacheObject().getLeaseCustNo(), resourceCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_contact_info_add:
			// contactnew "2" saves a new contact of this resource.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("resourceCode", resourceCode);
			map.put("contactnew", "2");
			showContactFragment(map);
			break;
		}
	}

	private void showContactFragment(HashMap<String, String> map) {
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = ContactAddFragment.newInstance("contact_add", map);
		CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "contact_add", fragment);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into contactList, the same list the adapter
		// counts.
		HashMap<String, String> map = contactList.get(position);
		Intent intent = new Intent();
		intent.putExtra("constanctID", map.get("constanctID"));
		intent.putExtra("contactName", map.get("contactName"));
		intent.putExtra("mobile", map.get("mobile"));
		intent.putExtra("tel", map.get("tel"));
		intent.putExtra("email", map.get("email"));
		// The five values go back under the same key names they have in the row map.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/** A new contact was saved: the list is read again so it shows. */
	@Override
	public void onFragmentResult(String tag, HashMap<String, String> map) {
		loadContacts();
	}

	/**
	 * Results with several values are ignored and trigger no reload.
	 */
	@Override
	public void onFragmentResult(String tag, String... values) {
	}

	/** A contact was edited: the list is read again. */
	@Override
	public void onFragmentResult(String tag, String value) {
		loadContacts();
	}

	/**
	 * Replaces all rows: a null list from the server leaves the list empty instead of keeping old
	 * rows, and the adapter is notified in both cases.
	 */
	private void showContacts(List<Content> list) {
		contactList.clear();
		if (list != null) {
			for (Content content : list) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("constanctID", content.getId());
				map.put("contactName", content.getContactName());
				map.put("mobile", content.getMobile());
				map.put("tel", content.getTel());
				map.put("email", content.getEmail());
				contactList.add(map);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * One row per contact, with icons to edit and delete it.
	 */
	class ContactAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused as they are, so the text, tags and listeners below are
				// set again on every call; a reused view never keeps an old position.
				convertView = LayoutInflater.from(LeasePublishContactsActivity.this).inflate(R.layout.z_contact_adapter, parent, false);
			}
			HashMap<String, String> map = contactList.get(position);
			((TextView) convertView.findViewById(R.id.tv_contact_adapter_info)).setText(map.get("contactName") + "  " + map.get("mobile"));
			ImageView deleteImage = (ImageView) convertView.findViewById(R.id.img_contact_adapter_delete);
			// The tag holds the row position at bind time; onClick looks the row up with it, which
			// stays right because every change to contactList is followed by notifyDataSetChanged
			// and a rebind.
			deleteImage.setTag(position);
			deleteImage.setOnClickListener(this);
			ImageView editImage = (ImageView) convertView.findViewById(R.id.img_contact_adapter_edit);
			editImage.setTag(position);
			editImage.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Both icons share this listener, and the view id tells delete from edit.
			HashMap<String, String> map = contactList.get((Integer) v.getTag());
			switch (v.getId()) {
			case R.id.img_contact_adapter_delete:
				showDeleteDialog(map.get("constanctID"));
				break;
			case R.id.img_contact_adapter_edit:
				// contactnew "1" saves the changes to this contact.
				HashMap<String, String> editMap = new HashMap<String, String>(map);
				editMap.put("resourceCode", resourceCode);
				editMap.put("contactnew", "1");
				showContactFragment(editMap);
				break;
			}
		}

		private void showDeleteDialog(String contactId) {
			// Not cancelable, so only its two buttons close it; the confirm listener is given the
			// contact id rather than a position.
			Dialog dialog = new Dialog(LeasePublishContactsActivity.this, R.style.dialog);
			View layout = getLayoutInflater().inflate(R.layout.dialog_style, null);
			((TextView) layout.findViewById(R.id.tv_dialog_msg)).setText("您确定要删除此联系人？");
			Button cancelButton = (Button) layout.findViewById(R.id.btn_dialog_cancel);
			cancelButton.setText(R.string.btn_cancel);
			cancelButton.setOnClickListener(new LeasePublishContactsDismissClick(this, dialog));
			Button confirmButton = (Button) layout.findViewById(R.id.btn_dialog_call);
			confirmButton.setText(R.string.btn_confirm);
			confirmButton.setOnClickListener(new LeasePublishContactsDeleteClick(this, dialog, contactId));
			dialog.setContentView(layout);
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * params[0] is the contact id; on success the row leaves the list.
		 */
		class ContactsDelTask extends AsyncTask<String, Void, String> {
			private String contactId;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				// Kept in a field so onPostExecute, on the UI thread, knows which row to drop.
				contactId = params[0];
				Request request = Request.getInstant();
				request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
				// The contact id goes into the path, e.g. id 15 posts to
				// /m/contact/deleteContact/15.json; the only parameter is the user id.
				return ApiClient.postRentForText(LeasePublishContactsActivity.this, "/m/contact/deleteContact/" + contactId + ".json", request, App.getInstance());
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				hideLoading();
				// Gson gives null for a null or empty reply; that, or a reply without feedback,
				// shows the generic error dialog.
				Response response = ApiClient.gson.fromJson(result, Response.class);
				FeedBack feedback = response == null ? null : response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(LeasePublishContactsActivity.this, R.string.operation_error);
				} else if (!TextUtils.isEmpty(feedback.getResult()) && "success".equalsIgnoreCase(feedback.getResult())) {
					// Only the first row with the id is removed; a success for an id no longer
					// listed removes nothing but still shows the toast.
					for (int i = 0; i < contactList.size(); i++) {
						if (contactId.equals(contactList.get(i).get("constanctID"))) {
							contactList.remove(i);
							break;
						}
					}
					// This is the enclosing adapter's own method, since the task is nested inside
					// ContactAdapter.
					notifyDataSetChanged();
					CommonUtils.showCenteredToast(LeasePublishContactsActivity.this, "删除成功");
				} else {
					CommonUtils.showRetryErrorDialog(LeasePublishContactsActivity.this, feedback.getErrorMessage());
				}
			}
		}
	}

	/**
	 * params are the lessor's user id and the resource code (null for a resource not yet saved).
	 */
	private class ContactListTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("userId", params[0]);
			request.setParameter("resourceCode", params[1]);
			return ApiClient.postRentForText(LeasePublishContactsActivity.this, "/m/contact/findContactList.json", request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Three outcomes: an unreadable reply gives the generic error, a result equal to
			// "success" in any letter case fills the list, and anything else shows the server's
			// errorMessage in a retry dialog.
			RespList resp = ApiClient.gson.fromJson(result, RespList.class);
			FeedbackList feedback = resp == null ? null : resp.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeasePublishContactsActivity.this, R.string.operation_error);
			} else if (!TextUtils.isEmpty(feedback.getResult()) && "success".equalsIgnoreCase(feedback.getResult())) {
				// getContent() may be null, and showContacts then empties the list.
				showContacts(feedback.getContent());
			} else {
				CommonUtils.showRetryErrorDialog(LeasePublishContactsActivity.this, feedback.getErrorMessage());
			}
		}
	}
}
