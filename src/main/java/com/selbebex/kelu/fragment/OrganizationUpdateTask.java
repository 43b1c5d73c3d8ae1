/*
 * Runs parseMainInfo on the given JSON on whichever thread executes this task. It then posts
 * OrganizationViewUpdateTask to the fragment's handler so the views are redrawn from the freshly
 * parsed fields.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;

class OrganizationUpdateTask implements Runnable {
	
	final OrganizationFragment fragment;
	final JsonObject json;
	
	OrganizationUpdateTask(OrganizationFragment fragment,JsonObject json){
		this.fragment = fragment;
		this.json = json;
	}

	@Override
	public void run() {
		fragment.parseMainInfo(json);
		
		//update UI
		fragment.handler.post(new OrganizationViewUpdateTask(this));
	}

}
