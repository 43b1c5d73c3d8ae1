/*
 * Fills OrganizationActivity's boss, official and nova sections from fields set by
 * parseOrganizationInfo, running on the handler after OrganizationInfoParseTask succeeds. Each
 * section gets its defined name, an explain title formatted from a string resource, and a new
 * adapter over its list. The official list is bound even when empty. The boss and nova adapters
 * are set only when their lists have entries, and those two lists decide whether dataLayout or
 * settlementLayout is shown.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BossListAdapter;
import com.selbebex.kelu.adapter.OrganizationOfficialListAdapter;

class OrganizationInfoShowTask implements Runnable {
    final OrganizationInfoParseTask parent;

    OrganizationInfoShowTask(OrganizationInfoParseTask organizationInfoParseTask) {
        parent = organizationInfoParseTask;
    }

    @Override
    public void run() {
        boolean hasBossData = false;
        boolean hasNovaData = false;
        this.parent.parent.activity.bossDefinedNameView.setText(this.parent.parent.activity.bossOrgDefinedName);
        this.parent.parent.activity.bossExplainNameView.setText(this.parent.parent.activity.getString(R.string.organization_boss_org_explain_title,
                new Object[]{this.parent.parent.activity.bossOrgExplainName}));
        // With no boss entries the previous boss adapter stays in place and hasBossData stays
        // false.
        if (this.parent.parent.activity.bossOrgs == null || this.parent.parent.activity.bossOrgs.size() <= 0) {
            hasBossData = false;
        } else {
            hasBossData = true;
            BossListAdapter bosAdapter = new BossListAdapter(this.parent.parent.activity);
            bosAdapter.setOrganizationBOList(this.parent.parent.activity.bossOrgs);
            this.parent.parent.activity.bossOrgScrollView.setAdapter(bosAdapter);
        }
        this.parent.parent.activity.officialDefinedNameView.setText(this.parent.parent.activity.officialOrgDefinedName);
        this.parent.parent.activity.officialExplainNameView.setText(this.parent.parent.activity.getString(R.string.organization_official_org_explain_title,
                new Object[]{this.parent.parent.activity.officialOrgExplainName}));
        // The official list is bound unconditionally and does not affect which layout is visible.
        OrganizationOfficialListAdapter officialAdapter = new OrganizationOfficialListAdapter(this.parent.parent.activity);
        officialAdapter.setOrganizationBOList(this.parent.parent.activity.officialOrgs);
        this.parent.parent.activity.officialOrgListView.setAdapter(officialAdapter);
        this.parent.parent.activity.novaDefinedNameView.setText(this.parent.parent.activity.novaOrgDefinedName);
        this.parent.parent.activity.novaExplainNameView.setText(this.parent.parent.activity.getString(R.string.organization_nova_org_explain_title,
                new Object[]{this.parent.parent.activity.novaOrgExplainName}));
        // Same rule as the boss list: a null or empty nova list keeps the previous adapter.
        if (this.parent.parent.activity.novaOrgs != null && this.parent.parent.activity.novaOrgs.size() > 0) {
            hasNovaData = true;
            OrganizationOfficialListAdapter novaAdapter = new OrganizationOfficialListAdapter(this.parent.parent.activity);
            novaAdapter.setOrganizationBOList(this.parent.parent.activity.novaOrgs);
            this.parent.parent.activity.novaOrgListView.setAdapter(novaAdapter);
        }
        // The data layout is shown only when both the boss and the nova lists have entries
        if (hasBossData && hasNovaData) {
            this.parent.parent.activity.dataLayout.setVisibility(View.VISIBLE);
            this.parent.parent.activity.settlementLayout.setVisibility(View.GONE);
            return;
        }
        // If either list is empty, for example 4 boss entries and 0 nova, the data layout is
        // hidden and settlementLayout is shown instead.
        this.parent.parent.activity.dataLayout.setVisibility(View.GONE);
        this.parent.parent.activity.settlementLayout.setVisibility(View.VISIBLE);
    }
}
