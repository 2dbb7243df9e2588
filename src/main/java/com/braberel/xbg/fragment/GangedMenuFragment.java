/*
 * Shows a linked multi-level menu, reports the user's choice through an OnMenuSelectListener, then
 * pops itself off the back stack. newInstance arguments seed the title, the lease type code, three
 * start positions and a menu flag, while the item list arrives separately through setItems. The
 * inner MenuSelectHandler takes menu events. While the confirm bar is visible, picks are collected
 * into one of two label lists and sent on confirm; otherwise a single pick is forwarded at once.
 * onTextSelected shows or hides that bar, so it decides which mode applies.
 */
package com.braberel.xbg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.Logger;
import com.braberel.xbg.widget.ganded.GangedMenuView;
import com.braberel.xbg.widget.ganded.MenuItem;
import com.braberel.xbg.widget.ganded.OnMenuSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:菜单联动fragment
 */
public class GangedMenuFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private Button btnTitleLeft, btnTitleRight, btnConfirm;
	private TextView tvTitle;
	private GangedMenuView menuView;
	private String title, leaseTypeCode;// 头部标题名称信息、租赁类型编码
	private List<String> supportItems = new ArrayList<String>();
	private List<String> minutiaItems = new ArrayList<String>();
	private final String firstName = "配套";
	private final String secondName = "细选";
	// 菜单联动接口,通知调用则筛选是否完成
	private OnMenuSelectListener itemsLoadListener;
	private RelativeLayout rlMenuButton;
	/**
	 * True when the latest collected pick had the code "minutia". It decides whether confirm sends
	 * minutiaItems with code 2 or supportItems with code 1.
	 */
	private boolean minutiaSelected;// 细选、配套菜单选中标记
	private int flag;// 搜索菜单标识
	private int firstItemPosition = 0;
	private int secondItemPosition = 0;
	private int thirdItemPosition = 0;
	private ArrayList<MenuItem> items = null;
	/**
	 * Packs the arguments that onCreate reads back. The three positions are stored in order as the
	 * first, second and third item positions, and flag goes under "searcheMenuFlag".
	 */
	public static GangedMenuFragment newInstance(String title, String leaseTypeCode,int position,int wallFirstPos,int firstPos,int flag) {
		GangedMenuFragment fragment = new GangedMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("leaseTypeCode", leaseTypeCode);
		bundle.putInt("firstItemPosition", position);
		bundle.putInt("secondItemPosition", wallFirstPos);		
		bundle.putInt("thirdItemPosition", firstPos);
		bundle.putInt("searcheMenuFlag", flag);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Must be called before the view is first built, because the list reaches the menu only in
	 * onCreateView and is not kept in the arguments.
	 */
	public void setItems(ArrayList<MenuItem> items){
		this.items = items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");// 数据接收
			leaseTypeCode = bundle.getString("leaseTypeCode");
			firstItemPosition = bundle.getInt("firstItemPosition", 0);
			secondItemPosition = bundle.getInt("secondItemPosition", 0);
			thirdItemPosition = bundle.getInt("thirdItemPosition", 0);
			flag = bundle.getInt("searcheMenuFlag");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and filled once, then reused when the fragment returns from the back
		// stack, so later setItems calls never reach the menu.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.menu_fragment, container,
					false);
			btnTitleLeft = (Button) rootView.findViewById(R.id.btn_title_left);
			btnTitleLeft.setVisibility(View.VISIBLE);
			btnTitleLeft.setOnClickListener(this);
			tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
			tvTitle.setText(title);
			btnTitleRight = (Button) rootView.findViewById(R.id.btn_title_right);
			btnTitleRight.setText("恢复");
			btnTitleRight.setVisibility(View.VISIBLE);
			btnTitleRight.setOnClickListener(this);
			rlMenuButton = (RelativeLayout) rootView
					.findViewById(R.id.rela_menu_fragment_btn);
			btnConfirm = (Button) rootView.findViewById(R.id.btn_menu_confirm);
			btnConfirm.setOnClickListener(this);
			menuView = (GangedMenuView) rootView
					.findViewById(R.id.gm_menu_fragment);
			menuView.setMenuViewOnSelectListener(new MenuSelectHandler());
			menuView.setMenuData(items, leaseTypeCode, firstItemPosition,secondItemPosition, thirdItemPosition,flag);
		}
		return rootView;
	}

	public void setSelectListener(OnMenuSelectListener listener) {
		this.itemsLoadListener = listener;
	}

	@Override
	public void onIntent(Intent intent) {

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_menu_confirm:
				if (itemsLoadListener != null) {
					// Only one list is sent: a user who picked from both groups gets just the
					// group of the latest pick.
					if (minutiaSelected) {// 细选菜单项
						itemsLoadListener.onItemsLoaded(2, minutiaItems);
					} else {// 配套菜单项
						itemsLoadListener.onItemsLoaded(1, supportItems);
					}
				}
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_title_right:
				// After sending "clean" this case has no break, so it runs on into the left-button
				// case and also pops the fragment.
				if (itemsLoadListener != null) {
					itemsLoadListener.onTextSelected("clean");
				}
			case R.id.btn_title_left:
				getFragmentManager().popBackStack();
				break;
		default:
			break;
		}
	}

	class MenuSelectHandler implements OnMenuSelectListener {
		@Override
		public void onMenuSelected(int selectedPosition,int indexPosition, MenuItem selectedItem, int indexWallNodeItem, int indexFirstPos, int index) {
			if (selectedItem != null) {
				String code = selectedItem.getPointFirstCode();
				String label = selectedItem.getLabel();
				Logger.logError(btnConfirm.isShown() +"value===" + selectedItem.getCode());
				// isShown is true only while the button and all its ancestors are visible and
				// attached, and onTextSelected sets the visibility of the button and its bar.
				if(btnConfirm != null && btnConfirm.isShown()){
					if (!TextUtils.isEmpty(code) && "minutia".equals(code)){
						minutiaSelected = true;
						// Each label is kept once, so picking the same minutia label twice leaves
						// a single entry; a code that is neither group's is ignored.
						if (!minutiaItems.contains(label))
							minutiaItems.add(label);
					} else if (!TextUtils.isEmpty(code) && "support".equals(code)){
						minutiaSelected = false;
						if (!supportItems.contains(label))
							supportItems.add(label);
					}
				}else{
					// Single-pick mode: the selection goes straight to the listener and the menu
					// closes.
					if (itemsLoadListener != null)
						itemsLoadListener.onMenuSelected(selectedPosition, indexPosition,selectedItem, indexWallNodeItem, indexFirstPos, index);
					getFragmentManager().popBackStack();
				}
			}
		}
		
		@Override
		public void onItemsLoaded(int flag, List<String> items) {
		}
		
		@Override
		public void onFinalSelected(int motionEvent, MenuItem item) {
		}

		@Override
		public void onTextSelected(String text) {
			// Empty text leaves the bar as it is. Only the two group labels, the same strings as
			// firstName and secondName, show the confirm bar; any other text hides it.
			if(!TextUtils.isEmpty(text)){
				if(text.equals("配套") || text.equals("细选")){	    		
		    		btnConfirm.setVisibility(View.VISIBLE);
		    		rlMenuButton.setVisibility(View.VISIBLE);
		    	}else{
		    		rlMenuButton.setVisibility(View.GONE);
		    		btnConfirm.setVisibility(View.GONE);
		    	}
			}	
		}
	}
}
