/*
 * Dismisses the dialog it is attached to whenever that dialog is cancelled.
 */
package com.selbebex.kelu.fragment;

import android.content.DialogInterface;

class OrganizationCancelListener implements DialogInterface.OnCancelListener {

	final OrganizationFragment fragment;

	OrganizationCancelListener(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
