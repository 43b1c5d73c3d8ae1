/*
 * Opens the local footprint organization screen, using the scroll view's context, when the view
 * this listener is attached to is clicked.
 */
package com.selbebex.kelu.widget;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.LocalFootprintOrganizationActivity;

class OrHorizontalScrollViewClickListener implements View.OnClickListener {

	
	final OrHorizontalScrollView scrollView;
	
	OrHorizontalScrollViewClickListener(OrHorizontalScrollView _scrollView){
		this.scrollView=_scrollView;
	}
		
	@Override
	public void onClick(View v) {
		
		// No new-task flag is set, so the scroll view must belong to an Activity for startActivity
		// to succeed.
		Intent i = new Intent();
		i.setClass(scrollView.getContext(),
				LocalFootprintOrganizationActivity.class);
		scrollView.getContext().startActivity(i);

	}

}
