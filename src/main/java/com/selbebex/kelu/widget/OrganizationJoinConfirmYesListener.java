/*
 * Handles Yes on the join-confirm popup by closing the popup first, then passing the click and its
 * view to the caller's listener if one was given.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class OrganizationJoinConfirmYesListener implements View.OnClickListener {

	final OrganizationJoinConfirmPopup popup;

	final View.OnClickListener listener;

	OrganizationJoinConfirmYesListener(OrganizationJoinConfirmPopup _popup,
			View.OnClickListener _listener) {
		this.popup = _popup;
		this.listener = _listener;
	}

	@Override
	public void onClick(View v) {
		
		popup.dismiss();
		
		if (listener != null) {
			listener.onClick(v);
		}
		
	}

}
