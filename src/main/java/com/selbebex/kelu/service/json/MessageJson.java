/*
 * Converts Gson JSON trees from the server into entity objects: footprints and their comments,
 * texts, voices, images, songs, videos and votes, plus short messages, shared songs, video
 * messages, organization invites and a short-message-to-msgID map. Most kinds pair a single-object
 * parser, which returns null when a required key is absent, JSON null or unreadable, with a list
 * method that walks an array and keeps only non-null results in input order. Every method catches
 * exceptions and logs them through LogUtils under the same tag instead of throwing, so callers get
 * null, an empty collection or a partial one. The class keeps no mutable state; the only outside
 * input beyond JSON is the list of IDs passed to parseJson2IMFootprintList that sets each
 * footprint's like flag.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintComment;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintMusic;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintVideo;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.OrgMessage;
import com.selbebex.kelu.database.dao.SongShare;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * All members are static and every parser is independent of the others, so the methods can be
 * called in any order and from any thread without coordination.
 */
public class MessageJson {

    /**
     * Key names used in server JSON. Within this class only SHORT_MESSAGE_ID is read, by
     * parseJson2IMFootprintMap; the parsers otherwise spell their keys inline, and some of those
     * match these constants in text, such as "postTime" and "gifSubID", so renaming a constant
     * does not change what the parsers read.
     */
    public static final String MESSAGE_CONTENT = "message";
    public static final String MESSAGE_FRIEND_UID = "friendUid";
    public static final String MESSAGE_VOICE_TIMELEN = "voiceTimeLen";
    public static final String MESSAGE_IMAGE_HEIGHT = "imageHeight";
    public static final String MESSAGE_IMAGE_WIDTH = "imageWidth";
    public static final String MESSAGE_ISEND = "isEnd";
    public static final String SHORT_MESSAGE_ID = "smsID";
    public static final String MESSAGE_FOOTPRINTS_ID = "id";
    public static final String MESSAGE_FOOTPRINTS_ROOTMSGID = "rootMsgID";
    public static final String MESSAGE_FOOTPRINTS_ZONE_ID = "zoneID";
    public static final String MESSAGE_FOOTPRINTS = "messages";
    public static final String MESSAGE_POST_TIME = "postTime";
    public static final String MESSAGE_REPLIES = "replies";
    public static final String MESSAGE_SHORT_MESSAGE = "short_messages";
    public static final String MESSAGE_STICKER_ID = "gifSubID";
    public static final String MESSAGE_STICKER_PACKAGE_ID = "gifParentID";
    public static final String MESSAGE_USERS = "users";
    public static final String MESSAGE_IS_ACCEPT = "isAccept";
    public static final String MESSAGE_IS_GIF = "isGif";
    public static final String MESSAGE_MUSIC = "smsSongs";
    public static final String MESSAGE_FOOTPRINTS_MYLIKE = "myLike";
    public static final String MESSAGE_VIDEO = "videoMsg";
    public static final String MESSAGE_ORG_INVITE = "orgs";
    public static final String MESSAGE_FOOTPRINTS_TEXTS = "texts";
    public static final String MESSAGE_FOOTPRINTS_VOICES = "voices";
    public static final String MESSAGE_FOOTPRINTS_IMAGES = "images";
    public static final String MESSAGE_FOOTPRINTS_MUSIC = "msgSongs";
    public static final String MESSAGE_FOOTPRINTS_VIDEO = "msgVideos";
    public static final String MESSAGE_FOOTPRINTS_VOTE = "msgVotes";
    public static final String MESSAGE_VIDEOS = "smsVideos";
    public static final String MESSAGE_2_FOOTPRINTS="sms_2_vlr_message";
    public static final String MESSAGE_2_REPLIES = "sms2Replies";

    /**
     * Builds one footprint comment. Every key except toUserName is required, and the method
     * returns null before creating the entity if any is absent or JSON null. A value Gson cannot
     * convert, such as an object where a number is expected, throws inside the try and also yields
     * null, so a caller sees either a comment with all required fields set or null.
     */
    public static IMFootprintComment parseJson2IMFootprintComment(JsonObject jsonObject) {
        if (null == jsonObject || jsonObject.isJsonNull()) {
            return null;
        }
        IMFootprintComment imFootprintComment;
        try {
            // Gson's get returns a Java null for an absent key and a JsonNull instance for an
            // explicit null, which is why each check below tests both conditions.
            JsonElement id = jsonObject.get("id");
            JsonElement msgId = jsonObject.get("msgID");
            JsonElement rootMsgId = jsonObject.get("rootMsgID");
            JsonElement type = jsonObject.get("type");
            JsonElement authorId = jsonObject.get("authorID");
            JsonElement toUid = jsonObject.get("toUid");
            JsonElement content = jsonObject.get("content");
            JsonElement postTime = jsonObject.get("postTime");
            JsonElement toUserName = jsonObject.get("toUserName");
            if (null == id || id.isJsonNull()) {
                return null;
            }
            if (null == msgId || msgId.isJsonNull()) {
                return null;
            }
            if (null == rootMsgId || rootMsgId.isJsonNull()) {
                return null;
            }
            if (null == type || type.isJsonNull()) {
                return null;
            }
            if (null == authorId || authorId.isJsonNull()) {
                return null;
            }
            if (null == toUid || toUid.isJsonNull()) {
                return null;
            }
            if (null == content || content.isJsonNull()) {
                return null;
            }
            if (null == postTime || postTime.isJsonNull()) {
                return null;
            }

            imFootprintComment = new IMFootprintComment();
            // The numeric getters run only after every required key passed its null check, so an
            // exception from here on means a value of the wrong shape rather than a missing one.
            imFootprintComment.setCommentID(id.getAsLong());
            imFootprintComment.setFootprintID(msgId.getAsLong());
            imFootprintComment.setRootMsgID(rootMsgId.getAsLong());
            imFootprintComment.setType(type.getAsInt());
            imFootprintComment.setAuthorID(authorId.getAsInt());
            imFootprintComment.setToUid(toUid.getAsInt());
            imFootprintComment.setComment(content.getAsString());
            // postTime is taken as milliseconds since the epoch, the unit the Date constructor
            // expects; for example 0 gives the epoch itself and 60000 one minute after it.
            imFootprintComment.setPostTime(new Date(postTime.getAsLong()));
            // toUserName is optional; when it is absent the entity keeps whatever value it had
            // after construction.
            if (null != toUserName && !toUserName.isJsonNull()) {
                imFootprintComment.setToUserName(toUserName.getAsString());
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            // The null result lets parseJson2IMFootprintCommentList skip this one object instead
            // of losing the whole batch.
            return null;
        }
        return imFootprintComment;
    }

    /**
     * Parses an array of comment objects, keeping input order and dropping any element that
     * parseJson2IMFootprintComment rejects. A null or JSON-null array gives an empty list, never
     * null, so callers can iterate the result directly.
     */
    public static ArrayList<IMFootprintComment> parseJson2IMFootprintCommentList(
            JsonArray jsonArray) {
        ArrayList<IMFootprintComment> imFootprintComments = new ArrayList<IMFootprintComment>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return imFootprintComments;
        }
        try {
            IMFootprintComment imFootprintComment;
            for (JsonElement jsonElement : jsonArray) {
                if (null == jsonElement || jsonElement.isJsonNull()) {
                    continue;
                }
                // getAsJsonObject throws IllegalStateException for a primitive or array element;
                // that escapes to the outer catch, which ends the loop and returns the comments
                // gathered before it. For example, [c1, 5, c2] yields only c1.
                imFootprintComment = parseJson2IMFootprintComment(jsonElement.getAsJsonObject());
                if (null != imFootprintComment) {
                    imFootprintComments.add(imFootprintComment);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintComments;
    }

    /**
     * Builds one footprint image; id, rootMsgID, sn and imageUrl must be present, and any
     * conversion failure is caught and turned into a null result.
     */
    private static IMFootprintImage parseFootprintImage(JsonObject jsonObject) {
        IMFootprintImage imFootprintImage;
        if (null == jsonObject || jsonObject.isJsonNull()) {
            return null;
        }
        try {
            JsonElement id = jsonObject.get("id");
            JsonElement rootMsgId = jsonObject.get("rootMsgID");
            JsonElement sn = jsonObject.get("sn");
            JsonElement width = jsonObject.get("width");
            JsonElement height = jsonObject.get("height");
            JsonElement imageUrl = jsonObject.get("imageUrl");
            if (null == id || id.isJsonNull()) {
                return null;
            }
            if (null == rootMsgId || rootMsgId.isJsonNull()) {
                return null;
            }
            if (null == sn || sn.isJsonNull()) {
                return null;
            }
            if (null == width || width.isJsonNull()) {
            }
            if (null == height || height.isJsonNull()) {
            }
            if (null == imageUrl || imageUrl.isJsonNull()) {
                return null;
            }

            imFootprintImage = new IMFootprintImage();
            long imageId = id.getAsLong();
            long rootId = rootMsgId.getAsLong();
            // sn is copied as sent; this method neither sorts images by it nor checks that indexes
            // are unique.
            int index = sn.getAsInt();
            int w = width.getAsInt();
            int h = height.getAsInt();
            String url = imageUrl.getAsString();

            imFootprintImage.setImageID(imageId);
            imFootprintImage.setRootMsgID(rootId);
            imFootprintImage.setSn(index);
            imFootprintImage.setWidth(w);
            imFootprintImage.setHeight(h);
            // The small and the normal file name both receive the same URL string, with no resize
            // style appended.
            imFootprintImage.setSmallFileName(url);
            imFootprintImage.setNormalFileName(url);
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
        return imFootprintImage;
    }

    /**
     * Walks an image array the same way as the comment list: null elements are skipped, rejected
     * objects are dropped, and a non-object element stops the walk, returning the images parsed
     * before it.
     */
    public static ArrayList<IMFootprintImage> parseJson2IMFootprintImageList(JsonArray jsonArray) {
        ArrayList<IMFootprintImage> imFootprintImages = new ArrayList<IMFootprintImage>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return imFootprintImages;
        }
        try {
            IMFootprintImage imFootprintImage;
            for (JsonElement jsonElement : jsonArray) {
                if (null == jsonElement || jsonElement.isJsonNull()) {
                    continue;
                }
                imFootprintImage = parseFootprintImage(jsonElement.getAsJsonObject());
                if (null != imFootprintImage) {
                    imFootprintImages.add(imFootprintImage);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintImages;
    }

    /**
     * Builds one footprint and sets its like flag from list. Twelve keys are required, from id
     * through imageCount; type and replacedMsgAuthorID are optional, and a missing required key
     * returns null before any entity is created.
     */
    private static IMFootprint parseFootprint(JsonObject jsonObject, ArrayList<Long> list) {
        if (null == jsonObject || jsonObject.isJsonNull()) {
            return null;
        }
        try {
            JsonElement id = jsonObject.get("id");
            JsonElement rootMsgId = jsonObject.get("rootMsgID");
            JsonElement zoneId = jsonObject.get("zoneID");
            JsonElement fatherZoneId = jsonObject.get("fatherZoneID");
            JsonElement rootZoneId = jsonObject.get("rootZoneID");
            JsonElement authorId = jsonObject.get("authorID");
            JsonElement type = jsonObject.get("type");
            JsonElement replacedMsgAuthorID = jsonObject.get("replacedMsgAuthorID");
            JsonElement postTime = jsonObject.get("postTime");
            JsonElement passedTime = jsonObject.get("passedTime");
            JsonElement leftTime = jsonObject.get("leftTime");
            JsonElement textCount = jsonObject.get("textCount");
            JsonElement voiceCount = jsonObject.get("voiceCount");
            JsonElement imageCount = jsonObject.get("imageCount");

            if (null == id || id.isJsonNull()) {
                return null;
            }
            if (null == rootMsgId || rootMsgId.isJsonNull()) {
                return null;
            }
            if (null == zoneId || zoneId.isJsonNull()) {
                return null;
            }
            if (null == fatherZoneId || fatherZoneId.isJsonNull()) {
                return null;
            }
            if (null == rootZoneId || rootZoneId.isJsonNull()) {
                return null;
            }
            if (null == authorId || authorId.isJsonNull()) {
                return null;
            }
            if (null == postTime || postTime.isJsonNull()) {
                return null;
            }
            if (null == passedTime || passedTime.isJsonNull()) {
                return null;
            }
            if (null == leftTime || leftTime.isJsonNull()) {
                return null;
            }
            if (null == textCount || textCount.isJsonNull()) {
                return null;
            }
            if (null == voiceCount || voiceCount.isJsonNull()) {
                return null;
            }
            if (null == imageCount || imageCount.isJsonNull()) {
                return null;
            }

            IMFootprint imFootprint = new IMFootprint();
            // fid is kept in a local because it is needed twice: as the entity ID and as the
            // lookup value for the like flag below.
            long fid = id.getAsLong();
            imFootprint.setFootprintID(fid);
            imFootprint.setRootMsgID(rootMsgId.getAsLong());
            imFootprint.setZoneID(zoneId.getAsLong());
            imFootprint.setFatherZoneID(fatherZoneId.getAsLong());
            imFootprint.setRootZoneID(rootZoneId.getAsLong());
            imFootprint.setAuthorID(authorId.getAsInt());
            // A missing or JSON-null type becomes 0 instead of rejecting the footprint.
            imFootprint.setType(null == type || type.isJsonNull() ? 0 : type.getAsInt());
            // replacedMsgAuthorID is set only when present, so otherwise the entity keeps its
            // default value.
            if (replacedMsgAuthorID != null && !replacedMsgAuthorID.isJsonNull()) {
                imFootprint.setReplacedMsgAuthorID(replacedMsgAuthorID.getAsInt());
            }
            imFootprint.setPostTime(new Date(postTime.getAsLong()));
            // passedTime and leftTime are stored as raw longs, unlike postTime, which is wrapped
            // in a Date.
            imFootprint.setPassedTime(passedTime.getAsLong());
            imFootprint.setLeftTime(leftTime.getAsLong());
            imFootprint.setTextCount(textCount.getAsInt());
            imFootprint.setVoiceCount(voiceCount.getAsInt());
            imFootprint.setImageCount(imageCount.getAsInt());

            // contains compares with equals after fid is boxed to Long, so a list holding 42L
            // marks footprint 42 as liked; a null list marks every footprint as not liked.
            if (null != list && list.contains(fid)) {
                imFootprint.setIsLike(true);
            } else {
                imFootprint.setIsLike(false);
            }
            return imFootprint;
        } catch ( Exception e ) {
            // Any conversion failure, such as a string that is not a number in a count field, is
            // logged and turned into null so the list method drops only this footprint.
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Parses an array of footprints, handing myLikes to each so the like flag is set in the same
     * pass. A null array gives an empty list; myLikes may be null, in which case no footprint is
     * marked liked.
     */
    public static ArrayList<IMFootprint> parseJson2IMFootprintList(JsonArray jsonArray,
            ArrayList<Long> myLikes) {
        ArrayList<IMFootprint> imFootprints = new ArrayList<IMFootprint>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return imFootprints;
        }
        try {
            IMFootprint imFootprint;
            for (JsonElement jsonElement : jsonArray) {
                if (null == jsonElement || jsonElement.isJsonNull()) {
                    continue;
                }
                imFootprint = parseFootprint(jsonElement.getAsJsonObject(), myLikes);
                if (null != imFootprint) {
                    imFootprints.add(imFootprint);
                }
            }
        } catch ( Exception e ) {
            // Reached when an element is not an object; the footprints parsed before it are still
            // returned.
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprints;
    }

    /**
     * Builds one song attached to a footprint; all five keys are required. It takes a JsonElement
     * rather than a JsonObject, so the cast to an object happens inside the try and a non-object
     * element yields null instead of ending the caller's loop.
     */
    private static IMFootprintMusic parseFootprintMusic(JsonElement jsonElement) {
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return null;
        }
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement rootMsgID = jsonObject.get("rootMsgID");
            JsonElement songID = jsonObject.get("songID");
            JsonElement songName = jsonObject.get("songName");
            JsonElement singer = jsonObject.get("singer");
            JsonElement iconUrl = jsonObject.get("iconUrl");

            if (null == rootMsgID || rootMsgID.isJsonNull()) {
                return null;
            }
            if (null == songID || songID.isJsonNull()) {
                return null;
            }
            if (null == songName || songName.isJsonNull()) {
                return null;
            }
            if (null == singer || singer.isJsonNull()) {
                return null;
            }
            if (null == iconUrl || iconUrl.isJsonNull()) {
                return null;
            }

            IMFootprintMusic imFootprintMusic = new IMFootprintMusic();
            imFootprintMusic.setRootMsgID(rootMsgID.getAsLong());
            imFootprintMusic.setSongID(songID.getAsLong());
            imFootprintMusic.setSongName(songName.getAsString());
            imFootprintMusic.setSingerName(singer.getAsString());
            // iconUrl is stored as the cover URL exactly as sent, without the resize suffix that
            // the organization parser appends.
            imFootprintMusic.setCoverUrl(iconUrl.getAsString());

            return imFootprintMusic;
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Takes the array as a JsonElement; if it is not an array, getAsJsonArray throws and the
     * result is empty. Elements are not null-checked here because parseFootprintMusic already
     * returns null for them, and a bad element is dropped on its own instead of ending the walk,
     * so [s1, 5, s2] yields s1 and s2.
     */
    public static ArrayList<IMFootprintMusic> parseJson2IMFootprintMusicList(
            JsonElement jsonElement) {
        ArrayList<IMFootprintMusic> imFootprintMusics = new ArrayList<IMFootprintMusic>();
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return imFootprintMusics;
        }
        try {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            IMFootprintMusic imFootprintMusic;
            for (JsonElement el : jsonArray) {
                imFootprintMusic = parseFootprintMusic(el);
                if (null != imFootprintMusic) {
                    imFootprintMusics.add(imFootprintMusic);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintMusics;
    }

    /**
     * Maps each value under SHORT_MESSAGE_ID ("smsID") to the value under "msgID". Entries missing
     * either key are skipped; a repeated smsID keeps the last msgID, so
     * [{smsID:1,msgID:7},{smsID:1,msgID:9}] gives {1=9}. A null array gives an empty map.
     */
    public static HashMap<Long, Long> parseJson2IMFootprintMap(JsonArray jsonArray) {
        HashMap<Long, Long> mapRsult = new HashMap<Long, Long>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return mapRsult;
        }
        try {
            JsonObject obj = null;
            for (JsonElement el : jsonArray) {
                if (null == el || el.isJsonNull()) {
                    continue;
                }
                // A non-object element throws here, and the outer catch returns the pairs
                // collected before it.
                obj = el.getAsJsonObject();
                if (null != obj && !obj.isJsonNull()) {
                    JsonElement id = obj.get(SHORT_MESSAGE_ID);
                    JsonElement msgId = obj.get("msgID");
                    if (null == id || id.isJsonNull()) {
                        continue;
                    }
                    if (null == msgId || msgId.isJsonNull()) {
                        continue;
                    }
                    mapRsult.put(id.getAsLong(), msgId.getAsLong());
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return mapRsult;
    }

    /**
     * Builds one text part of a footprint; id, rootMsgID, sn and content are all required.
     */
    private static IMFootprintText parseFootprintText(JsonObject jsonObject) {
        if (null == jsonObject || jsonObject.isJsonNull()) {
            return null;
        }
        try {
            JsonElement id = jsonObject.get("id");
            JsonElement rootMsgID = jsonObject.get("rootMsgID");
            JsonElement sn = jsonObject.get("sn");
            JsonElement content = jsonObject.get("content");

            if (null == id || id.isJsonNull()) {
                return null;
            }
            if (null == rootMsgID || rootMsgID.isJsonNull()) {
                return null;
            }
            if (null == sn || sn.isJsonNull()) {
                return null;
            }
            if (null == content || content.isJsonNull()) {
                return null;
            }

            IMFootprintText imFootprintText = new IMFootprintText();
            long textID = id.getAsLong();
            long rootID = rootMsgID.getAsLong();
            int index = sn.getAsInt();
            // content is read as a string; a JSON number here would come back as its text form,
            // and an empty string is accepted.
            String text = content.getAsString();

            imFootprintText.setTextID(textID);
            imFootprintText.setRootMsgID(rootID);
            imFootprintText.setSn(index);
            imFootprintText.setText(text);

            return imFootprintText;
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Walks a text array with the same rules as the comment list: null elements skipped, rejected
     * objects dropped, and a non-object element ending the walk with the texts parsed so far.
     */
    public static ArrayList<IMFootprintText> parseJson2IMFootprintTextList(JsonArray jsonArray) {
        ArrayList<IMFootprintText> imFootprintTexts = new ArrayList<IMFootprintText>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return imFootprintTexts;
        }
        try {
            IMFootprintText imFootprintText;
            for (JsonElement jsonElement : jsonArray) {
                if (null == jsonElement || jsonElement.isJsonNull()) {
                    continue;
                }
                imFootprintText = parseFootprintText(jsonElement.getAsJsonObject());
                if (null != imFootprintText) {
                    imFootprintTexts.add(imFootprintText);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintTexts;
    }

    /**
     * Builds one footprint video. The five keys are required and, beyond that, an empty cover
     * string drops the entry.
     */
    private static IMFootprintVideo parseFootprintVideo(JsonElement jsonElement) {
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return null;
        }
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement rootMsgID = jsonObject.get("rootMsgID");
            JsonElement cover = jsonObject.get("cover");
            JsonElement coverWidth = jsonObject.get("coverWidth");
            JsonElement coverHeight = jsonObject.get("coverHeight");
            JsonElement video = jsonObject.get("video");

            if (null == rootMsgID || rootMsgID.isJsonNull()) {
                return null;
            }
            if (null == cover || cover.isJsonNull()) {
                return null;
            }
            if (null == coverWidth || coverWidth.isJsonNull()) {
                return null;
            }
            if (null == coverHeight || coverHeight.isJsonNull()) {
                return null;
            }
            if (null == video || video.isJsonNull()) {
                return null;
            }

            IMFootprintVideo imFootprintVideo = new IMFootprintVideo();
            imFootprintVideo.setRootMsgID(rootMsgID.getAsLong());
            String coverStr=cover.getAsString();
            // This check runs after the entity is created, so for an empty cover the half-filled
            // object is discarded and null returned.
            if(coverStr == null || "".equals(coverStr)){
                return null;
            }
            imFootprintVideo.setCover(cover.getAsString());
            imFootprintVideo.setCoverHeight(coverHeight.getAsInt());
            imFootprintVideo.setCoverWidth(coverWidth.getAsInt());
            imFootprintVideo.setVideo(video.getAsString());

            return imFootprintVideo;
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Video list with the music-list rules: a non-array input gives an empty list, and each
     * element that fails parseFootprintVideo, including one with an empty cover, is dropped on its
     * own.
     */
    public static ArrayList<IMFootprintVideo> parseJson2IMFootprintVideoList(JsonElement jsonElement) {
        ArrayList<IMFootprintVideo> imFootprintVideos = new ArrayList<IMFootprintVideo>();
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return imFootprintVideos;
        }
        try {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            IMFootprintVideo imFootprintVideo;
            for (JsonElement el : jsonArray) {
                imFootprintVideo = parseFootprintVideo(el);
                if (null != imFootprintVideo) {
                    imFootprintVideos.add(imFootprintVideo);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintVideos;
    }

    /**
     * Builds one voice part of a footprint; id, rootMsgID, sn, timeLenInSecond and voice are all
     * required.
     */
    private static IMFootprintVoice parseFootprintVoice(JsonObject jsonObject) {
        if (null == jsonObject || jsonObject.isJsonNull()) {
            return null;
        }
        try {
            JsonElement id = jsonObject.get("id");
            JsonElement rootMsgID = jsonObject.get("rootMsgID");
            JsonElement sn = jsonObject.get("sn");
            JsonElement timeLenInSecond = jsonObject.get("timeLenInSecond");
            JsonElement voice = jsonObject.get("voice");

            if (null == id || id.isJsonNull()) {
                return null;
            }
            if (null == rootMsgID || rootMsgID.isJsonNull()) {
                return null;
            }
            if (null == sn || sn.isJsonNull()) {
                return null;
            }
            if (null == timeLenInSecond || timeLenInSecond.isJsonNull()) {
                return null;
            }
            if (null == voice || voice.isJsonNull()) {
                return null;
            }

            IMFootprintVoice imFootprintVoice = new IMFootprintVoice();
            long voiceID = id.getAsLong();
            long rootID = rootMsgID.getAsLong();
            int index = sn.getAsInt();
            // timeLenInSecond goes to setVoiceTimeLen unchanged, so the stored length keeps the
            // seconds unit of the key name; for example 12 is stored as 12.
            int time = timeLenInSecond.getAsInt();
            String fileName = voice.getAsString();

            imFootprintVoice.setVoiceID(voiceID);
            imFootprintVoice.setRootMsgID(rootID);
            imFootprintVoice.setSn(index);
            imFootprintVoice.setVoiceTimeLen(time);
            // The voice value is stored as the file name exactly as sent; it is not checked for
            // being empty.
            imFootprintVoice.setFileName(fileName);

            return imFootprintVoice;
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Walks a voice array with the same skip, drop and early-stop rules as the other object-based
     * list methods.
     */
    public static ArrayList<IMFootprintVoice> parseJson2IMFootprintVoiceList(JsonArray jsonArray) {
        ArrayList<IMFootprintVoice> imFootprintVoices = new ArrayList<IMFootprintVoice>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return imFootprintVoices;
        }
        try {
            IMFootprintVoice imFootprintVoice;
            for (JsonElement jsonElement : jsonArray) {
                if (null == jsonElement || jsonElement.isJsonNull()) {
                    continue;
                }
                imFootprintVoice = parseFootprintVoice(jsonElement.getAsJsonObject());
                if (null != imFootprintVoice) {
                    imFootprintVoices.add(imFootprintVoice);
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintVoices;
    }

    /**
     * Builds one vote. All six keys, myVote included, are required, so a vote object without
     * myVote is dropped rather than given a default.
     */
    private static IMFootprintVote parseFootprintVote(JsonElement jsonElement) {
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return null;
        }
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement rootMsgID = jsonObject.get("rootMsgID");
            JsonElement leftPicID = jsonObject.get("leftPicID");
            JsonElement rightPicID = jsonObject.get("rightPicID");
            JsonElement leftSupportedPeople = jsonObject.get("leftSupportedPeople");
            JsonElement rightSupportedPeople = jsonObject.get("rightSupportedPeople");
            JsonElement myVote = jsonObject.get("myVote");

            if (null == rootMsgID || rootMsgID.isJsonNull()) {
                return null;
            }
            if (null == leftPicID || leftPicID.isJsonNull()) {
                return null;
            }
            if (null == rightPicID || rightPicID.isJsonNull()) {
                return null;
            }
            if (null == leftSupportedPeople || leftSupportedPeople.isJsonNull()) {
                return null;
            }
            if (null == rightSupportedPeople || rightSupportedPeople.isJsonNull()) {
                return null;
            }
            if (null == myVote || myVote.isJsonNull()) {
                return null;
            }

            IMFootprintVote imFootprintVote = new IMFootprintVote();
            imFootprintVote.setRootMsgID(rootMsgID.getAsLong());
            imFootprintVote.setLeftPicID(leftPicID.getAsLong());
            imFootprintVote.setRightPicID(rightPicID.getAsLong());
            imFootprintVote.setLeftSupportedPeople(leftSupportedPeople.getAsInt());
            imFootprintVote.setRightSupportedPeople(rightSupportedPeople.getAsInt());
            imFootprintVote.setMyVote(myVote.getAsInt());

            return imFootprintVote;
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Vote list with the music-list rules: a non-array input gives an empty list and each bad
     * element is dropped on its own.
     */
    public static ArrayList<IMFootprintVote> parseJson2IMFootprintVoteList(JsonElement jsonElement) {
        ArrayList<IMFootprintVote> imFootprintVotes = new ArrayList<IMFootprintVote>();
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return imFootprintVotes;
        }
        try {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            IMFootprintVote imFootprintVote;
            for (JsonElement el : jsonArray) {
                imFootprintVote = parseFootprintVote(el);
                if (null != imFootprintVote) {
                    imFootprintVotes.add(imFootprintVote);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return imFootprintVotes;
    }

    /**
     * Builds one ShortMessage from a server object. It returns null when id, type, senderID,
     * receiverID or postTime is missing or JSON null, or when any field has a type the Gson
     * getters cannot convert.
     */
    private static ShortMessage parseShortMessage(JsonObject jsonObject) {
        if (null == jsonObject || jsonObject.isJsonNull()) {
            return null;
        }
        ShortMessage shortMessage;
        try {
            JsonElement smsId = jsonObject.get("id");
            JsonElement type = jsonObject.get("type");
            JsonElement message = jsonObject.get("message");
            JsonElement senderId = jsonObject.get("senderID");
            JsonElement receiverId = jsonObject.get("receiverID");
            JsonElement postTime = jsonObject.get("postTime");
            JsonElement url = jsonObject.get("url");
            JsonElement width = jsonObject.get("imageWidth");
            JsonElement height = jsonObject.get("imageHeight");
            JsonElement voiceTimeLen = jsonObject.get("voiceTimeLen");
            JsonElement gifParentID = jsonObject.get("gifParentID");
            JsonElement gifSubID = jsonObject.get("gifSubID");
            JsonElement isGif = jsonObject.get("isGif");
            if (null == smsId || smsId.isJsonNull()) {
                return null;
            }
            if (null == type || type.isJsonNull()) {
                return null;
            }
            if (null == senderId || senderId.isJsonNull()) {
                return null;
            }
            if (null == receiverId || receiverId.isJsonNull()) {
                return null;
            }
            if (null == postTime || postTime.isJsonNull()) {
                return null;
            }
            // isGif is optional and defaults to false when absent or JSON null.
            boolean isGIf = false;
            if (null != isGif && !isGif.isJsonNull()) {
                isGIf = isGif.getAsBoolean();
            }

            shortMessage = new ShortMessage();
            shortMessage.setSmsID(smsId.getAsLong());
            int iType = type.getAsInt();
            // types 1 to 11 are known, anything else is marked as -1
            switch (iType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                break;
            default:
                // Mapping unknown types to -1 also means none of the url branches below can match,
                // so a url on such a message is ignored.
                iType = -1;
                break;
            }
            shortMessage.setMsgType(iType);
            shortMessage.setIsGif(isGIf);
            if (null != message && !message.isJsonNull()) {
                shortMessage.setMessage(message.getAsString());
            }
            // Direction is fixed at 1, the sender becomes the peer and the receiver becomes self,
            // for every message this method builds.
            shortMessage.setMsgDirection(1);
            shortMessage.setPeerID(senderId.getAsInt());
            shortMessage.setSelfID(receiverId.getAsInt());
            shortMessage.setPostTime(new Date(postTime.getAsLong()));
            // url is routed by type: 3 sets the image URL, 2 the voice URL, and 6 replaces the
            // message text. For example type 6 with message "hi" and url "u" ends with message
            // "u"; every other type ignores url.
            if (null != url && !url.isJsonNull()) {
                String tempUrl = url.getAsString();
                if (iType == 3) {
                    shortMessage.setImageUrl(tempUrl);
                } else if (iType == 2) {
                    shortMessage.setVoiceUrl(tempUrl);
                } else if (iType == 6) {
                    shortMessage.setMessage(tempUrl);
                }
            }
            // Missing width, height or voice length default to 0 instead of rejecting the message.
            shortMessage
                    .setWidth(null == width || width.isJsonNull() ? 0 : width.getAsInt());
            shortMessage.setHeight(null == height || height.isJsonNull() ? 0 : height
                    .getAsInt());
            shortMessage.setVoiceLength(null == voiceTimeLen || voiceTimeLen.isJsonNull() ? 0
                    : voiceTimeLen.getAsInt());
            if (null != gifParentID && !gifParentID.isJsonNull()) {
                // Sticker package and sticker IDs are read with getAsString, so a numeric JSON
                // value is kept in its text form, e.g. 12 becomes "12".
                String packageID = gifParentID.getAsString();
                shortMessage.setStickerPackageID(packageID);
            }
            if (null != gifSubID && !gifSubID.isJsonNull()) {
                String stickerID = gifSubID.getAsString();
                shortMessage.setStickerID(stickerID);
            }

            // Read state and status are fixed here, not read from JSON: every parsed message
            // starts unread with status 1.
            shortMessage.setIsRead(false);
            shortMessage.setStatus(1);
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
        return shortMessage;
    }

    /**
     * Parses an array of short messages with the usual skip and early-stop rules, plus an ID
     * filter on each result.
     */
    public static ArrayList<ShortMessage> parseJson2ShortMessageList(JsonArray jsonArray) {
        ArrayList<ShortMessage> shortMessages = new ArrayList<ShortMessage>();
        if (null == jsonArray || jsonArray.isJsonNull()) {
            return shortMessages;
        }
        try {
            ShortMessage shortMessage;
            for (JsonElement jsonElement : jsonArray) {
                if (null == jsonElement || jsonElement.isJsonNull()) {
                    continue;
                }
                shortMessage = parseShortMessage(jsonElement.getAsJsonObject());
                // An ID of 0 or below is dropped even though parseShortMessage accepted it; for
                // example an object with id -3 parses but never reaches the list.
                if (null != shortMessage && shortMessage.getSmsID() > 0) {
                    shortMessages.add(shortMessage);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return shortMessages;
    }

    /**
     * Builds one shared song for a short message. It has the same five required keys as
     * parseFootprintMusic, except that smsID takes the place of rootMsgID.
     */
    private static SongShare parseSmsMusic(JsonElement jsonElement) {
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return null;
        }
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement smsID = jsonObject.get("smsID");
            JsonElement songID = jsonObject.get("songID");
            JsonElement songName = jsonObject.get("songName");
            JsonElement singer = jsonObject.get("singer");
            JsonElement iconUrl = jsonObject.get("iconUrl");

            if (null == smsID || smsID.isJsonNull()) {
                return null;
            }
            if (null == songID || songID.isJsonNull()) {
                return null;
            }
            if (null == songName || songName.isJsonNull()) {
                return null;
            }
            if (null == singer || singer.isJsonNull()) {
                return null;
            }
            if (null == iconUrl || iconUrl.isJsonNull()) {
                return null;
            }

            SongShare songShare = new SongShare();
            songShare.setSmsID(smsID.getAsLong());
            songShare.setSongID(songID.getAsLong());
            songShare.setSongName(songName.getAsString());
            songShare.setSingerName(singer.getAsString());
            songShare.setCoverUrl(iconUrl.getAsString());

            return songShare;
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Song-share list: a non-array input gives an empty list, and each element that fails
     * parseSmsMusic is dropped without ending the walk.
     */
    public static ArrayList<SongShare> parseJson2IMMusicList(JsonElement jsonElement) {
        ArrayList<SongShare> songShares = new ArrayList<SongShare>();
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return songShares;
        }
        try {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            SongShare songShare;
            for (JsonElement el : jsonArray) {
                songShare = parseSmsMusic(el);
                if (null != songShare) {
                    songShares.add(songShare);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return songShares;
    }

    /**
     * Builds one video message from smsID, cover, coverWidth, coverHeight and video, all required.
     * Unlike parseFootprintVideo it accepts an empty cover string, and a non-object element yields
     * null because the cast happens inside the try.
     */
    public static MediaMessage parseJson2IMVideo(JsonElement jsonElement) {
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return null;
        }
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement smsID = jsonObject.get("smsID");
            JsonElement cover = jsonObject.get("cover");
            JsonElement coverWidth = jsonObject.get("coverWidth");
            JsonElement coverHeight = jsonObject.get("coverHeight");
            JsonElement video = jsonObject.get("video");

            if (null == smsID || smsID.isJsonNull()) {
                return null;
            }
            if (null == cover || cover.isJsonNull()) {
                return null;
            }
            if (null == coverWidth || coverWidth.isJsonNull()) {
                return null;
            }
            if (null == coverHeight || coverHeight.isJsonNull()) {
                return null;
            }
            if (null == video || video.isJsonNull()) {
                return null;
            }

            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.setSmsID(smsID.getAsLong());
            mediaMessage.setCover(cover.getAsString());
            mediaMessage.setCoverWidth(coverWidth.getAsInt());
            mediaMessage.setCoverHeight(coverHeight.getAsInt());
            mediaMessage.setVideo(video.getAsString());

            return mediaMessage;
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Video-message list with the same per-element drop rules as the other element-based list
     * methods.
     */
    public static ArrayList<MediaMessage> parseJson2IMVideoList(JsonElement jsonElement) {
        ArrayList<MediaMessage> mediaMessages = new ArrayList<MediaMessage>();
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return mediaMessages;
        }
        try {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            MediaMessage mediaMessage;
            for (JsonElement el : jsonArray) {
                mediaMessage = parseJson2IMVideo(el);
                if (null != mediaMessage) {
                    mediaMessages.add(mediaMessage);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return mediaMessages;
    }

    /**
     * Builds one organization invite; smsID, orgID, orgName and orgAvatar are all required.
     */
    public static OrgMessage parseJson2InviteIntoOrganization(JsonElement jsonElement) {
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return null;
        }
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement smsID = jsonObject.get("smsID");
            JsonElement orgID = jsonObject.get("orgID");
            JsonElement orgName = jsonObject.get("orgName");
            JsonElement orgAvatar = jsonObject.get("orgAvatar");

            if (null == smsID || smsID.isJsonNull()) {
                return null;
            }
            if (null == orgID || orgID.isJsonNull()) {
                return null;
            }
            if (null == orgName || orgName.isJsonNull()) {
                return null;
            }
            if (null == orgAvatar || orgAvatar.isJsonNull()) {
                return null;
            }

            OrgMessage orgMessage = new OrgMessage();
            orgMessage.setSmsID(smsID.getAsLong());
            orgMessage.setOrgID(orgID.getAsLong());
            orgMessage.setOrgName(orgName.getAsString());
            // The small avatar resize style is appended directly to the avatar string, with no
            // separator added here; for example avatar "a.jpg" and style S give "a.jpgS".
            orgMessage.setOrgIconUrl(orgAvatar.getAsString()
                    + ImageResizeStyles.getSmallOrgAvatarResizeStyle());

            return orgMessage;
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
            return null;
        }
    }

    /**
     * Invite list: a non-array input gives an empty list, and each element that fails
     * parseJson2InviteIntoOrganization is dropped on its own.
     */
    public static ArrayList<OrgMessage> parseJson2InviteIntoOrganizationList(
            JsonElement jsonElement) {
        ArrayList<OrgMessage> orgMessages = new ArrayList<OrgMessage>();
        if (null == jsonElement || jsonElement.isJsonNull()) {
            return orgMessages;
        }
        try {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            OrgMessage orgMessage;
            for (JsonElement el : jsonArray) {
                orgMessage = parseJson2InviteIntoOrganization(el);
                if (null != orgMessage) {
                    orgMessages.add(orgMessage);
                }
            }
        } catch ( Exception e ) {
            LogUtils.errorWithTag("[MessageJson]", e.getMessage());
        }
        return orgMessages;
    }
}
