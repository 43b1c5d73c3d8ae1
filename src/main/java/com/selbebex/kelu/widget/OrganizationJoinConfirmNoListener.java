/*
 * Closes the join-confirm popup when No is tapped, without calling the caller's listener.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class OrganizationJoinConfirmNoListener implements View.OnClickListener {
	
	final OrganizationJoinConfirmPopup popup;

	OrganizationJoinConfirmNoListener(OrganizationJoinConfirmPopup _popup) {
	  this.popup = _popup;
	}
		
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
