/*
 * Completes a successful post on the UI thread. It closes the loading dialog, returns RESULT_OK
 * with the locally built post under ORGANIZATION_HALL_POSTED_BO, and finishes the posting activity
 * so the caller receives it.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;

import com.selbebex.kelu.bean.OrganizationPost;

class PostSavedRunnable implements Runnable {
	final PostParseRunnable parent;
	final OrganizationPost post;

	PostSavedRunnable(PostParseRunnable parent, OrganizationPost post) {
		this.parent = parent;
		this.post = post;
	}

	@Override
	public void run() {
		if (parent.handler.activity.loadingDialog != null && parent.handler.activity.loadingDialog.isShowing()) {
			parent.handler.activity.loadingDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra("ORGANIZATION_HALL_POSTED_BO", post);
		parent.handler.activity.setResult(Activity.RESULT_OK, intent);
		parent.handler.activity.finish();
	}

}
