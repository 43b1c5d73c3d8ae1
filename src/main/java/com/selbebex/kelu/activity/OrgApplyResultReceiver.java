/*
 * Receives broadcasts about the create-organization application and drives
 * OrganizationCreatedApplyActivity through two stages. When a file upload succeeds with an SN
 * matching the activity's requestSn, it starts the upload service with the returned file id. The
 * later apply result closes the progress dialog and shows a toast. On success it also finishes the
 * activity with RESULT_OK. Either failure action dismisses the dialog and shows the same failure
 * toast.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;

/**
 * 创建组织申请结果接收函数
 */
class OrgApplyResultReceiver extends BroadcastReceiver {
    final OrganizationCreatedApplyActivity activity;

    OrgApplyResultReceiver(OrganizationCreatedApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent it) {
        String action = it.getAction();
        if ("com.selbebex.kelu.upload.file.succeed".equals(action)) {
            long sn = it.getLongExtra("SN", 0);
            // The SN check ignores upload successes that belong to other requests. A missing SN
            // reads as 0.
            if (sn == activity.requestSn) {
                long fileId = it.getLongExtra("FILE_ID", 0);
                activity.startUploadService(fileId);
            }
        } else if ("com.selbebex.kelu.upload.file.failed".equals(action)) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.app.showToast(R.string.create_organization_apply_fail_tip_text, false);
        } else if ("com.selbebex.kelu.apply.organization.succeed".equals(action)) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.app.showToast(R.string.create_organization_apply_success_tip_text, true);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if ("com.selbebex.kelu.apply.organization.fail".equals(action)) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.app.showToast(R.string.create_organization_apply_fail_tip_text, false);
        }
    }
}
