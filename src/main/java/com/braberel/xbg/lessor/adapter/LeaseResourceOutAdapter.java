/*
 * Turns a list of string maps, one per off-shelf lease listing, into rows of a sticky-header list
 * under one shared header. Each row shows the listing details plus its publish and unpublish
 * times. Every row shows a delete button and an up (re-list) button, each tagged with the row
 * index, and the adapter handles their clicks. onClick records the index in the position field.
 * Delete opens a non-cancelable confirm dialog whose buttons get listener objects holding this
 * adapter, the dialog and the listing code. Up starts LeasePublishResourceActivity with the code
 * and image URL. ResourceDeleteTask posts the delete request and, on success, reports the stored
 * position to the PageLoadListener.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;

import listener.PageLoadListener;
import com.braberel.xbg.lessor.activity.LeasePublishResourceActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 出租房源已下架displayView列表适配器
 * 已下架页面，可进行删除与编辑操作
 *
 */
public class LeaseResourceOutAdapter extends BaseAdapter
		implements View.OnClickListener, StickyListHeadersAdapter {
	/** 上下文对象 */
	private Context context;
	/** 页面布局转换器 */
	private LayoutInflater inflater;
	/** 资源数据列表 */
	private ArrayList<HashMap<String, String>> data;
	/** 当前点击列表项位置 */
	private int position;
	/** 点击监听对象，刷新请求 */
	private PageLoadListener listener;

	/**
	 * 初始化构造方法
	 *
	 * @param context 上下文对象
	 * @param data 资源列表数据
	 */
	public LeaseResourceOutAdapter(Context context, ArrayList<HashMap<String, String>> data,
								   PageLoadListener listener) {
		// The context serves inflation, dialogs, the loading indicator, the request and starting
		// the publish activity. The list is the caller's own object and is read live by getCount
		// and getView.
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Holds the views looked up once per inflated row, including the up and down buttons, and is
	 * kept as the row view's tag so recycled rows skip the lookups.
	 */
	private final class OutViewHolder { // 获得资源页面显示元素
		/** 房源编号 */
		private TextView numView;
		/** 房源状态 */
		private TextView statusView;
		/** 房源来源 */
		private TextView sourceView;
		/** 房源类型 */
		private TextView typeView;
		/** 区域名称 */
		private TextView areaView;
		/** 地址 */
		private TextView addressView;
		/** 楼宇名称 */
		private TextView buildNameView;
		/** 创建时间 */
		private TextView createDateView;
		/** 上架时间 */
		private TextView validateView;
		/** 下架时间 */
		private TextView invalidateView;
		/** 操作按钮布局 */
		private RelativeLayout buttonLayout;
		/** 删除按钮 */
		private Button deleteButton;
		/** 下架按钮 */
		private Button downButton;
		/** 上架按钮 */
		private Button upButton;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OutViewHolder holder = null;
		// With no recycled row, a row is inflated and its holder filled; otherwise the holder is
		// read back from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_lease_resource_adapter, null);
			holder = new OutViewHolder();
			holder.numView =  (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_num);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_status);
			holder.sourceView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_source);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_type);
			holder.areaView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_area);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_address);
			holder.buildNameView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_buildname);
			holder.createDateView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_createdate);
			holder.validateView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_validate);
			holder.invalidateView = (TextView) convertView
					.findViewById(R.id.tv_lease_resource_adapter_invalidate);
			holder.buttonLayout = (RelativeLayout) convertView.
					findViewById(R.id.rela_lease_resource_adapter_button);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_lease_resource_adapter_delete);
			holder.downButton = (Button) convertView
					.findViewById(R.id.btn_lease_resource_adapter_down);
			holder.upButton = (Button) convertView
					.findViewById(R.id.btn_lease_resource_adapter_up);
			convertView.setTag(holder);
		} else {
			holder = (OutViewHolder) convertView.getTag();
		}
		// position must lie in 0..getCount()-1, or data.get throws.
		HashMap<String, String> map = data.get(position);
		holder.numView.setText(map.get("resourceCode")); // 编号
		String resourceName = map.get("resourceName");
		// A missing or empty availability label falls back to the fixed off-shelf text.
		String outLine = map.get("isAvailableLabel"); // 是否已下架
		if (TextUtils.isEmpty(outLine)) {
			outLine = "已下架";
		}
		holder.statusView.setText(outLine);
		// With a name, the source reads title（name): "A" and "B" give "A（B）". A missing title
		// prints "null" here through String.valueOf, but stays as the raw value on the else
		// branch.
		if (!TextUtils.isEmpty(resourceName)) {
			holder.sourceView.setText(new StringBuilder(String.valueOf(map.get("resourceTitle"))).append("（")
					.append(resourceName).append("）").toString());
		} else {
			holder.sourceView.setText(map.get("resourceTitle"));
		}
		String area = map.get("district");
		String address = map.get("address");
		String buildName = map.get("buildingName");
		String createTime = map.get("createTimeStr");
		// Both time strings feed validateView and invalidateView below; an empty one leaves only
		// the label prefix.
		String validate = map.get("releaseValidDateStr"); // 发布有效期至
		String invalidate = map.get("releaseInValidDateStr"); // 发布失效时间
		holder.typeView.setText("资源类型：" + CommonUtils.getOfficeTypeName(map.get("resourceType"))); // 类型
		holder.areaView.setText(new StringBuilder("区域：")
				.append(TextUtils.isEmpty(area) ? "" : area).toString());
		holder.addressView.setText(new StringBuilder("地址：")
				.append(TextUtils.isEmpty(address) ? "" : address).toString());
		holder.buildNameView.setText(new StringBuilder("楼宇名称：")
				.append(TextUtils.isEmpty(buildName) ? "" : buildName).toString());
		holder.createDateView.setText(new StringBuilder("创建时间：")
				.append(TextUtils.isEmpty(createTime) ? "" : createTime).toString());

			// Visibilities are set on each bind, so a recycled row always shows delete, the button
			// layout, the up button and both time views, with down hidden.
			holder.deleteButton.setVisibility(View.VISIBLE); // 删除按钮可见
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.upButton.setVisibility(View.VISIBLE); // 上架按钮可见
				holder.downButton.setVisibility(View.GONE); // 下架按钮不可见
				holder.validateView.setText(new StringBuilder("上架时间：")
						.append(TextUtils.isEmpty(validate) ? "" : validate).toString());
				holder.invalidateView.setText(new StringBuilder("下架时间：")
						.append(TextUtils.isEmpty(invalidate) ? "" : invalidate).toString());
				holder.validateView.setVisibility(View.VISIBLE);
				holder.invalidateView.setVisibility(View.VISIBLE);
			// Both buttons carry this row's index as their tag, because the adapter is the single
			// click listener for every row and must find the row again in onClick.
			holder.deleteButton.setTag(position);
			holder.deleteButton.setOnClickListener(this);
			holder.upButton.setTag(position);
			holder.upButton.setOnClickListener(this);
		return convertView;
	}

	/**
	 * 当前view不可改变
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A header view is inflated on every call, and convertView is not reused.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Every row returns the same header id, so the sticky list puts all rows in one group
		// under one header.
		return 0x1234;
	}

	@Override
	public void onClick(View v) {
		// The position is stored in the field so that ResourceDeleteTask can pass it to onPageLoad
		// once the request ends. A later click overwrites it.
		position = (Integer) v.getTag();
		// The row map is read after the index is stored.
		final HashMap<String, String> map = data.get(position);
		switch (v.getId()) {
			case R.id.btn_lease_resource_adapter_delete: // 删除按钮
				// The clicked row's listing code goes to the confirm dialog.
				showConfirmDialog("您确定要删除此房源？", map.get("resourceCode"));
				break;
			case R.id.btn_lease_resource_adapter_up: { // 上架按钮
				// The publish activity receives an int extra resourceStatus of 0, plus the row's
				// resourceCode and imageUrl as String extras.
				Intent intent = new Intent();
				intent.putExtra("resourceStatus", 0);
				intent.putExtra("resourceCode", map.get("resourceCode")); // 房源代码
				intent.putExtra("imageUrl", map.get("imageUrl"));
				intent.setClass(context, LeasePublishResourceActivity.class);
				context.startActivity(intent);
			}
				break;
			default:
				break;
		}
	}

	/**
	 * 询问dialog
	 *
	 * @param msg 信息提示
	 * @param resourceCode 房源代码
	 */
	private void showConfirmDialog(String msg, String resourceCode) {
		// setCancelable(false) stops the back key from closing the dialog, which leaves its two
		// buttons as the user's choices.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = inflater.inflate(R.layout.dialog_style, null);
		TextView msgView = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
		msgView.setText(msg);
		Button cancelBtn = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
		cancelBtn.setText(R.string.btn_cancel);
		cancelBtn.setOnClickListener(new LeaseResourceOutDismissListener(this, dialog));
		// The button with id btn_dialog_call serves as the confirm button.
		Button confirmBtn = (Button) contentView.findViewById(R.id.btn_dialog_call);
		confirmBtn.setText(R.string.btn_confirm);
		confirmBtn.setOnClickListener(
				new LeaseResourceOutDeleteListener(this, dialog, resourceCode));
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 执行删除房源资源请求
	 */
	class ResourceDeleteTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			return requestDelete(params);
		}

		/**
		 * 发送请求
		 */
		protected String requestDelete(String... params) {
			// params[0] is the listing code: "R100" posts to
			// /m/account/resources/deleteBy/R100.json with parameter type set to "".
			Request request = Request.getInstant();
			request.setParameter("type", "");
			String resourceCode = new StringBuilder(String.valueOf(params[0])).append(".json") // 资源编号
					.toString();
			return ApiClient.postRentForText(context,
					"/m/account/resources/deleteBy/" + resourceCode, request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * 返回结果处理
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			CommonUtils.hideLoading();
			// Gson returns null for a null or empty body, and that case shows the generic error
			// dialog.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) { // 请求失败
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack feedBack = response.getFeedback();
				if (feedBack == null) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String code = feedBack.getResult();
					// Only a result of "success", in any letter case, counts as success; anything
					// else shows the server's error message in a retry dialog.
					if (!TextUtils.isEmpty(code) && "success".equalsIgnoreCase(code)) {
						CommonUtils.showCenteredToast(context, "删除成功");
						if (listener != null) {
							// If the user clicks delete on row 3 and then up on row 5 before the
							// reply, this call receives 5.
							listener.onPageLoad(position); // 数据操作成功刷新
						}
					} else {
						CommonUtils.showRetryErrorDialog(context, feedBack.getErrorMessage());
					}
				}
			}
		}
	}
}
