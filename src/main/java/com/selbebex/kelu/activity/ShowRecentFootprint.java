/*
 * Fills the latest-footprint preview from values OrganizationDetailParseTask read off the reply.
 * For members it first stores the footprint id and compares it with the last-seen one to set the
 * new markers. It then picks a layout by type for the picture and shows text and a voice icon when
 * present. The whole preview and its formatted interval appear only if at least one of picture,
 * text or voice exists.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.StringUtils;

class ShowRecentFootprint implements Runnable {
	final OrganizationDetailParseTask task;
	final String pic;
	final int type;
	final String text;
	final boolean hasVoice;
	final long timeInterval;

	ShowRecentFootprint(OrganizationDetailParseTask parseTask, String picUrl, int footprintType,
			String footprintText, boolean voice, long interval) {
		task = parseTask;
		pic = picUrl;
		type = footprintType;
		text = footprintText;
		hasVoice = voice;
		timeInterval = interval;
	}

	@Override
	public void run() {
		// set when the footprint has any picture, text or voice to show
		boolean hasContent = false;
		if (this.task.owner.activity.joined) {
			MainApplication app = this.task.owner.activity.app;
			app.saveOrgFootprintNew(app.getUid(),
					this.task.owner.activity.organizationId, this.task.owner.activity.lastFootprintId);
			// A stored last-seen id below lastFootprintId shows both the member-tab and dynamic
			// markers; otherwise only the dynamic marker is hidden, so a member-tab marker set
			// elsewhere stays.
			if (this.task.owner.activity.app.getOrgLastFootprintID(this.task.owner.activity.app.getUid(),
					this.task.owner.activity.organizationId) < this.task.owner.activity.lastFootprintId) {
				this.task.owner.activity.memberTabNewImg.setVisibility(View.VISIBLE);
				this.task.owner.activity.dynamicNewImg.setVisibility(View.VISIBLE);
			} else {
				this.task.owner.activity.dynamicNewImg.setVisibility(View.GONE);
			}
		}
		if ((this.pic != null) && (!"".equals(this.pic))) {
			hasContent = true;
			// Type 7 uses the video frame, type 6 the music frame, and any other type the image
			// layout with its GIF mark hidden; type 6 loads the picture URL unchanged, while the
			// others append a 100 by 100 resize style.
			if (this.type == 7) {
				this.task.owner.activity.dynamicVideoFl.setVisibility(View.VISIBLE);
				this.task.owner.activity.dynamicMusicFl.setVisibility(View.GONE);
				this.task.owner.activity.dynamicImageRl.setVisibility(View.GONE);
				this.task.owner.activity.dynamicVideoImg.setImageURI(StringUtils.safeUri(this.pic
						+ ImageResizeStyles.getSimpleResizeStyle(100, 100)));
			} else if (this.type == 6) {
				this.task.owner.activity.dynamicVideoFl.setVisibility(View.GONE);
				this.task.owner.activity.dynamicMusicFl.setVisibility(View.VISIBLE);
				this.task.owner.activity.dynamicImageRl.setVisibility(View.GONE);
				this.task.owner.activity.dynamicMusicImg.setImageURI(StringUtils.safeUri(this.pic));
			} else {
				this.task.owner.activity.dynamicVideoFl.setVisibility(View.GONE);
				this.task.owner.activity.dynamicMusicFl.setVisibility(View.GONE);
				this.task.owner.activity.dynamicImageRl.setVisibility(View.VISIBLE);
				this.task.owner.activity.dynamicImageGifMarkIv.setVisibility(View.GONE);
				this.task.owner.activity.dynamicImageImg.setImageURI(StringUtils.safeUri(this.pic
						+ ImageResizeStyles.getSimpleResizeStyle(100, 100)));
			}
		}
		// The text and voice views are only ever made visible here, never hidden, so an empty
		// value leaves them as they were.
		if ((this.text != null) && (!"".equals(this.text))) {
			hasContent = true;
			this.task.owner.activity.dynamicTextTv.setText(this.text);
			this.task.owner.activity.dynamicTextTv.setVisibility(View.VISIBLE);
		}
		if (this.hasVoice) {
			hasContent = true;
			this.task.owner.activity.dynamicVoiceImg.setVisibility(View.VISIBLE);
		}
		if (hasContent) {
			this.task.owner.activity.dynamicLatestLl.setVisibility(View.VISIBLE);
			this.task.owner.activity.dynamicLatestIntervalTv.setVisibility(View.VISIBLE);
			this.task.owner.activity.dynamicLatestIntervalTv.setText(this.task.owner.activity.formatFootprintInterval(this.timeInterval));
		} else {
			this.task.owner.activity.dynamicLatestLl.setVisibility(View.GONE);
			this.task.owner.activity.dynamicLatestIntervalTv.setVisibility(View.GONE);
		}
	}
}
