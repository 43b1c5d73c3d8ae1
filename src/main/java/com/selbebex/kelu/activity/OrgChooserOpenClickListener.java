/*
 * Handles confirmation of the join popup. It loads the current user's organizations from the local
 * database and chooses the next dialog by how many there are.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;

import java.util.ArrayList;

class OrgChooserOpenClickListener implements View.OnClickListener {
    final OrgChooserClickListener parentListener;

    OrgChooserOpenClickListener(OrgChooserClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View arg0) {
        // 加入组织
        ArrayList<UserOrganization> organizationBOList = UserOrganizationManager
                .getInstance(parentListener.activity.app)
                .getUserOrganizationBOList(
                        parentListener.activity.app.getUid());
        // A null list, an empty list and a list of exactly one all lead to the check-in dialog.
        // Only two or more open the picker; for example, three organizations show the picker.
        if (organizationBOList == null || organizationBOList.size() <= 0) {
            parentListener.activity.showCheckInDialog();
        } else if (organizationBOList.size() > 1) {
            parentListener.activity
                    .showOrganizationPicker(organizationBOList);
        } else {
            parentListener.activity.showCheckInDialog();
        }
    }
}
