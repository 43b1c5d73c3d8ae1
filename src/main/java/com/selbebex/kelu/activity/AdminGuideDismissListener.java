/*
 * Closes the guide popup shown after a core rank is granted, reaching the activity through the
 * parse task and response handler.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class AdminGuideDismissListener implements View.OnClickListener {
    final OrgDetailAdminGuideRunnable parent;

    AdminGuideDismissListener(OrgDetailAdminGuideRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The null check skips the dismiss when no popup has been assigned.
        if (parent.parent.handler.activity.dialogPopup != null) {
            parent.parent.handler.activity.dialogPopup.dismiss();
        }
    }
}
