/*
 * Any click on a view using this listener calls the hall activity's checkOut.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HallClickListener implements View.OnClickListener{

	final OrganizationHallActivity activity;
	
	HallClickListener(OrganizationHallActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.checkOut();
	}

}
