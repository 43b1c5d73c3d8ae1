/*
 * Fills the latest forum-post preview in the hall section from values that
 * OrganizationDetailParseTask read from the recentForumFeeder block. For members it stores
 * lastThreadId and compares it with the stored last-read thread id to choose the new markers, then
 * it picks the author image.
 */
package com.selbebex.kelu.activity;

import android.net.Uri;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;

class ShowRecentForumFeeder implements Runnable {
	final OrganizationDetailParseTask task;
	final boolean anonymous;
	final String smallAvatar;

	ShowRecentForumFeeder(OrganizationDetailParseTask parseTask, boolean isAnonymous, String avatarUrl) {
		task = parseTask;
		anonymous = isAnonymous;
		smallAvatar = avatarUrl;
	}

	@Override
	public void run() {
		this.task.owner.activity.hallLatestTv.setVisibility(View.VISIBLE);
		if (this.task.owner.activity.joined) {
			MainApplication app = this.task.owner.activity.app;
			app.saveOrgFormNew(app.getUid(), this.task.owner.activity.organizationId,
					this.task.owner.activity.lastThreadId);
			// A stored id below lastThreadId shows both the member-tab and hall markers; otherwise
			// only the hall marker is hidden.
			if (this.task.owner.activity.app.getOrgLastThreadID(this.task.owner.activity.app.getUid(),
					this.task.owner.activity.organizationId) < this.task.owner.activity.lastThreadId) {
				this.task.owner.activity.memberTabNewImg.setVisibility(View.VISIBLE);
				this.task.owner.activity.hallLatestNewImg.setVisibility(View.VISIBLE);
			} else {
				this.task.owner.activity.hallLatestNewImg.setVisibility(View.GONE);
			}
		}
		// Anonymous posts always show the bundled default avatar through a res URI whose path is
		// the drawable's resource id. Otherwise a non-empty avatar URL is shown, and with neither,
		// the image and its frame are hidden.
		if (anonymous) {
			Uri defaultAvatarUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar)).build();
			this.task.owner.activity.hallLatestUserImg.setImageURI(defaultAvatarUri);
			this.task.owner.activity.hallLatestUserImg.setVisibility(View.VISIBLE);
			this.task.owner.activity.hallLatestNewFl.setVisibility(View.VISIBLE);
		} else if ((this.smallAvatar != null) && (!"".equals(this.smallAvatar))) {
			this.task.owner.activity.hallLatestUserImg.setImageURI(StringUtils.safeUri(this.smallAvatar));
			this.task.owner.activity.hallLatestUserImg.setVisibility(View.VISIBLE);
			this.task.owner.activity.hallLatestNewFl.setVisibility(View.VISIBLE);
		} else {
			this.task.owner.activity.hallLatestUserImg.setVisibility(View.GONE);
			this.task.owner.activity.hallLatestNewFl.setVisibility(View.GONE);
		}
	}
}
