/*
 * Click handler that FootprintOrganizationAdapter attaches to each media preview in an
 * organization page; it opens OrganizationLocalFootprintActivity for that page's content group
 * from the adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationLocalFootprintActivity;
import com.selbebex.kelu.bean.ContentGroup;

class OrganizationLocalOpenListenerAlt implements View.OnClickListener {
    final FootprintOrganizationAdapter adapter;
    final ContentGroup organization;

    OrganizationLocalOpenListenerAlt(FootprintOrganizationAdapter adapter, ContentGroup organization) {
        this.adapter = adapter;
        this.organization = organization;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, OrganizationLocalFootprintActivity.class);
        // Four extras carry the group's ID, image URL, name and description, all read at click
        // time, so later changes to the group object show up.
        intent.putExtra("ORGANIZATION_ID", this.organization.getId());
        intent.putExtra("ORGANIZATION_ICON_URL", this.organization.getImage());
        intent.putExtra("ORGANIZATION_NAME", this.organization.getName());
        intent.putExtra("ORGANIZATION_DESC", this.organization.getDesc());
        this.adapter.context.startActivity(intent);
    }
}
