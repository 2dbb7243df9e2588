/*
 * Binds a list of string maps, one per leased resource, into rows of a sticky-header list, and
 * picks each row's actions from its isAvailable value. getView tags the delete, down and up
 * buttons with the row position. onClick reads that tag into selectedPosition and then either
 * opens a confirmation dialog carrying an operation number and the resource code, or starts the
 * publish screen for the up action. ResourceDeleteTask and ResourceDownTask each post one request
 * off the main thread and, on success, pass selectedPosition to the PageLoadListener, which is the
 * state shared between a click and its result.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.lessor.activity.LeasePublishResourceActivity;
import listener.PageLoadListener;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaseResourceAllAdapter extends BaseAdapter implements
		OnClickListener, StickyListHeadersAdapter {

	/**
	 * Row data shared by getCount, getView and onClick; values are read by key, and a missing key
	 * yields null.
	 */
	private ArrayList<HashMap<String, String>> data;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Row of the last button click; onClick sets it and both tasks read it when their response
	 * arrives, so it holds whichever click came last at that moment.
	 */
	private int selectedPosition;

	/**
	 * May be null; both success paths check it before calling onPageLoad.
	 */
	private PageLoadListener listener;

	public LeaseResourceAllAdapter(Context context,
			ArrayList<HashMap<String, String>> data, PageLoadListener listener) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated once with a ViewHolder stored in the view's tag; recycled views reuse
		// that holder and have their contents rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_lease_resource_adapter,
					null);
			viewHolder = new ViewHolder();
			viewHolder.numText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_num);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_status);
			viewHolder.sourceText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_source);
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_type);
			viewHolder.areaText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_area);
			viewHolder.addressText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_address);
			viewHolder.buildNameText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_buildname);
			viewHolder.createDateText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_createdate);
			viewHolder.validateText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_validate);
			viewHolder.invalidateText = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_invalidate);
			viewHolder.buttonLayout = (RelativeLayout) convertView
					.findViewById(R.id.rela_lease_resource_adapter_button);
			viewHolder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_lease_resource_adapter_delete);
			viewHolder.downButton = (Button) convertView
					.findViewById(R.id.btn_lease_resource_adapter_down);
			viewHolder.upButton = (Button) convertView
					.findViewById(R.id.btn_lease_resource_adapter_up);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = data.get(position);
		viewHolder.numText.setText(map.get("resourceCode"));

		String auditStatusLabel = map.get("auditStatusLabel");

		String isAvailableLabel = map.get("isAvailableLabel");
		String isAvailable = map.get("isAvailable");

		String inValidateLabel = map.get("resourceName");

		// Status prefers isAvailableLabel and falls back to auditStatusLabel, which may itself be
		// null.
		if (!TextUtils.isEmpty(isAvailableLabel)) {
			viewHolder.statusText.setText(isAvailableLabel);
		} else {
			viewHolder.statusText.setText(auditStatusLabel);
		}
		// A non-empty resourceName is appended to the title in full-width brackets, for example
		// title A and resourceName B give A（B）.
		if (!TextUtils.isEmpty(inValidateLabel)) {
			viewHolder.sourceText.setText(map.get("resourceTitle") + "（"
					+ inValidateLabel + "）");
		} else {
			viewHolder.sourceText.setText(map.get("resourceTitle"));
		}
		String district = map.get("district");
		String address = map.get("address");
		String buildingName = map.get("buildingName");
		String createDate = map.get("createTimeStr");
		String validate = map.get("releaseValidDateStr");
		String invalidate = map.get("releaseInValidDateStr");

		// Each labelled field shows its prefix plus the value, or just the prefix when the value
		// is null or empty.
		viewHolder.typeText.setText("资源类型："
				+ CommonUtils.getOfficeTypeName(map.get("resourceType")));
		viewHolder.areaText
				.setText("区域："
						+ (TextUtils.isEmpty(district) ? "" : district));
		viewHolder.addressText.setText("地址："
				+ (TextUtils.isEmpty(address) ? "" : address));
		viewHolder.buildNameText.setText("楼宇名称："
				+ (TextUtils.isEmpty(buildingName) ? "" : buildingName));
		viewHolder.createDateText.setText("创建时间："
				+ (TextUtils.isEmpty(createDate) ? "" : createDate));
		// isAvailable picks one of three button sets: 1 shows down and the listing time, 0 shows
		// delete, up and both times, and any other value, null or empty included, marks delete
		// visible while hiding the button layout and both time lines.
		if (!TextUtils.isEmpty(isAvailable) && "1".equals(isAvailable)) {
			viewHolder.deleteButton.setVisibility(View.GONE);
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.downButton.setVisibility(View.VISIBLE);
			viewHolder.upButton.setVisibility(View.GONE);
			viewHolder.validateText.setText("上架时间："
					+ (TextUtils.isEmpty(validate) ? "" : validate));
			viewHolder.validateText.setVisibility(View.VISIBLE);
			viewHolder.invalidateText.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(isAvailable) && "0".equals(isAvailable)) {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.upButton.setVisibility(View.VISIBLE);
			viewHolder.downButton.setVisibility(View.GONE);
			viewHolder.validateText.setText("上架时间："
					+ (TextUtils.isEmpty(validate) ? "" : validate));
			viewHolder.invalidateText.setText("下架时间："
					+ (TextUtils.isEmpty(invalidate) ? "" : invalidate));
			viewHolder.validateText.setVisibility(View.VISIBLE);
			viewHolder.invalidateText.setVisibility(View.VISIBLE);
		} else {
			// This branch leaves up and down visibility untouched, so they keep whatever a
			// recycled row last set.
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
			viewHolder.buttonLayout.setVisibility(View.GONE);
			viewHolder.validateText.setVisibility(View.GONE);
			viewHolder.invalidateText.setVisibility(View.GONE);
		}

		// All three buttons get the current position on every bind so a recycled row's buttons map
		// to the row now shown; onClick casts the tag to Integer.
		viewHolder.deleteButton.setTag(position);
		viewHolder.deleteButton.setOnClickListener(this);

		viewHolder.downButton.setTag(position);
		viewHolder.downButton.setOnClickListener(this);

		viewHolder.upButton.setTag(position);
		viewHolder.upButton.setOnClickListener(this);

		return convertView;
	}

	/**
	 * A null observer is ignored instead of passed on, since DataSetObservable.unregisterObserver
	 * throws IllegalArgumentException for null.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public View getHeaderView(int arg0, View arg1, ViewGroup arg2) {
		return inflater.inflate(R.layout.order_list_header, null);
	}

	// All rows share one header.
	@Override
	public long getHeaderId(int arg0) {
		return 0x1234;
	}

	@Override
	public void onClick(View v) {
		// Reads the row position from the tag and looks up that row's map before dispatching on
		// the button id; delete passes operation 1 and take-down passes operation 2.
		selectedPosition = (Integer) v.getTag();
		HashMap<String, String> map = data.get(selectedPosition);
		switch (v.getId()) {
		case R.id.btn_lease_resource_adapter_delete:
			showConfirmDialog(1, "您确定要删除此房源？",
					map.get("resourceCode"));
			break;
		case R.id.btn_lease_resource_adapter_down:
			showConfirmDialog(2, "您确定要下架此房源？",
					map.get("resourceCode"));
			break;
		case R.id.btn_lease_resource_adapter_up:
			// Put-up makes no server call here. It opens the publish screen with resourceStatus 0,
			// the row's resource code and its image URL.
			Intent intent = new Intent();
			intent.putExtra("resourceStatus", 0);
			intent.putExtra("resourceCode", map.get("resourceCode"));
			intent.putExtra("imageUrl", (map.get("imageUrl")));
			intent.setClass(context, LeasePublishResourceActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * The dialog is not cancelable, so only its two buttons close it; the confirm listener gets
	 * the operation number and resource code, while the cancel listener gets only this adapter and
	 * the dialog.
	 */
	private void showConfirmDialog(int operation, String message,
			String resourceCode) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.dialog_style, null);
		TextView dialog_msg_txt = (TextView) view
				.findViewById(R.id.tv_dialog_msg);
		dialog_msg_txt.setText(message);
		Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new LeaseResourceAllDismissListener(
				this, dialog));
		Button input_button = (Button) view.findViewById(R.id.btn_dialog_call);
		input_button.setText(R.string.btn_confirm);
		input_button
				.setOnClickListener(new LeaseResourceAllActionListener(this,
						dialog, operation, resourceCode));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Runs with the resource code as its first argument: it shows loading, posts the delete in the
	 * background and handles the text result on the main thread.
	 */
	class ResourceDeleteTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		protected String doInBackground(String... information) {
			return postDeleteRequest(information);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDeleteResponse(result);
		}

		protected String postDeleteRequest(String... information) {
			Request request = Request.getInstant();
			request.setParameter("type", "");
			// The code becomes the last path segment, for example R100 posts to
			// /m/account/resources/deleteBy/R100.json; execute with no arguments throws
			// ArrayIndexOutOfBoundsException here.
			String fileName = information[0] + ".json";
			String result = ApiClient.postRentForText(context,
					"/m/account/resources/deleteBy/" + fileName, request,
					App.getInstance());
			return result;
		}

		protected void handleDeleteResponse(String json) {
			super.onPostExecute(json);
			// Loading is hidden before any check, so every outcome below dismisses it.
			CommonUtils.hideLoading();
			Response response = ApiClient.gson.fromJson(json, Response.class);
			// A null parse result or a missing feedback shows the generic operation_error dialog.
			if (response == null) {
				CommonUtils.showErrorDialogByResId(context,
						R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if (feedBack == null) {
				CommonUtils.showErrorDialogByResId(context,
						R.string.operation_error);
				return;
			}
			String status = feedBack.getResult();
			// Only a result equal to success ignoring case counts; an empty or other value shows a
			// retry dialog with the server's error message.
			if (TextUtils.isEmpty(status)
					|| !"success".equalsIgnoreCase(status)) {
				CommonUtils.showRetryErrorDialog(context,
						feedBack.getErrorMessage());
				return;
			}
			CommonUtils.showCenteredToast(context, "删除成功");
			// On success the listener receives the row index held in selectedPosition.
			if (listener != null) {
				listener.onPageLoad(selectedPosition);
			}
		}
	}

	/**
	 * Follows the same flow as ResourceDeleteTask, but posts to setIsUnAvailable and shows its own
	 * success toast.
	 */
	class ResourceDownTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		protected String doInBackground(String... information) {
			return postDownRequest(information);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDownResponse(result);
		}

		protected String postDownRequest(String... information) {
			Request request = Request.getInstant();
			request.setParameter("type", "");
			// For example code R100 posts to /m/account/resources/setIsUnAvailable/R100.json.
			String fileName = information[0] + ".json";
			String result = ApiClient.postRentForText(
					context,
					"/m/account/resources/setIsUnAvailable/" + fileName,
					request, App.getInstance());
			return result;
		}

		protected void handleDownResponse(String json) {
			super.onPostExecute(json);
			// Hidden first so the error returns also dismiss the loading indicator.
			CommonUtils.hideLoading();
			Response response = ApiClient.gson.fromJson(json,
					Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(context,
						R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if (feedBack == null) {
				CommonUtils.showErrorDialogByResId(context,
						R.string.operation_error);
				return;
			}
			String status = feedBack.getResult();
			// Uses the same success rule as the delete path: success ignoring case, otherwise a
			// retry dialog with the error message.
			if (TextUtils.isEmpty(status)
					|| !"success".equalsIgnoreCase(status)) {
				CommonUtils.showRetryErrorDialog(context,
						feedBack.getErrorMessage());
				return;
			}
			CommonUtils.showCenteredToast(context, "下架成功");
			if (listener != null) {
				listener.onPageLoad(selectedPosition);
			}
		}
	}

	/**
	 * Caches each row's child views so rebinding skips findViewById; every field is assigned once
	 * at inflation.
	 */
	private final class ViewHolder {
		private TextView numText;
		private TextView statusText;
		private TextView sourceText;
		private TextView typeText;
		private TextView areaText;
		private TextView addressText;
		private TextView buildNameText;
		private TextView createDateText;
		private TextView validateText;
		private TextView invalidateText;
		private Button deleteButton;
		private Button upButton;
		private Button downButton;
		private RelativeLayout buttonLayout;
	}

}
