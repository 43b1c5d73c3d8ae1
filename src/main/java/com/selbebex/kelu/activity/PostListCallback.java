/*
 * Handles a page of posts for MyOrganizationPostActivity. Both outcomes close the second loading
 * dialog and hide the loading footer and end text. Failure also shows a toast and clears loading.
 * Success passes the body to PostListParseTask on the thread pool.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class PostListCallback extends KeluResponseHandler {
    final MyOrganizationPostActivity activity;
    /**
     * True when the page is appended to posts; read by PostListUpdateTask.
     */
    final boolean isRefresh;

    PostListCallback(MyOrganizationPostActivity organizationPostActivity, boolean z) {
        activity = organizationPostActivity;
        isRefresh = z;
    }

    @Override
    public void keluOnFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        if (this.activity.loadingDialog2 != null) {
            this.activity.loadingDialog2.dismiss();
        }
        this.activity.loadingFooter.setVisibility(View.GONE);
        this.activity.endText.setVisibility(View.GONE);
        this.activity.app.showToast(R.string.err_get_data_fail, false);
        this.activity.loading = false;
    }

    @Override
    public void keluOnSuccess(int arg0, Header[] arg1, byte[] arg2) {
        if (this.activity.loadingDialog2 != null) {
            this.activity.loadingDialog2.dismiss();
        }
        this.activity.loadingFooter.setVisibility(View.GONE);
        this.activity.endText.setVisibility(View.GONE);
        MainApplication.getThreadPool().excute(new PostListParseTask(this, arg2));
    }
}
