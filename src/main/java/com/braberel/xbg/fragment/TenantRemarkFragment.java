/*
 * Shows all tenant reviews for a listing: the overall score as a rating and as text, the review
 * count, and a sticky-header list of reviews. newInstance puts the score, count and review list
 * into the arguments, onCreate reads them back, and onCreateView builds the view once and turns
 * each review into a map of display strings for the adapter. The back button pops the fragment off
 * the back stack; onIntent, onLoadMore and onDataLoaded do nothing.
 */
package com.braberel.xbg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.adapter.TenantRemarkAdapter;
import com.braberel.xbg.entity.Comments;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.ImageUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TenantRemarkFragment extends BaseFragment implements View.OnClickListener, StickyListHeadersListView.LoadMoreListener {

	private View rootView;
	
	private Button backButton;
	private TextView titleText;
	
	private RatingBar ratingBar;
	private TextView scoreText;
	private TextView remarkTotalText;
	
	private StickyListHeadersListView commentListView;
	private TenantRemarkAdapter adapter;
	/**
	 * Created once in onCreateView and given to the adapter; each map holds one review's strings
	 * under the keys the rows use, and every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String,String>> commentData;
	
	
	private String score;
	private String remarkSum;
	private List<Comments> comments;
	
	
	/**
	 * 实例化TenantRemarkFragment
	 * 
	 * @param score 综合评分
	 * @param remarkSum 点评数量
	 * @param comments 点评列表
	 * @return 点评列表实例
	 */
	public static TenantRemarkFragment newInstance(String score, String remarkSum, List<Comments> comments) {
		TenantRemarkFragment tenantRemarkFragment = new TenantRemarkFragment();
		
		Bundle args = new Bundle();
		args.putString("score", score);
		args.putString("remarkSum", remarkSum);
		// The cast needs a List implementation that is Serializable, such as ArrayList, or it
		// throws ClassCastException; a null list passes through.
		args.putSerializable("listComments", (Serializable)comments);
		tenantRemarkFragment.setArguments(args);
		
		return tenantRemarkFragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			score = bundle.getString("score");
			remarkSum = bundle.getString("remarkSum");
			// Unchecked cast back to the list; without the argument comments stays null and
			// fillComments adds no rows.
			comments = (List<Comments>) bundle.getSerializable("listComments");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view re-creation, such as coming back through the back stack, so
		// views are found and comments filled only the first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tenant_all_remark, container, false);

			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			
			titleText = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleText.setText("租客点评");
			
			ratingBar = (RatingBar) rootView.findViewById(R.id.rat_tenant_remark_result);
			// A null or empty score leaves the rating at its default; otherwise it must parse as a
			// float, so "4.5" sets a rating of 4.5 and a non-number throws NumberFormatException.
			if (!TextUtils.isEmpty(score))
				ratingBar.setRating(Float.valueOf(score));
			
			scoreText = (TextView) rootView.findViewById(R.id.tv_tenant_remark_score);
			scoreText.setText(score);
			
			remarkTotalText = (TextView) rootView.findViewById(R.id.tv_tenant_remark_remarktotal);
			remarkTotalText.setText(remarkSum);
			
			commentListView = (StickyListHeadersListView) rootView.findViewById(R.id.listview_tenant_remark);
			commentData = new ArrayList<HashMap<String,String>>();
			adapter = new TenantRemarkAdapter(getActivity(), imageLoader, options, commentData);
			commentListView.setAdapter(adapter);
			
			// Runs after the adapter is set so the rows it adds reach the list.
			fillComments();
		}

		return rootView;
	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	public void onDataLoaded() {
	}
	
	
	/**
	 * 填充点评列表数据
	 */
	private void fillComments() {
		// Clearing first means a repeat call rebuilds the rows instead of duplicating them.
		if (comments != null) {
			commentData.clear();
			for (Comments comment : comments) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("image_url", comment.getBorrowImage());
				item.put("tenant_name", comment.getBorrowNick());
				// Only the formatted date string from CommonUtils is stored; the raw timestamp
				// isn't kept in the row.
				item.put("tenant_date", CommonUtils.formatTimestampDate(comment.getCommentsAt()));
				item.put("tenant_rating", comment.getSynthesizeGrade());
				item.put("tenant_remark", comment.getComments());
				
				//房源信息
				item.put("tenant_facilityGrade", comment.getFacilityGrade());
				item.put("tenant_trafficGrade", comment.getTrafficGrade());
				item.put("tenant_environmentGrade", comment.getEnvironmentGrade());
				item.put("tenant_serviceGrade", comment.getServiceGrade());
				
				commentData.add(item);
			}
		}
		// Runs even when comments is null, so the list still redraws from whatever commentData
		// holds.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 填充示例数据
	 */
	private void fillSampleComments() {
		// Reads ImageUrls.URLS at indexes 1 to 4, so that array needs at least five entries.
		// Rows are appended, not cleared.
		if (commentData != null) {
			// Adds four rows that share one fixed name, date range, rating and text; only the
			// image differs.
			for (int i = 1; i < 5; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("image_url", ImageUrls.URLS[i]);
				item.put("tenant_name", "张三");
				item.put("tenant_date", "2015-08-09到2015-08-15");
				item.put("tenant_rating", "4.6");
				item.put("tenant_remark", "第一次入住这种酒店、环境优美、服务周到、开车去市中心只要两个小时、住在那里的感觉就像--冬天喝下一杯冰水.让人忍不住的给个好评。。。");
				
				commentData.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
