/*
 * Fills the boss, official and nova sections from the fragment's parsed fields, then picks between
 * the data layout and the settlement layout. It runs on the fragment's handler after
 * OrganizationResponseParser reports a successful parse. The data layout is shown only when all
 * three calculation flags are done and both the boss and nova lists are non-empty. The official
 * list is bound even when empty and never affects the choice.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BossListAdapter;
import com.selbebex.kelu.adapter.OrganizationOfficialListAdapter;

class OrganizationShowDataTask implements Runnable {
	
	final OrganizationResponseParser parent;
	
	OrganizationShowDataTask(OrganizationResponseParser parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		// Starts true and is cleared by any missing piece. For example, with all flags done and
		// three boss entries but an empty nova list, the settlement layout is shown.
		boolean hasValue = true;
		if(!parent.parent.fragment.coreMemberCalDone || 
				!parent.parent.fragment.influenceCalDone || 
				!parent.parent.fragment.memberScoreCalDone)
			hasValue = false;
		parent.parent.fragment.bossDefinedNameTv.setText(parent.parent.fragment.bossOrgDefinedName);
		parent.parent.fragment.bossExplainNameTv.setText(parent.parent.fragment.getString(
				R.string.organization_boss_org_explain_title,parent.parent.fragment.bossOrgExplainName));
		// A null or empty boss list skips setAdapter, so the view keeps whatever adapter it
		// already had.
		if(parent.parent.fragment.bossOrgs != null && 
				parent.parent.fragment.bossOrgs.size() > 0){
			BossListAdapter bossListAdapter = new BossListAdapter(parent.parent.fragment.activity);
			bossListAdapter.setOrganizationBOList(parent.parent.fragment.bossOrgs);
			parent.parent.fragment.bossOrgScrollView.setAdapter(bossListAdapter);
		}else
			hasValue = false;
		
		parent.parent.fragment.officialDefinedNameTv.setText(parent.parent.fragment.officialOrgDefinedName);
		parent.parent.fragment.officialExplainNameTv.setText(parent.parent.fragment.getString(
				R.string.organization_official_org_explain_title,parent.parent.fragment.officialOrgExplainName));
		// Bound without a size check, so this adapter is replaced on every run whatever
		// officialOrgs holds.
		OrganizationOfficialListAdapter officialAdapter = new OrganizationOfficialListAdapter(parent.parent.fragment.activity);
		officialAdapter.setOrganizationBOList(parent.parent.fragment.officialOrgs);
		parent.parent.fragment.officialOrgListView.setAdapter(officialAdapter);
		
		parent.parent.fragment.novaDefinedNameTv.setText(parent.parent.fragment.novaOrgDefinedName);
		parent.parent.fragment.novaExplainNameTv.setText(parent.parent.fragment.getString(
				R.string.organization_nova_org_explain_title,parent.parent.fragment.novaOrgExplainName));
		// The nova section follows the same rule as the boss section: its adapter is replaced only
		// when there is data.
		if(parent.parent.fragment.novaOrgs != null && 
				parent.parent.fragment.novaOrgs.size() > 0){
			OrganizationOfficialListAdapter novaAdapter = new OrganizationOfficialListAdapter(parent.parent.fragment.activity);
			novaAdapter.setOrganizationBOList(parent.parent.fragment.novaOrgs);
			parent.parent.fragment.novaOrgListView.setAdapter(novaAdapter);
		}else
			hasValue = false;
		if(hasValue){
			parent.parent.fragment.dataLayout.setVisibility(View.VISIBLE);
			parent.parent.fragment.settlementLayout.setVisibility(View.GONE);
		}else{
			parent.parent.fragment.dataLayout.setVisibility(View.GONE);
			parent.parent.fragment.settlementLayout.setVisibility(View.VISIBLE);
		}
	}

}
