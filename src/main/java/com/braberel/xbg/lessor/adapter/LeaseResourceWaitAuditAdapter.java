/*
 * Lists lease resources awaiting audit in a sticky-header list and lets the user delete one.
 * getView binds each row's HashMap to a recycled view and tags the row's delete button with its
 * position. onClick records that position and opens a confirm dialog that carries the row's
 * resource code. ResourceDeleteTask shows a loading indicator, posts the delete off the UI thread,
 * then parses the reply and on success passes the recorded position to the PageLoadListener. The
 * recorded position is shared between the click and the task's result, so it always reflects the
 * last row clicked.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.content.Context;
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

import listener.PageLoadListener;
import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaseResourceWaitAuditAdapter extends BaseAdapter  implements  OnClickListener, StickyListHeadersAdapter{
	
	
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's current list.
	 */
	private ArrayList<HashMap<String, String>> items;
	private Context context;
	/**
	 * Row of the most recent delete click. It is passed to onPageLoad after a successful
	 * delete.
	 */
	private int selectedPosition;
	/**
	 * May be null; the success path checks it before the call.
	 */
	private PageLoadListener listener;
	
	public LeaseResourceWaitAuditAdapter(Context context,ArrayList<HashMap<String, String>> items,PageLoadListener lsistener) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.listener = lsistener;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceWaitViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are cached in a holder stored as the view's tag. Recycled rows then skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_lease_resource_adapter,
					null);
			holder = new ResourceWaitViewHolder();
			holder.numView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_num);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_status);
			holder.sourceView =(TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_source);
			holder.typeView =(TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_type);
			holder.areaView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_area);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_address);
			holder.buildNameView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_buildname);
			holder.createDateView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_createdate);
			holder.validateView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_validate);
			holder.invalidateView = (TextView) convertView.findViewById(R.id.tv_lease_resource_adapter_invalidate);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.rela_lease_resource_adapter_button);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_lease_resource_adapter_delete);
			convertView.setTag(holder);

		} else {
			holder = (ResourceWaitViewHolder) convertView.getTag();
		}
		
		HashMap<String, String> map = items.get(position);
		
		holder.numView.setText(map.get("resourceCode"));
		
		String auditStatusLabel = map.get("auditStatusLabel");
		String resourceName = map.get("resourceName");
		String district = map.get("district");
		String address =map.get("address");
		String buildingName =map.get("buildingName");
		String createDate = map.get("createTimeStr");
		
		// A missing or empty audit label falls back to a fixed default status text.
		holder.statusView.setText(TextUtils.isEmpty(auditStatusLabel)? "待审核":auditStatusLabel);
		
		// When a name is present it is appended in full-width parentheses, so title "A" and name
		// "B" give "A（B）". Otherwise the title is shown alone.
		if(!TextUtils.isEmpty(resourceName)){
		    holder.sourceView.setText(map.get("resourceTitle") + "（"+resourceName +"）");
		}else{
			holder.sourceView.setText(map.get("resourceTitle"));
		}
		
		holder.typeView.setText("资源类型：" +CommonUtils.getOfficeTypeName(map.get("resourceType")));
		// Each label keeps its prefix and gets an empty value when the field is missing, so these
		// lines never show the text "null".
		holder.areaView.setText("区域：" +(TextUtils.isEmpty(district)? "": district));
		holder.addressView.setText("地址："+(TextUtils.isEmpty(address)? "": address));
		holder.buildNameView.setText("楼宇名称："+(TextUtils.isEmpty(buildingName)? "": buildingName));
		holder.createDateView.setText("创建时间："+(TextUtils.isEmpty(createDate)? "": createDate));
		
		// Visibility is set on every bind because a recycled row may come from any position. This
		// list always shows the delete button and hides the button bar and both validity labels.
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.buttonLayout.setVisibility(View.GONE);
		holder.validateView.setVisibility(View.GONE);
		holder.invalidateView.setVisibility(View.GONE);
		
		// The position tag is how onClick finds the row, since this one adapter is the listener
		// for every row's button.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(this);
		return convertView;
	}
	
	private final class ResourceWaitViewHolder {
		private TextView numView;
		private TextView statusView;
		private TextView sourceView;
		private TextView typeView;
		private TextView areaView;
		private TextView addressView;
		private TextView buildNameView;
		private TextView createDateView;
		private RelativeLayout buttonLayout;
		private TextView validateView;
		private TextView invalidateView;
		private Button deleteButton;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call, and convertView is not reused.
		return  inflater.inflate(R.layout.order_list_header, null);
	}

	@Override
	public long getHeaderId(int position) {
		// Every row returns the same id, so the whole list sits under a single header.
		return 0x1234;
	}

	@Override
	public void onClick(View v) {
		// Reads the Integer set in getView; a view without that tag would fail at this cast.
		int position = (Integer) v.getTag();
		// Saved before the dialog opens so that handleDeleteResult can report which row was
		// deleted.
		selectedPosition = position;
		HashMap<String, String> map = items.get(position);
		switch (v.getId()) {
		case R.id.btn_lease_resource_adapter_delete:
			this.showDeleteConfirmDialog("您确定要删除房源?",map.get("resourceCode"));
			break;
		default:
			break;
		}
		
	}
	/**
	 * 显示确认进行删除的dialog ,并且执行删除工作
	 * */
	private void showDeleteConfirmDialog(String msg,String resourceNum) {

		// The dialog is made non-cancelable below, so back or an outside touch cannot close it and
		// only its two buttons act. The cancel listener gets the dialog to dismiss, and the
		// confirm listener also gets the resource code.
		Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = inflater.inflate(R.layout.dialog_style, null);

		TextView msgView = (TextView) contentView
				.findViewById(R.id.tv_dialog_msg);
		msgView.setText(msg);

		Button cancelBtn = (Button) contentView
				.findViewById(R.id.btn_dialog_cancel);
		cancelBtn.setText(R.string.btn_cancel);
		cancelBtn
				.setOnClickListener(new LeaseResourceWaitAuditDismissListener(
						this, dialog));

		Button comfirmBtn = (Button) contentView
				.findViewById(R.id.btn_dialog_call);
		comfirmBtn.setText(R.string.btn_confirm);
		comfirmBtn.setOnClickListener(new LeaseResourceWaitAuditDeleteListener(
				this, dialog,resourceNum));

		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.show();

	}
	
	class ResourceDeleteTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds only when the varargs array given to execute is itself a String[],
			// such as execute(new String[]{code}). A plain Object[] would throw
			// ClassCastException.
			return sendDeleteRequest((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {

			// onPostExecute runs on the UI thread, which is where handleDeleteResult must show its
			// dialogs and toast.
			handleDeleteResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground; the indicator is hidden again in
			// handleDeleteResult.
			CommonUtils.showLoading(context);
		}
		protected String sendDeleteRequest(String... parms){
			Request request = Request.getInstant();
			request.setParameter("type", "");
			// Only the first parameter, the resource code, is used. For example "R100" yields the
			// path "/m/account/resources/deleteBy/R100.json".
			String resourceNum = parms[0];
			String suffixUrl = resourceNum + ".json";
			String url = "/m/account/resources/deleteBy/" + suffixUrl;
			// Called from doInBackground, off the UI thread. The raw reply text is returned and
			// parsed later on the UI thread.
			String jsonStr =  ApiClient.postRentForText(context, url,request ,App.getInstance());
			return jsonStr;
			
		}

		protected void handleDeleteResult(String jsonStr){
	
			super.onPostExecute(jsonStr);
			// Hidden before any parsing so the indicator goes away on every outcome, errors
			// included.
			CommonUtils.hideLoading();
			// Gson returns null for a null input string, and that case takes the first error
			// branch below.
			Response response = ApiClient.gson.fromJson(jsonStr, Response.class);

			if (response == null) {
				CommonUtils
						.showErrorDialogByResId(context, R.string.operation_error);
				return;
			}

			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils
						.showErrorDialogByResId(context, R.string.operation_error);
				return;
			}

			String result = feedback.getResult();
			// The result must equal "success", ignoring case. Any other value, including null,
			// shows the server's error message in a retry dialog.
			if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
				
				CommonUtils.showCenteredToast(context, "删除成功");
				if(listener!=null){
					// Passes the row of the latest delete click. The adapter does not remove that
					// row from items itself.
					listener.onPageLoad(selectedPosition);
				}
			} else {
				CommonUtils.showRetryErrorDialog(context, feedback.getErrorMessage());
			}

		}

		
	}
}
