/*
 * Builds a type-2 footprint from the activity's selected images, text and organization, stores it
 * in the application under a new serial number, and starts KeluService with that number. A new
 * post uses action 4. Replacing an existing footprint copies that footprint's id, organization and
 * author into the post and uses action 9 with the replace note. Once the service has started,
 * PostReadyBroadcastRunnable is posted to the UI handler. With no images selected,
 * SubmitFailRunnable is posted and a toast is shown instead.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.emoji.EmojiParser;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageFileUtils;
import com.selbebex.kelu.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

class SubmitFootprintRunnable implements Runnable {
    final FootprintImagePostActivity activity;
    final String replaceNote;

    SubmitFootprintRunnable(FootprintImagePostActivity activity, String replaceNote) {
        this.activity = activity;
        this.replaceNote = replaceNote;
    }

    @Override
    public void run() {

        if (activity.imagePaths != null && activity.imagePaths.size() > 0) {
            Footprint post = new Footprint();
            post.setType(2);
            post.setRootZone(activity.app.getZone());
            post.setAuthor(UserManager.getInstance(activity.app)
                    .getUserById(activity.app.getUid()));
            // Round-trips the current time through the DATE_FORMAT_YMDHMS_EN text form, so the
            // post time keeps only what that format holds.
            Date postTime = DateUtils.toDate(DateUtils.toString(new Date(),
                    DateUtils.DATE_FORMAT_YMDHMS_EN),
                    DateUtils.DATE_FORMAT_YMDHMS_EN);
            post.setPostTime(postTime);

            ArrayList<FootprintImageInfo> fpis = new ArrayList<FootprintImageInfo>();
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                FootprintImageInfo fpi = new FootprintImageInfo();
                String originalImage = activity.imagePaths.get(i);
                // A path missing from gifMap counts as not a GIF.
                Boolean isGif = activity.gifMap.get(originalImage);
                if (isGif == null) {
                    isGif = false;
                }
                // Both image URLs point to the local normal-size copy keyed by the original file's
                // MD5, not to the original path; the dimensions are read from that copy.
                String md5 = MD5Utils.getFileMD5(new File(originalImage));
                String saveImagePath = ImageFileUtils.getNormalImagePath(md5);
                BitmapFactory.Options options = BitmapUtils.getOptions(saveImagePath);
                fpi.setSmallImage("file://" + saveImagePath);
                fpi.setOriginalImage("file://" + saveImagePath);
                // Serial numbers are 1-based and follow the selection order.
                fpi.setSn(i + 1);
                fpi.setWidth(options.outWidth);
                fpi.setHeight(options.outHeight);
                fpi.setGif(isGif);
                // Flag images whose side ratio is at least 3:1 as wide or long pictures
                if (options.outWidth > 0 && options.outHeight > 0) {
                    if (options.outWidth / options.outHeight >= 3) {
                        fpi.setWidePic(true);
                    } else if (options.outHeight / options.outWidth >= 3) {
                        fpi.setLongPic(true);
                    }
                }
                fpis.add(fpi);
            }
            post.setImageCount(fpis.size());
            post.setFootprintImageBOList(fpis);

            // Whitespace-only text is dropped, but non-blank text goes to the emoji parser
            // untrimmed.
            if (activity.postText != null
                    && activity.postText.trim().length() > 0) {
                post.setFootprintText(EmojiParser.getInstance(activity.getApplicationContext())
                        .parseEmoji(activity.postText));
            }

            // This uses the same rule as the organization label: a positive id and a non-empty
            // name are both required.
            if (activity.organizationId > 0 && activity.organizationName != null
                    && !"".equals(activity.organizationName)) {
                Organization fpo = new Organization();
                fpo.setOrganizationID(activity.organizationId);
                fpo.setOrganizationName(activity.organizationName);
                post.setFootprintOrganizationBO(fpo);
            }

            // The post itself does not travel in the intent; it is saved under sn, and only sn is
            // passed to the service.
            long sn = activity.app.getSn();
            activity.app.saveObject(sn, post);
            Intent intent = new Intent();
            intent.setClass(activity, KeluService.class);
            intent.putExtra("SN", sn);
            intent.putExtra(
                    "FOOTPRINT_POST_ACTIVITY",
                    activity.sourceActivity);
            if (activity.replacedFootprint == null) {
                intent.putExtra("ACTION", 4);
            } else {
                // Replace mode copies the old footprint's id and organization, and its author's
                // uid and nickname, into the new post.
                post.setReplacedMsgID(activity.replacedFootprint
                        .getFootprintID());
                post.setReplacedFootprintOrganization(activity.replacedFootprint
                        .getFootprintOrganizationBO());
                UserInfo2 author = activity.replacedFootprint.getAuthor();
                post.setReplacedMsgAuthorID(author.getUid());
                post.setReplacedMsgAuthorName(author.getNickname());
                intent.putExtra(
                        "FOOTPRINT_REPLACE_NOTE",
                        replaceNote);
                intent.putExtra("ACTION", 9);
            }
            activity.startService(intent);
            // The same post object is broadcast by the posted runnable, which then finishes the
            // activity.
            activity.uiHandler.post(new PostReadyBroadcastRunnable(this, post));
        } else {
            // The dialog reset goes through the UI handler, while the toast is requested directly
            // from this runnable's thread.
            activity.uiHandler.post(new SubmitFailRunnable(this));
            activity.app.showToast(R.string.footprint_image_post_no_select_images_tip, false);
        }
    }
}
