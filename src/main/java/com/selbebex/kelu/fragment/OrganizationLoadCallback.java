/*
 * Receives the outcome of an organization request. Success posts a LoadUserOrganizationTask to the
 * fragment's handler to redraw the joined organizations. Failure shows a toast chosen by fault
 * code.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.OrganizationRequests;

class OrganizationLoadCallback implements OrganizationRequests.OrganizationCallback {
	
	final OrganizationFragment fragment;
	
	OrganizationLoadCallback(OrganizationFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void keluOnSuccess() {
		fragment.handler.post(new LoadUserOrganizationTask(this));
	}

	@Override
	public void onFail(int faultCode) {
		// 200 means success, 408 a request timeout
		if(faultCode != 200){
			// Any code other than 200 or 408 shows the server-busy message.
			if(faultCode == 408)
				fragment.app.showToast(R.string.err_time_out, false);
			else
				fragment.app.showToast(R.string.err_server_busy, false);
		}
	}

}
