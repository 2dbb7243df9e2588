/*
 * Toggles one support item in the grid: the tapped button's text is added to or removed from the
 * owning fragment's selectedItems, and the button is recoloured to match.
 */
package com.braberel.lessor.fragment;

import android.view.View;

import com.braberel.xbg.R;

import java.util.ArrayList;

class SupportItemClickListener implements View.OnClickListener {
	final SupportSelectFragment.SupportGridAdapter gridAdapter;
	
	private final SupportSelectFragment.SupportGridAdapter.SupportViewHolder holder;
	
	SupportItemClickListener(SupportSelectFragment.SupportGridAdapter gridAdapter,
			SupportSelectFragment.SupportGridAdapter.SupportViewHolder holder) {
		super();
		this.gridAdapter = gridAdapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The list is created on the first tap when the fragment received none, so selection works
		// without initial arguments.
		if (gridAdapter.fragment.selectedItems == null) {
			gridAdapter.fragment.selectedItems = new ArrayList<String>();
		}
		String itemString = holder.button.getText().toString();
		// Items are matched by text equality, and an item is added only when it is absent, so taps
		// never create duplicates.
		if (gridAdapter.fragment.selectedItems.contains(itemString)) {
			gridAdapter.fragment.selectedItems.remove(itemString);
			holder.button.setBackgroundResource(R.drawable.btn_empty_gray);
			holder.button.setTextColor(gridAdapter.fragment.getResources().getColor(R.color.text_color));
		} else {
			gridAdapter.fragment.selectedItems.add(itemString);
			holder.button.setBackgroundResource(R.drawable.btn_empty_blue);
			holder.button.setTextColor(gridAdapter.fragment.getResources().getColor(R.color.login_text_color));
		}
	}

}
