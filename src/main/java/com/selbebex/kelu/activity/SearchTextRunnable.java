/*
 * Runs a search with the editable's trimmed text, read when the runnable executes rather than when
 * it was created.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;

class SearchTextRunnable implements Runnable {

	final OrganizationSearchHolder parent;
	final Editable editable;
	
	SearchTextRunnable(OrganizationSearchHolder parent, Editable editable){
		this.parent = parent;
		this.editable = editable;
	}
	
	@Override
	public void run() {
		parent.activity.search(editable.toString().trim());
	}
	
}
