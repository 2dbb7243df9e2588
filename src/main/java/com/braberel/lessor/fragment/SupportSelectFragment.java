/*
 * Shows a fixed grid of support items as toggle buttons and returns the chosen names through
 * SupportSelectListener. Preselected names arrive through arguments into selectedItems.
 * SupportGridAdapter reads that list to colour each button, and SupportItemClickListener changes
 * it on each tap, so the fragment, adapter and listener all share this one list. When
 * resourceStatus is 1 the confirm button is hidden and every button is disabled, leaving the page
 * read-only.
 */
package com.braberel.lessor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;

// 配套设施页面
public class SupportSelectFragment extends BaseFragment implements View.OnClickListener {
	// 返回按钮
	private Button backButton;
	// 标题view
	private TextView titleView;
	// 完成按钮
	private Button confirmButton;
	private View rootView;
	private GridView gridView;
	// 所有的配套设施
	private ArrayList<String> allSupportItems = new ArrayList<String>();
	// 选中的配套设施
	ArrayList<String> selectedItems;
	private SupportGridAdapter gridAdapter;
	public interface SupportSelectListener {
		/**
		 * Receives the fragment's selectedItems list itself rather than a copy, and is called only
		 * with a non-empty list.
		 */
		public void onSupportSelected(ArrayList<String> selectedItems);
	}
	private SupportSelectListener selectListener;
	private int resourceStatus;// 为1时不可修改

	/**
	 * The list may be null or empty, meaning nothing is preselected, and selectedItems then stays
	 * null until the first tap. Names that are not in the fixed grid stay in the list and are sent
	 * back, but are never shown.
	 */
	public static SupportSelectFragment newInstance(int status, ArrayList<String> selectedItems) {
		SupportSelectFragment fragment = new SupportSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("resourceStatus", status);
		bundle.putStringArrayList("selectList", selectedItems);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			selectedItems = bundle.getStringArrayList("selectList");
			resourceStatus = bundle.getInt("resourceStatus");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once per fragment instance, which also keeps addSupportItems from
		// appending the fixed names a second time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.z_support_fragment, container, false);
			backButton = (Button) rootView.findViewById(R.id.btn_title_bar_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			titleView = (TextView) rootView.findViewById(R.id.tv_title_bar_top);
			titleView.setText("请选择资源配套设施");
			confirmButton = (Button) rootView.findViewById(R.id.btn_title_bar_right);
			confirmButton.setVisibility(resourceStatus == 1 ? View.GONE : View.VISIBLE);
			confirmButton.setText("完成");
			confirmButton.setOnClickListener(this);
			gridView = (GridView) rootView.findViewById(R.id.gridview_support_fragment);
			addSupportItems();
			gridAdapter = new SupportGridAdapter(allSupportItems, getActivity());
			gridView.setAdapter(gridAdapter);
		}
		return rootView;
	}

	public void setSelectListener(SupportSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onIntent(Intent intent) {
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			getFragmentManager().popBackStack();
		} else if (v == confirmButton) {
			// A null or empty selection shows a toast and keeps the page open.
			if (selectedItems == null || selectedItems.size() <= 0) {
				CommonUtils.showCenteredToast(getActivity(), "请选择配套设施");
			} else {
				// Without a listener the page neither reports nor closes, so confirm then does
				// nothing visible.
				if (null != selectListener) {
					selectListener.onSupportSelected(selectedItems);
					getFragmentManager().popBackStack();
				}
			}
		}
	}

	/**
	 * This order is the grid order, and each item's text is also the value stored in
	 * selectedItems. Each name must therefore stay unique for toggling to work.
	 */
	private void addSupportItems() {
		allSupportItems.add("WIFI");
		allSupportItems.add("宽带");
		allSupportItems.add("打印");
		allSupportItems.add("复印");
		allSupportItems.add("扫描");
		allSupportItems.add("传真");
		allSupportItems.add("空调");
		allSupportItems.add("投影仪");
		allSupportItems.add("白板/笔");
		allSupportItems.add("饮水机");
		allSupportItems.add("冰箱");
		allSupportItems.add("微波炉");
		allSupportItems.add("咖啡机");
		allSupportItems.add("座机");
		allSupportItems.add("储物柜");
		allSupportItems.add("停车");
		allSupportItems.add("前台服务");
		allSupportItems.add("专车接送");
		allSupportItems.add("现场布置");
		allSupportItems.add("音响设备");
		allSupportItems.add("无线话筒");
		allSupportItems.add("显示设备");
		allSupportItems.add("视频会议");
	}

	// 配套设施adapter
	public class SupportGridAdapter extends BaseAdapter {

		// 所属页面，供条目点击监听访问
		final SupportSelectFragment fragment = SupportSelectFragment.this;
		private ArrayList<String> items;
		private LayoutInflater inflater;

		public SupportGridAdapter(ArrayList<String> items, Context context) {
			super();
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SupportViewHolder holder = null;
			// Recycled cells reuse their holder. The button's original background and text colours
			// are captured only on first inflation, so they can be restored when a recycled cell
			// shows an unselected item.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.z_support_gridview_adapter, null);
				holder = new SupportViewHolder();
				holder.button = (Button) convertView.findViewById(R.id.btn_support_gridview_adapter);
				holder.defaultBackground = holder.button.getBackground();
				holder.defaultTextColors = holder.button.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (SupportViewHolder) convertView.getTag();
			}
			// Both branches below reset the background and the text colour, because a recycled
			// button may still carry the selected look of its previous item.
			String item = items.get(position);
			holder.button.setText(item);
			// 如果已选中设置显示状态
			if (selectedItems != null && selectedItems.contains(item)) {
				holder.button.setBackgroundResource(R.drawable.btn_empty_blue);
				holder.button.setTextColor(getResources().getColor(R.color.login_text_color));
			} else {
				holder.button.setBackgroundDrawable(holder.defaultBackground);
				holder.button.setTextColor(holder.defaultTextColors);
			}
			// Each bind sets a fresh listener tied to this holder, replacing the one from the
			// cell's previous position.
			holder.button.setOnClickListener(new SupportItemClickListener(this, holder));
			// This only disables and never re-enables. resourceStatus is set only in onCreate, so
			// the value is the same for every cell.
			if (resourceStatus == 1) {
				holder.button.setEnabled(false);// 状态为1时不可选择
			}
			return convertView;
		}

		class SupportViewHolder {

			Button button;
			Drawable defaultBackground;
			ColorStateList defaultTextColors;

			private SupportViewHolder() {
			}
		}

	}

}
