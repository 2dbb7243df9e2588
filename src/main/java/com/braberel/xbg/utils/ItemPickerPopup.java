/*
 * Full-screen popup that lists strings, highlights the one equal to the initial value and reports
 * the one the user taps. The constructor inflates the layout and attaches a PickerDismissListener
 * to the content view and a PickerItemClickListener to the list. Those listeners read the
 * package-private items, listener and selectedValue fields and then dismiss the popup.
 * StringListAdapter renders each row from the same list that the click listener indexes into.
 */
package com.braberel.xbg.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;

public class ItemPickerPopup extends PopupWindow {
    private View contentView;
    private ListView listView;

    /**
     * Shared by reference with the adapter and indexed by PickerItemClickListener with the clicked
     * position, so rows and clicks line up only while the list is unchanged.
     */
    ArrayList<String> items;
    /**
     * Null until an item is tapped; PickerItemClickListener sets it before the callback runs.
     */
    String selectedValue;

    /**
     * Invoked on every item tap; it must be non-null, or the click throws.
     */
    OnItemPickedListener listener;
    private String initialValue;

    public interface OnItemPickedListener {
        void onItemPicked(String value);
    }

    public ItemPickerPopup(Context context, ArrayList<String> items, OnItemPickedListener listener, String initialValue) {
        super(context);
        this.items = items;
        this.listener = listener;
        this.initialValue = initialValue;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_tb, null);
        listView = (ListView) contentView.findViewById(R.id.poput_listview);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input focus and receives key events such as Back.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        // Any touch that reaches the content view dismisses the popup.
        contentView.setOnTouchListener(new PickerDismissListener(this));
        bindAdapter(context, initialValue);

        listView.setOnItemClickListener(new PickerItemClickListener(this));
    }

    private void bindAdapter(Context context, String currentValue) {
        StringListAdapter adapter = new StringListAdapter(context, items, currentValue);
        listView.setAdapter(adapter);
    }

    public class StringListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String currentValue;
        private Context context;
        private ArrayList<String> items;

        /**
         * currentValue is the value to highlight and stays fixed for the adapter's lifetime.
         */
        public StringListAdapter(Context ctx, ArrayList<String> items, String currentValue) {
            context = ctx;
            this.items = items;
            this.currentValue = currentValue;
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
            // Every row reports id 0, so callers must use the position, as the click listener
            // does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ItemViewHolder viewHolder;
            // Rows are recycled: a new view gets a holder stored as its tag, and a reused view
            // gets its holder back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.popu_item, null);
                viewHolder = new ItemViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.tv_popup_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            String item = items.get(position);
            // Both colour branches are needed because a recycled row keeps the colour of its
            // previous item; an empty item is never highlighted, even when currentValue is also
            // empty.
            viewHolder.label.setText(item);

            // 与当前值相同的项使用高亮颜色
            if (!TextUtils.isEmpty(item) && item.equals(this.currentValue)) {
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.login_text_color));
            } else {
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.text_color));
            }

            return convertView;
        }

        class ItemViewHolder {
            private TextView label;
        }
    }

    public String getSelectedValue() {
        return this.selectedValue;
    }
}
