/*
 * Lists the user's invoice titles fetched from the server and lets the user add, edit or delete
 * them. onCreateView builds the swipe list once and starts InvoiceTitleTask, whose result fills
 * the shared titles list that the adapter displays; on failure or no data the empty layout is
 * shown instead. The add layout or a row tap opens InvoiceTitleDetailFragment with the flag
 * "invoice_title", while a row's adapter callback opens a delete confirmation. onMessage with
 * non-empty data reloads the list, as does a successful InvoiceDelTitleTask.
 */
package com.braberel.xbg.fragment;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.InvoiceTitleAdapter2;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceTitleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, InvoiceTitleAdapter2.TitleItemListener {
	public static InvoiceTitleFragment newInstance() {
		InvoiceTitleFragment fragment = new InvoiceTitleFragment();
		return fragment;
	}
	
	private View rootView;
	
	private Button backButton;
	private TextView titleView;
	private LinearLayout addTitleLayout;
	private LinearLayout emptyLayout;
	private SwipeListView listView;

	private InvoiceTitleAdapter2 adapter;
	/**
	 * Each entry maps "invoice_id" and "invoice_title" for one row. The adapter is built over this
	 * same list object, so the list is refilled in place and never reassigned.
	 */
	private ArrayList<HashMap<String, String>> titles = new ArrayList<HashMap<String, String>>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, listener setup and the first load happen once per rootView. Later calls, such
		// as coming back from the detail screen, reuse the view without reloading, so refreshes
		// come through onMessage.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.invoice_title_manager, container, false);
			
			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			
			titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleView.setText("发票抬头管理");
			
			addTitleLayout = (LinearLayout) rootView.findViewById(R.id.lay_add_invoice_title);
			addTitleLayout.setOnClickListener(this);
			
			emptyLayout = (LinearLayout) rootView.findViewById(R.id.not_invoice);
			listView = (SwipeListView) rootView.findViewById(R.id.swipelistview);
			adapter = new InvoiceTitleAdapter2(getActivity(), titles,listView.getRightViewWidth());
			
			listView.setAdapter(adapter);
			adapter.setItemClickListener(this);
			listView.setOnItemClickListener(this);
			loadTitles();
		}
		
		return rootView;
	}
	
	@Override
	public void onIntent(Intent intent) {
	}

	private void loadTitles() {
		new InvoiceTitleTask().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lay_add_invoice_title:
				openDetailFragment(null, null);
				break;
			case R.id.btn_title_left:
                getFragmentManager().popBackStack();
				break;
		}
	}

	private void showTitles(List<Content> content) {
		// Clearing first means a reload replaces rows rather than appending to them; a null or
		// empty content list shows the empty layout instead.
		titles.clear();
		if (null != content && content.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			for (Content temp: content) {
				HashMap<String, String> tmp = new HashMap<String, String>();
				tmp.put("invoice_id", temp.getId());
				tmp.put("invoice_title", temp.getContent());
				titles.add(tmp);
			}
			adapter.notifyDataSetChanged();
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes titles directly, so rows and list entries must stay in the same order.
		String title = titles.get(position).get("invoice_title");
		openDetailFragment(titles.get(position).get("invoice_id"), title);
	}

	@Override
	public void onItemClick3(View v, int position) {
		showDeleteDialog(titles.get(position).get("invoice_id"));
	}

    /**
     * Same non-cancelable confirmation as the detail screen, but wired to this fragment's own
     * close and delete listeners.
     */
    private void showDeleteDialog(final String invoiceId) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater =  getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_style, null);
        //设置提示文字
        TextView msgTv = (TextView) v.findViewById(R.id.tv_dialog_msg);
        msgTv.setText("你确定删除该发票抬头吗");

        //给按钮设置点击事件
        Button dialogCloseBtn = (Button) v.findViewById(R.id.btn_dialog_cancel);
        dialogCloseBtn.setText(R.string.btn_cancel);
        dialogCloseBtn.setOnClickListener(new InvoiceTitleCloseListener(InvoiceTitleFragment.this, dialog));
        Button dailyCallBtn = (Button) v.findViewById(R.id.btn_dialog_call);
        dailyCallBtn.setText(R.string.btn_confirm);
        dailyCallBtn.setOnClickListener(new InvoiceTitleDeleteListener(InvoiceTitleFragment.this, dialog, invoiceId));
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
    }

	private void openDetailFragment(String id, String title) {
		FragmentManager fm = getFragmentManager();
		// An existing fragment under the "title_detial" tag is reused as is and keeps the
		// arguments it was created with. Only when none exists is a new one built from id and
		// title, with both null meaning add mode.
		Fragment f = fm.findFragmentByTag("title_detial");
		if (f == null) {
			f = InvoiceTitleDetailFragment.newInstance("invoice_title", id, title);
		}

		CommonUtils.replaceFragment(fm, android.R.id.content, "title_detial", f);
	}

	private void showEmptyState() {
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private class InvoiceTitleTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			return requestTitleList(arg0);
		}
		
		@Override
		protected void onPostExecute(String json) {
			handleTitleList(json);

		}

		protected String requestTitleList(String... arg0) {
			// "type" is sent as "1" with every list request; the raw response text goes to
			// handleTitleList on the UI thread.
			Request request = Request.getInstant(); 
			request.setParameter("type", "1");
			return ApiClient.postForText(getActivity(), "/account/center/invoice/getAll.json", request, App.getInstance());
		}
		
		/**
		 * The body is parsed twice: first as Response to read the result status, then, only on
		 * "success", as RespList to read the content entries. Every failure branch shows the empty
		 * layout together with an error dialog, so the list view is hidden after a failed load.
		 */
		protected void handleTitleList(String json) {
			super.onPostExecute(json);
			hideLoading();
			Response resp = ApiClient.gson.fromJson(json, Response.class);
			if (null == resp) {
				CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
				showEmptyState();
			} else {
				FeedBack feedback = resp.getFeedback();
				if (null == feedback) {
					showEmptyState();
					CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
				} else {
					String result = feedback.getResult();
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						RespList respList = ApiClient.gson.fromJson(json, RespList.class);
						showTitles(respList.getFeedback().getContent());
					} else {
						showEmptyState();
						CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
					}
				}
			}
		}

	}
	@Override
	public void onMessage(String data) {
		super.onMessage(data);
		if (!TextUtils.isEmpty(data)) {
			loadTitles();
		}
	}


	/**
	 * Unlike the load task, it shows no loading indicator. On success it reloads the full list
	 * from the server rather than removing the row locally.
	 */
	class InvoiceDelTitleTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return requestDeleteTitle(arg0);
		}

		@Override
		protected void onPostExecute(String json) {
			handleDeleteResult(json);

		}

		protected String requestDeleteTitle(String... arg0) {
			Request request = Request.getInstant();
			request.setParameter("id", arg0[0]);
			return ApiClient.postForText(getActivity(), "/account/center/invoice/delete.json", request, App.getInstance());
		}

		protected void handleDeleteResult(String json) {
			super.onPostExecute(json);
			Response resp = ApiClient.gson.fromJson(json, Response.class);
			if (null == resp) {
				CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (null == feedback) {
					CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
				} else {
					String result = feedback.getResult();
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						CommonUtils.showCenteredToast(getActivity(), "删除成功");
						loadTitles();
					} else {
						CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
					}
				}
			}
		}
	}
}
