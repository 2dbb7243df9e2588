/*
 * Click handler for one address row's right-hand area; it passes the click and the row's position
 * to the adapter's item listener, if one is set.
 */
package com.braberel.xbg.adapter;

import android.view.View;

class AddressItemClickListener implements android.view.View.OnClickListener{

	final InvoiceAddressAdapter2 adapter;
	private final int position;
	
	AddressItemClickListener(InvoiceAddressAdapter2 adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.itemClickListener != null){
			adapter.itemClickListener.onItemClick2(v, position);
		}
	}

}
