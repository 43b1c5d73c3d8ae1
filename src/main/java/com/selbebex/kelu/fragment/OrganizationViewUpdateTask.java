/*
 * Redraws the boss, official and nova sections from the fields that OrganizationUpdateTask just
 * filled through parseMainInfo. Unlike OrganizationShowDataTask, it checks neither the calculation
 * flags nor the list sizes. It also leaves the visibility of the data and settlement layouts as it
 * is.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BossListAdapter;
import com.selbebex.kelu.adapter.OrganizationOfficialListAdapter;

class OrganizationViewUpdateTask implements Runnable {
	
	final OrganizationUpdateTask parent;
	
	OrganizationViewUpdateTask(OrganizationUpdateTask parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.bossDefinedNameTv.setText(parent.fragment.bossOrgDefinedName);
		parent.fragment.bossExplainNameTv.setText(parent.fragment.getString(
				R.string.organization_boss_org_explain_title,parent.fragment.bossOrgExplainName));
		// Each run builds a fresh adapter for every section and replaces the old one, even when a
		// list is empty, so each view shows the list from this parse.
		BossListAdapter bossListAdapter = new BossListAdapter(parent.fragment.activity);
		bossListAdapter.setOrganizationBOList(parent.fragment.bossOrgs);
		parent.fragment.bossOrgScrollView.setAdapter(bossListAdapter);
		
		parent.fragment.officialDefinedNameTv.setText(parent.fragment.officialOrgDefinedName);
		parent.fragment.officialExplainNameTv.setText(parent.fragment.getString(
				R.string.organization_official_org_explain_title,parent.fragment.officialOrgExplainName));
		OrganizationOfficialListAdapter officialAdapter = new OrganizationOfficialListAdapter(parent.fragment.activity);
		officialAdapter.setOrganizationBOList(parent.fragment.officialOrgs);
		parent.fragment.officialOrgListView.setAdapter(officialAdapter);
		
		parent.fragment.novaDefinedNameTv.setText(parent.fragment.novaOrgDefinedName);
		parent.fragment.novaExplainNameTv.setText(parent.fragment.getString(
				R.string.organization_nova_org_explain_title,parent.fragment.novaOrgExplainName));
		// The nova list uses the same adapter type as the official list, so both sections render
		// their entries the same way.
		OrganizationOfficialListAdapter novaAdapter = new OrganizationOfficialListAdapter(parent.fragment.activity);
		novaAdapter.setOrganizationBOList(parent.fragment.novaOrgs);
		parent.fragment.novaOrgListView.setAdapter(novaAdapter);
	}

}
