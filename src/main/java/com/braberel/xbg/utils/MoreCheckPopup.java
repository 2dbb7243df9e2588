/*
 * Shows a full-screen multi-select list with a confirm button over a half-transparent black
 * backdrop. Row taps go through MoreCheckItemClickListener, which calls toggleSelection and
 * refreshes CheckListAdapter. The adapter reads the same selectedItems list to set each row's
 * colour and check icon. The confirm button passes selectedItems to the ConfirmCallback and closes
 * the popup. A touch reaching the content view itself closes it without confirming.
 */
package com.braberel.xbg.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;

public class MoreCheckPopup extends PopupWindow implements android.view.View.OnClickListener{


    private ListView listView;
    ArrayList<String> items;
    /**
     * Package-private so MoreCheckItemClickListener can call notifyDataSetChanged after each
     * toggle.
     */
    CheckListAdapter adapter;
    private View contentView;
    private TextView titleView;
    private Button confirmButton;
    private ConfirmCallback callback;
    /**
     * The caller's list is used and changed in place, not copied. If it starts null, it is created
     * on the first toggle.
     */
    private ArrayList<String> selectedItems;
    

    public MoreCheckPopup(Context context, String title, ArrayList<String> items,
    		ConfirmCallback callback, ArrayList<String> selectedItems) {
        super(context);
        this.items = items;
        this.callback = callback;
        this.selectedItems = selectedItems;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_morecheck, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_popup_mocheck_title);
        titleView.setText(title);
        confirmButton = (Button) contentView.findViewById(R.id.btn_popup_morecheck_right);
        // This popup is the button's click listener; onClick tells the button apart by reference.
        confirmButton.setOnClickListener(this);
        listView = (ListView) contentView.findViewById(R.id.listview_popup_morecheck);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));

        // Touches the content view handles itself, rather than the list or the button, close the
        // popup without calling the callback.
        contentView.setOnTouchListener(new MoreCheckTouchListener(this));
        adapter = new CheckListAdapter(context, this.items);
        listView.setAdapter(adapter);
        
        // This listener flips selectedItems and refreshes the adapter but never closes the popup,
        // so several rows can be toggled before confirming.
        listView.setOnItemClickListener(new MoreCheckItemClickListener(this));
    }


	@Override
	public void onClick(View v) {
		// Only the confirm button is handled. The callback gets the same list object toggled so
		// far, which is null if none was passed in and no row was tapped.
		if (v == confirmButton) {
			callback.onConfirm(selectedItems);
			dismiss();
		}
	}

	public interface ConfirmCallback {
		public void onConfirm(ArrayList<String> selectedItems);
	}

	/**
	 * Matching uses equals, so contains and remove act on the first equal entry and rows with
	 * equal text toggle together. Tapping "a" twice adds it and then removes it.
	 */
	final void toggleSelection(String item) {
		if (selectedItems == null) {
			selectedItems = new ArrayList<String>();
			selectedItems.add(item);
		} else if (selectedItems.contains(item)) {
			selectedItems.remove(item);
		} else {
			selectedItems.add(item);
		}
	}

	public class CheckListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<String> items;
		
		public CheckListAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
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
			// Constant id; the click listener works by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        // A recycled row's holder comes back from its tag, so label and icon are looked up
	        // only when a row is first inflated.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.popu_morecheck_item, null);
	            holder = new ViewHolder();
	            holder.label = (TextView) convertView.findViewById(R.id.tv_popup_morecheck_item);
	            holder.checkIcon =(ImageView) convertView.findViewById(R.id.img_popup_morecheck);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        String item = items.get(position);
            holder.label.setText(item);
            // With no selection list, colour and icon are left as the inflated or recycled row had
            // them.
            if (selectedItems != null) {
				if (selectedItems.contains(item)) {
					holder.label.setTextColor(context.getResources().getColor(R.color.login_text_color));
					holder.checkIcon.setVisibility(View.VISIBLE);
				} else {
					holder.label.setTextColor(context.getResources().getColor(R.color.text_color));
					holder.checkIcon.setVisibility(View.GONE);
				}
            }
	        
	        return convertView;
		}
	
		private class ViewHolder {
			private TextView label;
			private ImageView checkIcon;
		}
	}
}
