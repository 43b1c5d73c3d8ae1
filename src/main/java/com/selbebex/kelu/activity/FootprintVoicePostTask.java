/*
 * Builds a type 3 footprint from the recorded voice, at most one selected image and an optional
 * organization. It saves the footprint in the application under a key taken from getSn(), then
 * starts KeluService with that key. The service gets action 4 for a new post, or action 9 when
 * activity.replacedFootprint is set; in that case the replaced footprint's id, organization and
 * author are copied onto the new one. Finally FootprintVoicePostBroadcastTask is posted to
 * activity.handler. All inputs are read from the activity when run() executes.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.Organization;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.util.BitmapUtils;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ImageFileUtils;
import com.selbebex.kelu.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

class FootprintVoicePostTask implements Runnable {

    final FootprintVoicePostActivity activity;
    /**
     * voicePath becomes the footprint's voice URL; replaceNote is sent only when a footprint is
     * being replaced.
     */
    final String voicePath;
    final String replaceNote;

    FootprintVoicePostTask(FootprintVoicePostActivity activity, String voicePath, String replaceNote) {
        this.activity = activity;
        this.voicePath = voicePath;
        this.replaceNote = replaceNote;
    }

    @Override
    public void run() {
        Footprint footprint = new Footprint();
        footprint.setType(3);
        footprint.setRootZone(activity.mainApplication.getZone());

        UserInfo2 postUser = UserManager.getInstance(activity.mainApplication).getUserById(activity.mainApplication.getUid());
        footprint.setAuthor(postUser);

        // Formatting and re-parsing with DATE_FORMAT_YMDHMS_EN cuts the current time down to the
        // precision that pattern holds.
        Date postTime = DateUtils.toDate(DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_EN), DateUtils.DATE_FORMAT_YMDHMS_EN);
        footprint.setPostTime(postTime);

        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.setVoiceUrl(voicePath);
        voiceInfo.setVoiceTimeLenInSecond(activity.voiceLength);

        footprint.setFootprintVoiceBO(voiceInfo);

        // Only the first selected path is used; a null or empty list leaves the footprint with no
        // image list.
        if (activity.selectedImagePaths != null && activity.selectedImagePaths.size() > 0) {
            ArrayList<FootprintImageInfo> imageBOs = new ArrayList<FootprintImageInfo>();

            FootprintImageInfo image = new FootprintImageInfo();

            String imagePath = activity.selectedImagePaths.get(0);
            // Paths missing from gifPathMap count as not GIF.
            Boolean isGif = activity.gifPathMap.get(imagePath);
            if (isGif == null) {
                isGif = false;
            }

            String md5 = MD5Utils.getFileMD5(new File(imagePath));
            // The size below is read from the normal-image path derived from the file's MD5, not
            // from the selected file itself.
            String normalPath = ImageFileUtils.getNormalImagePath(md5);

            BitmapFactory.Options bmpOptions = BitmapUtils.getOptions(normalPath);

            image.setSmallImage("file://" + normalPath);
            image.setOriginalImage("file://" + normalPath);
            // setSn receives the number of selected paths.
            image.setSn(activity.selectedImagePaths.size());
            image.setWidth(bmpOptions.outWidth);
            image.setHeight(bmpOptions.outHeight);
            image.setGif(isGif);

            // The zero check stops the ratios from dividing by zero. The ratios use integer
            // division: 900x300 gives 3 and is marked wide, 899x300 gives 2 and is not, and
            // 300x900 is marked long.
            if (bmpOptions.outWidth > 0 && bmpOptions.outHeight > 0) {
                if (bmpOptions.outWidth / bmpOptions.outHeight >= 3) {
                    image.setWidePic(true);
                } else if (bmpOptions.outHeight / bmpOptions.outWidth >= 3) {
                    image.setLongPic(true);
                }
            }

            imageBOs.add(image);

            footprint.setImageCount(1);
            footprint.setFootprintImageBOList(imageBOs);
        }

        // The organization is attached only when the id is positive and the name is non-empty.
        if (activity.organizationId > 0 && activity.organizationName != null && !"".equals(activity.organizationName)) {
            Organization organizationBO = new Organization();
            organizationBO.setOrganizationID(activity.organizationId);
            organizationBO.setOrganizationName(activity.organizationName);
            footprint.setFootprintOrganizationBO(organizationBO);
        }

        Intent intentService = new Intent();
        intentService.setClass(activity, KeluService.class);
        long sn = activity.mainApplication.getSn();
        // The footprint reaches KeluService through the key in "SN" rather than inside the Intent,
        // so saveObject must run before startService.
        activity.mainApplication.saveObject(sn, footprint);
        intentService.putExtra("SN", sn);
        intentService.putExtra("FOOTPRINT_POST_ACTIVITY", activity.sourceActivity);

        // 4: new post, 9: post replacing an existing footprint
        if (activity.replacedFootprint == null) {
            intentService.putExtra("ACTION", 4);
        } else {
            // The replaced footprint must have an author here, because its uid and nickname are
            // read directly.
            footprint.setReplacedMsgID(activity.replacedFootprint.getFootprintID());
            footprint.setReplacedFootprintOrganization(activity.replacedFootprint.getFootprintOrganizationBO());
            UserInfo2 replacedMsgAuthor = activity.replacedFootprint.getAuthor();
            footprint.setReplacedMsgAuthorID(replacedMsgAuthor.getUid());
            footprint.setReplacedMsgAuthorName(replacedMsgAuthor.getNickname());
            intentService.putExtra("ACTION", 9);
            intentService.putExtra("FOOTPRINT_REPLACE_NOTE", replaceNote);
        }

        activity.startService(intentService);

        // The broadcast and finish step runs through activity.handler only after the service has
        // been started.
        activity.handler.post(new FootprintVoicePostBroadcastTask(FootprintVoicePostTask.this, footprint));
    }

}
