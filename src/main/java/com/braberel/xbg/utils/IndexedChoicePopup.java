/*
 * Shows a full-screen single-choice list over a half-transparent black backdrop, laid out like
 * ChoicePopup but also keeping an initial index next to the initial value. The constructor
 * inflates the shared layout and fills the list with IndexedChoiceListAdapter, which colours the
 * row equal to the initial value. It then hands this popup to a touch listener on the content view
 * and an item click listener on the list. Package-private fields and setTargetText let those
 * listeners in the same package read the items and write a choice back.
 */
package com.braberel.xbg.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;

public class IndexedChoicePopup extends PopupWindow {

    private ListView listView;
    /**
     * Shared with the adapter by reference; row positions index directly into this list.
     */
    ArrayList<String> items;
    IndexedChoiceCallback callback;
    String selectedValue;
    private View contentView;
    private TextView titleView;
    private String initialValue;
    private View target;
	/**
	 * Stored as given, with no range check against items, and package-private like the fields
	 * above.
	 */
	int initialIndex;

    public IndexedChoicePopup(Context context, String title, ArrayList<String> items, IndexedChoiceCallback callback,
            View target2, int initialIndex, String initialValue) {
        super(context);
        this.items = items;
        this.callback = callback;
        this.target = target2;
        this.initialIndex = initialIndex;
        this.initialValue = initialValue;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_bt, null);
        titleView = (TextView) contentView.findViewById(R.id.popup_title);
        titleView.setText(title);
        listView = (ListView) contentView.findViewById(R.id.poput_listview);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        // Alpha 0x80 of black dims the screen around the list, since the window fills the whole
        // screen.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));

        // Touches the content view handles itself, outside list rows, go to this listener along
        // with this popup.
        contentView.setOnTouchListener(new PopupDismissListener(this));
        setupAdapter(context, this.initialValue);
        
        listView.setOnItemClickListener(new PopupItemClickListener(this));
    }

    /**
     * EditText is checked before TextView, its superclass; a null target or any other view type is
     * skipped without error.
     */
    final void setTargetText(String value) {
    	if (target instanceof EditText) {
    		((EditText) target).setText(value);
    	} else if (target instanceof TextView) {
    		((TextView) target).setText(value);
    	}
    }


	private void setupAdapter(Context context, String initValue) {
		IndexedChoiceListAdapter adapter = new IndexedChoiceListAdapter(context, items, initValue);
		listView.setAdapter(adapter);
	}
	
	public static interface IndexedChoiceCallback {
		void onChoose(int position, String item);
	}

	public String getSelectedValue() {
		// Nothing in this class assigns selectedValue, so it stays null unless code in the package
		// sets it.
		return selectedValue;
	}

	/**
	 * Row colour depends only on the value passed at construction; taps do not re-colour rows
	 * here.
	 */
	public class IndexedChoiceListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<String> items;
		private String selectedValue;
		
		public IndexedChoiceListAdapter(Context context, ArrayList<String> items, String selectedValue) {
			this.context = context;
			this.items = items;
			this.selectedValue = selectedValue;
			this.inflater = LayoutInflater.from(this.context);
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
			// All rows share id 0, so item clicks must be resolved by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        // Recycled rows carry their holder in the view tag, which saves a findViewById on each
	        // bind.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.popu_item, null);
	            holder = new ViewHolder();
	            holder.label = (TextView) convertView.findViewById(R.id.tv_popup_item);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        String value = items.get(position);
            holder.label.setText(value);
            // Empty or null entries are never highlighted. For example, an initial value "x" with
            // items "", "x" colours only row 1 with login_text_color.
            if (TextUtils.isEmpty(value) || !value.equals(selectedValue)) {
                holder.label.setTextColor(context.getResources().getColor(R.color.text_color));
            } else {
                holder.label.setTextColor(context.getResources().getColor(R.color.login_text_color));
            }
	        
	        return convertView;
		}
	
		private class ViewHolder {
			private TextView label;
		}
	}
}
