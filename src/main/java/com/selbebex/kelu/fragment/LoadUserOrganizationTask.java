/*
 * Reads the current user's joined organizations through UserOrganizationManager for the app's uid.
 * It then switches the fragment between an empty-state text and a grid that shows them, with the
 * adapter's list replaced and redrawn.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;

import java.util.ArrayList;

class LoadUserOrganizationTask implements Runnable {
	
	final OrganizationLoadCallback parent;
	
	LoadUserOrganizationTask(OrganizationLoadCallback parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		UserOrganizationManager userOrganizationManager = UserOrganizationManager.getInstance(parent.fragment.app);
		ArrayList<UserOrganization> userOrganizations = userOrganizationManager.getUserOrganizationBOList(parent.fragment.app.getUid());
		// size() is called with no null check, so the manager must return a list here, even when
		// it is empty.
		if(userOrganizations.size() == 0){
			parent.fragment.joinedNoneTv.setVisibility(View.VISIBLE);
			parent.fragment.myOrgGridView.setVisibility(View.GONE);
		}else{
			parent.fragment.joinedNoneTv.setVisibility(View.GONE);
			parent.fragment.myOrgGridView.setVisibility(View.VISIBLE);
			parent.fragment.myOrgAdapter.setUserOrganizationList(userOrganizations);
			parent.fragment.myOrgAdapter.notifyDataSetChanged();
		}
	}

}
