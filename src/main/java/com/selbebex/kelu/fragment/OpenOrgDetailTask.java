/*
 * Closes the check-in dialog and opens OrganizationDetailActivity for the organization from the
 * join response, passing its ID and name as extras. When the response held no org object, these
 * come from an empty OrganizationInfo.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.OrganizationInfo;

class OpenOrgDetailTask implements Runnable{

    final JoinOrgResponseParser parser;
    final OrganizationInfo org;

    OpenOrgDetailTask(JoinOrgResponseParser parser,
                      OrganizationInfo org) {
        this.parser = parser;
        this.org = org;
    }

    @Override
    public void run() {
        parser.handler.dialog.dismiss();
        Intent i = new Intent();
        i.setClass(parser.handler.fragment.activity,
                OrganizationDetailActivity.class);
        i.putExtra("ORGANIZATION_ID", org.getId());
        i.putExtra("ORGANIZATION_NAME", org.getName());
        parser.handler.fragment.startActivity(i);
    }
}
