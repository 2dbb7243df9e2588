/*
 * Shows three side-by-side lists whose contents come from MenuDao. The caller supplies the first
 * list, the second is queried by the chosen first item's code and the lease tag, and the third by
 * the chosen second item's code. setMenuData builds the three MenuAdapters and attaches First-,
 * Second- and ThirdItemListener, which share this view's package-private lists, adapters and
 * positions and rewrite them on each click. Clicks reach the caller through OnMenuSelectListener.
 */
package com.braberel.xbg.widget.ganded;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braberel.xbg.R;

import java.util.ArrayList;

/**
 * Three linked menu lists; choosing an item in one list reloads the lists after it.
 */
public class GangedMenuView extends LinearLayout {
	
	private ListView firstListView;
	private ListView secondListView;
	private ListView thirdListView;
	MenuAdapter firstAdapter;
	MenuAdapter secondAdapter;
	MenuAdapter thirdAdapter;
	ArrayList<MenuItem> firstItems;
	ArrayList<MenuItem> secondItems = new ArrayList<MenuItem>();
	ArrayList<MenuItem> thirdItems = new ArrayList<MenuItem>();
	/**
	 * Passed back unchanged as the menuType argument of onMenuSelected.
	 */
	int menuType;
	String lease;
	OnMenuSelectListener menuSelectListener;
	
	/**
	 * Selected indices given to setMenuData; at setup they choose the highlighted row and the item
	 * whose code drives the next list's query.
	 */
	private int firstIndex = 0;
	private int secondIndex = 0;
	private int thirdIndex = 0;
	/**
	 * Last clicked row of each list, written by the item listeners, reported in onMenuSelected and
	 * scrolled to by restoreSelection; each stays 0 until its list is clicked.
	 */
	int firstPosition = 0;
	int secondPosition = 0;
	int thirdPosition = 0;
	private Context context;
	private MenuDao menuDao;

	public GangedMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		menuDao = new MenuDao(context);
		initViews(context);
	}
	
	/**
	 * Unlike the attrs constructor, this one stores the first-level items up front; setMenuData
	 * must still be called to fill the lists.
	 */
	public GangedMenuView(Context context, ArrayList<MenuItem> menuItems)
	{
		super(context);
		this.firstItems = menuItems;
		this.context = context;
		menuDao = new MenuDao(context);
		initViews(context);
	}
	/**
	 * 初始化视图相关
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_menu, this, true);
        firstListView = (ListView) findViewById(R.id.listView);
        secondListView = (ListView) findViewById(R.id.listView2);
        thirdListView = (ListView) findViewById(R.id.listView3);
	}
	/**
	 * 设置菜单显示的数据
	 * @param firstMenuItems 一级菜单数据
	 */
	public void setMenuData(ArrayList<MenuItem> firstMenuItems, String lease_tag, int first, int second, int third, int type) {
		this.firstItems = firstMenuItems;
		lease = lease_tag;
		firstIndex = first;
		secondIndex = second;
		thirdIndex = third;
		menuType = type;
		
		// init first adapter
		firstAdapter = new MenuAdapter(context, firstItems, R.color.white,R.color.menu_first_bg);
		firstListView.setAdapter(firstAdapter);
		firstAdapter.setItems(firstIndex, firstItems);
		// The listener must be set with setMenuViewOnSelectListener before this call to receive
		// the initial label; applyTagState then sets the shared CommonUtils flags from that label.
		if(menuSelectListener!=null ){
			String label = firstItems.get(firstIndex).getLabel();
			menuSelectListener.onTextSelected(label);
			firstAdapter.applyTagState(label);
		}
		
        firstAdapter.setOnItemClickListener(new FirstItemListener(this));
        // init second adapter
        secondItems = getSecondItems(firstItems.get(firstIndex).getCode(), GangedMenuView.this.lease);
          
		if (secondItems!=null && secondItems.size()>1) {
			thirdItems = getThirdItems(secondItems.get(secondIndex).getCode());
		}
		
		secondAdapter = new MenuAdapter(context, secondItems, R.color.white,R.color.white);
		
		String code = firstItems.get(firstIndex).getCode();
        // Codes qy and dt highlight the chosen second-level row with a white background; others
        // use menu_three_sel, which MenuAdapter draws as a check mark.
        if(!TextUtils.isEmpty(code)&&(code.equals("qy")||code.equals("dt"))){
        	secondAdapter.setBackgroundColor(R.color.white);
        	secondAdapter.setItems(secondIndex, secondItems);
        }else{
			secondAdapter.setBackgroundColor(R.color.menu_three_sel);
        }
		secondAdapter.setItems(secondIndex, secondItems);
		secondListView.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new SecondItemListener(this));
        
        // init third adapter
        if (secondItems!=null) {
			thirdItems = getThirdItems(secondItems.get(secondIndex).getCode());
        }
		if (thirdItems!=null) {
			// create third adapter
			thirdAdapter = new MenuAdapter(context, thirdItems, R.color.menu_three_sel, R.color.white);
			thirdAdapter.setItems(thirdIndex, thirdItems);
			thirdListView.setAdapter(thirdAdapter);
		}
		
		thirdAdapter.setOnItemClickListener(new ThirdItemListener(this));
		restoreSelection();
	}
	
	/**
	 * 获取二级菜单
	 * @param firstMenuText
	 * @return
	 */
	public ArrayList<MenuItem> getSecondItems(String firstMenuText, String lease_param) {
		return menuDao.querySecondItems(firstMenuText, lease_param);
	}
	/**
	 * 获取三级菜单
	 * @param firstMenuText
	 * @return
	 */
	public ArrayList<MenuItem> getThirdItems(String firstMenuText) {
		return menuDao.queryThirdItems(firstMenuText);
	}
	
	/**
	 * Scrolls each list to its last clicked row; the highlight MenuAdapter draws is chosen
	 * separately, by label.
	 */
	public void restoreSelection() {
		if(firstPosition > -1) {
			firstListView.setSelection(firstPosition);
		}
		if(secondPosition > -1) {
			secondListView.setSelection(secondPosition);
		}
		if(thirdPosition > -1) {
			thirdListView.setSelection(thirdPosition);
		}
	}
	
	/**
	 * 设置Menu选择菜单监听
	 * 
	 * @param onMenuSelectListener
	 */
	public void setMenuViewOnSelectListener(OnMenuSelectListener onMenuSelectListener) {
		menuSelectListener = onMenuSelectListener;
	}
}
