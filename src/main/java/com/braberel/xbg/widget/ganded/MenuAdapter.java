/*
 * Adapts a list of MenuItem objects to single TextView rows and tracks one selected row by its
 * label. getView tags each row with its position and attaches one shared ItemClickListener, which
 * calls handleClick and then the OnItemClickListener set by GangedMenuView. handleClick and
 * applyTagState read and write the static CommonUtils.refreshing and cancelled flags, so a click
 * in one adapter affects how the next click in any adapter redraws.
 */
package com.braberel.xbg.widget.ganded;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
	  private Context context;
	  private List<MenuItem> items;
	  /**
	   * Highlight for the selected row; the value R.color.menu_three_sel switches getView to a
	   * check-mark drawable instead of a background fill.
	   */
	  private int backgroundColor;
	  private int defaultBackgroundColor;
	  private float textSize;
	  private View.OnClickListener clickListener;
	  /**
	   * Label of the selected row; getView highlights every row whose label equals it, so two rows
	   * with the same label are both highlighted.
	   */
	  private String selectedText = "";
	  private String clickedText;
	  int selectedPosition = -1;
	  OnItemClickListener itemClickListener;
	  
	  /**
	   * Labels that make applyTagState set both CommonUtils flags when they are chosen in the
	   * first list.
	   */
	  private final String tagOne = "配套";
      private final String tagTwo = "细选";

	  /**
	   * OnItemClickListener
	   * 
	   */
	  public interface OnItemClickListener {
	    /**
	     * Called back when the item is clicked.
	     * 
	     * @param v
	     *          the clicked view.
	     * @param position
	     *          position
	     */
	    public void onItemClick(View v, int position);
	  }

	  public MenuAdapter(Context context, List<MenuItem> items,
	      int backgroundColor, int defaultBackgroundColor) {
	    this.context = context;
	    this.items = items;
	    this.backgroundColor = backgroundColor;
	    this.defaultBackgroundColor = defaultBackgroundColor;
	    initClickListener();
	  }

	  private void initClickListener() {
	    clickListener = new ItemClickListener(this);
	  }

	  /**
	   * Example: with refreshing set, a click on position 2 redraws the whole list and clears
	   * refreshing, while a click on position 0 falls through to the other branches. A row whose
	   * single value is "1" is restyled in place without a redraw.
	   */
	  void handleClick(int position, View v) {
	    if (items == null || position >= items.size()) {
	      return;
	    }
	    selectedPosition = position;
	    MenuItem item = items.get(position);
	    selectedText = item.getLabel();
	    Logger.logError("menu text===" + selectedText);
	    clickedText = selectedText;
	    // 如果是刷新点击其他项刷新，单选项除外
        if (CommonUtils.refreshing && position > 0) {
            notifyDataSetChanged();
            CommonUtils.refreshing = false;
        } else if (CommonUtils.cancelled && !TextUtils.isEmpty(clickedText) && clickedText.equals("不限")) {
            CommonUtils.refreshing = true;
            notifyDataSetChanged();
        } else {
            String single = item.getSingle();
            if (!TextUtils.isEmpty(single) && "1".equals(single)) {
                TextView tv = (TextView) v;
                tv.setTextColor(context.getResources().getColor(R.color.login_text_color));
                Drawable drawable = context.getResources().getDrawable(R.drawable.yes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, drawable, null);
            } else {
                notifyDataSetChanged();
            }
        }
    }

	  public void applyTagState(String label) {
		if (tagOne.equals(label) || tagTwo.equals(label)) {
		  CommonUtils.cancelled = true;
          CommonUtils.refreshing = true;
        } else {
          CommonUtils.cancelled = false;
          CommonUtils.refreshing = false;
        }
	  }

	  /**
	   * An out-of-range position or a null list still stores the position but keeps the previous
	   * selectedText, so the highlight stays on the old label.
	   */
	  public void setItems(int selectedPosition, ArrayList<MenuItem> items) {
	    this.selectedPosition = selectedPosition;
	    this.items = items;
	    if (this.items == null || selectedPosition >= this.items.size()) {
	      return;
	    }
	    selectedText = items.get(selectedPosition).getLabel();
	  }

	  /**
	   * Returns -1 when there are no items or the stored position is past the end.
	   */
	  public int getSelectedPosition() {
	    if (items != null && selectedPosition < items.size()) {
	      return selectedPosition;
	    }
	    return -1;
	  }

	  public void setTextSize(float textSize) {
	    this.textSize = textSize;
	  }

	  public void setBackgroundColor(int color) {
		  backgroundColor = color;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    TextView textView;
	    if (convertView == null) {
	      textView = (TextView) LayoutInflater.from(context).inflate(
	          R.layout.choose_item, parent, false);
	    } else {
	      textView = (TextView) convertView;
	    }
	    textView.setTag(position);
	    
	    String itemName = ""; 
	    if (items != null && position < items.size()) {
	    	itemName = items.get(position).getLabel();
	    }
        // Any label containing 不限 is shown as just that text, while the selection test below still
        // compares the full label.
        if(itemName.contains("不限")){
            textView.setText("不限");
        }else{
            textView.setText(itemName);
        }
	    
	    
	    if (selectedText != null && selectedText.equals(itemName)) {
	    	 if(backgroundColor==R.color.menu_three_sel){
	    		 textView.setTextColor(context.getResources().getColor(R.color.login_text_color));
	    		 Drawable drawable = context.getResources().getDrawable(R.drawable.yes);
		         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		         textView.setCompoundDrawables(null, null, drawable, null);
	    	 }else{
		      textView.setBackgroundColor(context.getResources().getColor(backgroundColor));
		      textView.setTextColor(context.getResources().getColor(R.color.text_color));
		      textView.setCompoundDrawables(null, null, null, null);
	    	 }
	    } else {
	      textView.setBackgroundColor(context.getResources().getColor(defaultBackgroundColor));
	      textView.setTextColor(context.getResources().getColor(R.color.text_color));
	      textView.setCompoundDrawables(null, null, null, null);
	    }
	    textView.setPadding(0, 0, 10, 0);
	    // ItemClickListener reads the tag set above to learn the clicked position, so the tag must
	    // be reset on recycled views too.
	    textView.setOnClickListener(clickListener);
	    return textView;
	  }

	  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
	    this.itemClickListener = itemClickListener;
	  }

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
