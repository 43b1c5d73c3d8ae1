/*
 * Asks for confirmation before deleting a footprint. A click shows a ConfirmPopupWindow centred on
 * the owner's root view, with the delete prompt as its title. The popup gets a
 * DeleteConfirmClickListener that later reads owner, message and position from this object.
 */
package com.selbebex.kelu.adapter;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class DeleteFootprintClickListener implements View.OnClickListener {
	final HomepageDynamicAdapter owner;
	final UserHistoryItem message;
	/**
	 * This is the index into owner.historyList that is removed once deletion is confirmed.
	 */
	final int position;

	DeleteFootprintClickListener(HomepageDynamicAdapter owner,
			UserHistoryItem message, int position) {
		this.owner = owner;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(
				owner.activity, new DeleteConfirmClickListener(this));
		confirmPopupWindow.getTitleTextView().setText(
				R.string.zone_footprint_delfootprint_confirm_tip_text);
		confirmPopupWindow.showAtLocation(owner.rootView, Gravity.CENTER, 0, 0);
	}
}
