/*
 * Binds the three organization sections of OrganizationActivity after OrganizationInfoTask has
 * parsed the JSON, running on the activity's handler. Unlike OrganizationInfoShowTask, it sets an
 * adapter for every list, empty or not, and leaves dataLayout and settlementLayout unchanged.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.BossListAdapter;
import com.selbebex.kelu.adapter.OrganizationOfficialListAdapter;

class OrganizationInfoUiUpdater implements Runnable {
    final OrganizationInfoTask parent;

    OrganizationInfoUiUpdater(OrganizationInfoTask organizationInfoTask) {
        parent = organizationInfoTask;
    }

    @Override
    public void run() {
        // Each explain title is formatted from a string resource with the parsed explain name as
        // its argument.
        this.parent.activity.bossDefinedNameView.setText(this.parent.activity.bossOrgDefinedName);
        this.parent.activity.bossExplainNameView.setText(this.parent.activity.getString(R.string.organization_boss_org_explain_title, new Object[]{this.parent.activity.bossOrgExplainName}));
        // A new adapter is built on each run, so the view redraws from the current bossOrgs list.
        BossListAdapter bossAdapter = new BossListAdapter(this.parent.activity);
        bossAdapter.setOrganizationBOList(this.parent.activity.bossOrgs);
        this.parent.activity.bossOrgScrollView.setAdapter(bossAdapter);

        this.parent.activity.officialDefinedNameView.setText(this.parent.activity.officialOrgDefinedName);
        this.parent.activity.officialExplainNameView.setText(this.parent.activity.getString(R.string.organization_official_org_explain_title,
                new Object[]{this.parent.activity.officialOrgExplainName}));
        OrganizationOfficialListAdapter officialAdapter = new OrganizationOfficialListAdapter(this.parent.activity);
        officialAdapter.setOrganizationBOList(this.parent.activity.officialOrgs);
        this.parent.activity.officialOrgListView.setAdapter(officialAdapter);

        this.parent.activity.novaDefinedNameView.setText(this.parent.activity.novaOrgDefinedName);
        this.parent.activity.novaExplainNameView.setText(this.parent.activity.getString(R.string.organization_nova_org_explain_title,
                new Object[]{this.parent.activity.novaOrgExplainName}));
        // Nova organizations use the official list adapter type with their own list.
        OrganizationOfficialListAdapter novaAdapter = new OrganizationOfficialListAdapter(this.parent.activity);
        novaAdapter.setOrganizationBOList(this.parent.activity.novaOrgs);
        this.parent.activity.novaOrgListView.setAdapter(novaAdapter);
    }
}
