/*
 * On click, dismisses the adapter's widget and then passes the adapter's own content back to
 * setContent.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

class DynamicPostTipClickListener implements View.OnClickListener {
	final OrganizationDynamicPostTipPageAdapter adapter;

	DynamicPostTipClickListener(OrganizationDynamicPostTipPageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.widget.dismiss();
		adapter.setContent(adapter.content);
	}
}
