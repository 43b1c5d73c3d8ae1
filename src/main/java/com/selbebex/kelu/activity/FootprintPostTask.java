/*
 * Builds a vote footprint from the posting screen's two cropped images and question text, then
 * hands it to KeluService. Each cropped bitmap is written to a file through saveVoteImage, its
 * size is read back from that file, and its file URI is used for both the small and original
 * image. The footprint is stored in the application under a fresh serial number, and only that
 * number goes into the service intent. The UI work at the end is posted to the activity's handler
 * as FootprintPostDoneTask.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.DateUtils;

import java.util.Date;

class FootprintPostTask implements Runnable {

	final FootprintVotePostActivity activity;
	final String replaceNote;

	FootprintPostTask(FootprintVotePostActivity activity, String replaceNote) {
		this.activity = activity;
		this.replaceNote = replaceNote;
	}

	@Override
	public void run() {
		
		// A null clip leaves that side's VoteImage with no size or paths.
		Bitmap leftBitmap = activity.leftImageView.clip();
		Bitmap rightBitmap = activity.rightImageView.clip();

		VoteImage voteLeftImage = new VoteImage();
		if (leftBitmap != null) {
			String leftPath = activity.saveVoteImage(leftBitmap);
			// Width and height are read back from the saved file rather than taken from the
			// bitmap.
			BitmapFactory.Options option = BitmapUtils.getOptions(leftPath);
			voteLeftImage.setWidth(option.outWidth);
			voteLeftImage.setHeight(option.outHeight);
			voteLeftImage.setSmallImage("file://" + leftPath);
			voteLeftImage.setOriginalImage("file://" + leftPath);
		}

		VoteImage voteRightImage = new VoteImage();
		if (rightBitmap != null) {
			String rightPath = activity.saveVoteImage(rightBitmap);
			BitmapFactory.Options option = BitmapUtils.getOptions(rightPath);
			voteRightImage.setWidth(option.outWidth);
			voteRightImage.setHeight(option.outHeight);
			voteRightImage.setSmallImage("file://" + rightPath);
			voteRightImage.setOriginalImage("file://" + rightPath);
		}

		Footprint newFootprint = new Footprint();
		newFootprint.setRootZone(activity.mainApplication.getZone());
		newFootprint.setType(5);
		UserInfo2 author = UserManager.getInstance(activity.mainApplication)
				.getUserById(activity.mainApplication.getUid());
		newFootprint.setAuthor(author);
		// Formatting the current time to text and parsing it back drops anything the pattern does
		// not keep, such as milliseconds if it stops at seconds.
		String date = DateUtils.toString(new Date(),
				DateUtils.DATE_FORMAT_YMDHMS_EN);
		newFootprint.setPostTime(DateUtils.toDate(date,
				DateUtils.DATE_FORMAT_YMDHMS_EN));
		String content = activity.questionText;
		EmojiParser emojiParser = EmojiParser.getInstance(activity
				.getApplicationContext());
		// The question text goes through EmojiParser before it is stored.
		String contentWithEmoji = emojiParser.parseEmoji(content);
		newFootprint.setFootprintText(contentWithEmoji);

		Vote vote = new Vote();
		vote.setFootprintVoteLeftImageBO(voteLeftImage);
		vote.setFootprintVoteRightImageBO(voteRightImage);
		newFootprint.setFootprintVoteBO(vote);
		// An organization is attached only when the id is positive and the name is non-null and
		// non-empty.
		if (activity.organizationId > 0 && activity.organizationName != null
				&& !"".equals(activity.organizationName)) {
			Organization organization = new Organization();
			organization.setOrganizationID(activity.organizationId);
			organization.setOrganizationName(activity.organizationName);
			newFootprint.setFootprintOrganizationBO(organization);
		}
		// The footprint is kept in the application under sn, and the service gets sn as the key to
		// it instead of the object.
		long sn = activity.mainApplication.getSn();
		activity.mainApplication.saveObject(sn, newFootprint);
		// start KeluService
		Intent service = new Intent();
		service.setClass(activity, KeluService.class);
		service.putExtra("SN", sn);
		service.putExtra("FOOTPRINT_POST_ACTIVITY",
				activity.sourceActivity);
		// Without a footprint to replace, ACTION is 4; otherwise the replacement fields are copied
		// from the old footprint, the replace note is added and ACTION is 9.
		if (null == activity.replacedFootprint) {
			service.putExtra(
					"ACTION",
					4);
		} else {
			newFootprint.setReplacedMsgID(activity.replacedFootprint
					.getFootprintID());
			newFootprint.setReplacedFootprintOrganization(activity.replacedFootprint.getFootprintOrganizationBO());
			// The replaced footprint's author is dereferenced directly, so it must be non-null
			// here.
			UserInfo2 rlf = activity.replacedFootprint.getAuthor();
			newFootprint.setReplacedMsgAuthorID(rlf.getUid());
			newFootprint.setReplacedMsgAuthorName(rlf.getNickname());
			service.putExtra(
					"FOOTPRINT_REPLACE_NOTE",
					replaceNote);
			service.putExtra(
					"ACTION",
					9);
		}

		activity.startService(service);

		// Completion is posted after startService, so the dialog closes and the screen finishes
		// only once the service has been started.
		activity.handler.post(new FootprintPostDoneTask(this, newFootprint));
	}
}
