/*
 * Handles push broadcasts and turns them into service calls, stored messages and app broadcasts.
 * For action 10001, a plain payload code either starts KeluService with a fixed ACTION value or
 * sets a shared-preference flag. Any other payload is parsed as a JSON object whose socketMsgType
 * picks a handler. Each handler saves the sender's user record, stores the message as an incoming,
 * unread ShortMessage and updates the chat channel only if the insert succeeds. It then broadcasts
 * the peer id and asks KeluService (ACTION 43) to update unread state for the message id. Action
 * 10002 stores a client id and starts the service with ACTION 42.
 */
package com.selbebex.kelu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMMusicManager;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.InviteIntoOrganizationManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.SongShare;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.ImageResizeStyles;

import java.util.ArrayList;
import java.util.Date;

public class GetuiPushReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action code and its data come from the broadcast's extras bundle; the bundle is used
        // without a null check.
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action"))
        {
            case 10001:
                // Action 10001 carries its data as a byte array under "payload"; a missing payload
                // means nothing happens.
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null)
                {
                    // The bytes are decoded with the platform's default charset; an empty payload
                    // gives "" and is ignored by the check below.
                    String data = new String(payload);
                    if (data != null && !"".equals(data))
                    {
                        // Exact string matches come first, so a short code never reaches the JSON
                        // parser; only strings that match none of them are parsed.
                        if (data.equals("21"))
                        {
                            startServiceAction23(context);
                        }
                        else if (data.equals("31"))
                        {
                            // Codes 31, 32, 33 and 35 all lead to the same service request through
                            // onNoticeReceive.
                            onNoticeReceive(context);
                        }
                        else if (data.equals("32"))
                        {
                            onNoticeReceive(context);
                        }
                        else if (data.equals("33"))
                        {
                            onNoticeReceive(context);
                        }
                        else if (data.equals("34"))
                        {
                            // this push type is ignored
                        }
                        else if (data.equals("35"))
                        {
                            onNoticeReceive(context);
                        }
                        else if (data.equals("51"))
                        {
                            startServiceAction21(context);
                        }
                        else if (data.equals("52"))
                        {
                            // Codes 52 and 53 both end in a service start with ACTION 22; they go
                            // through different helper methods.
                            startServiceAction22(context);
                        }
                        else if (data.equals("53"))
                        {
                            startServiceAction22Sync(context);
                        }
                        else if (data.equals("54"))
                        {
                            // Code 54 only sets a persistent flag and announces it; the flag is
                            // written before the broadcast so receivers that read it see true.
                            SharedPreferences spFriendNewPost = context.getSharedPreferences("SP_FRIEND_HAS_NEW_POST", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = spFriendNewPost.edit();
                            editor.putBoolean("SP_FRIEND_HAS_NEW_POST", true);
                            // commit() writes synchronously, so the flag is stored before the
                            // broadcast below is sent.
                            editor.commit();

                            Intent friendPosrIntent = new Intent();
                            friendPosrIntent.setAction("com.selbebex.kelu.check.friend.new.post.success");
                            context.sendBroadcast(friendPosrIntent);
                        }
                        else
                        {
                            try
                            {
                                // The parser throws for text that is not JSON, and getAsJsonObject
                                // throws when the JSON is not an object; both go to the catch
                                // below.
                                JsonObject jObj = new JsonParser().parse(data).getAsJsonObject();
                                if (jObj != null && !jObj.isJsonNull())
                                {
                                    // A missing socketMsgType makes the equals calls below fail,
                                    // and that case also goes to the catch, so the push is
                                    // dropped.
                                    String pushType = CommonJson.parseStrBykey(jObj, "socketMsgType");
                                    if (pushType.equals("21"))
                                    {
                                        handleImMessage(jObj, context);
                                    }
                                    else if (pushType.equals("71"))
                                    {
                                        handleOrgInvite(jObj, context);
                                    }
                                    else if (pushType.equals("81"))
                                    {
                                        handleSongMessage(jObj, context);
                                    }
                                    else if (pushType.equals("82"))
                                    {
                                        handleVideoMessage(jObj, context);
                                    }
                                    else
                                    {
                                        // Any other type, including unknown ones, goes to the
                                        // generic handler.
                                        handleDefaultMessage(jObj, context);
                                    }
                                }
                            } catch (Exception e)
                            {
                                // malformed payloads are ignored
                            }
                        }
                    }
                }
                break;
            case 10002:
                // Action 10002 carries the client id as a string under "clientid".
                String cid = bundle.getString("clientid");
                SharedPreferences spUserGeitClientId = context.getSharedPreferences("SP_USER_GEITUI_CLIENTID",
                        Context.MODE_PRIVATE);
                String oldClientIdSaved = spUserGeitClientId
                        .getString("SP_USER_GEITUI_CLIENTID", null);
                // The id is written to a different preference file than the one checked, and only
                // when a non-null id arrives and the checked file has no value.
                if (cid != null && oldClientIdSaved == null)
                {
                    SharedPreferences spGeitClientId = context.getSharedPreferences("SP_GEITUI_CLIENTID",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spGeitClientId.edit();
                    editor.putString("SP_GEITUI_CLIENTID", cid);
                    // commit() writes synchronously, so the id is stored before the service is
                    // started below.
                    editor.commit();
                }
                // The service is started with ACTION 42 whether or not the id was stored.
                Intent notifyServiceIntent = new Intent(context, KeluService.class);
                notifyServiceIntent.putExtra("ACTION", 42);
                context.startService(notifyServiceIntent);
                break;

            default:

        }
    }

    /**
     * Public and static, so other code can make the same ACTION 38 service request.
     */
    public static void onNoticeReceive(Context context)
    {
        Intent intent = new Intent();
        intent.putExtra("ACTION", 38);
        intent.setClass(context, KeluService.class);
        context.startService(intent);
    }

    private static void startServiceAction21(Context context)
    {
        Intent intent = new Intent();
        intent.putExtra("ACTION", 21);
        intent.setClass(context, KeluService.class);
        context.startService(intent);
    }

    private static void startServiceAction22(Context context)
    {
        Intent intent = new Intent();
        intent.putExtra("ACTION", 22);
        intent.setClass(context, KeluService.class);
        context.startService(intent);
    }

    /**
     * Sends the same ACTION 22 request as startServiceAction22.
     */
    private static void startServiceAction22Sync(Context context)
    {
        Intent intent = new Intent();
        intent.putExtra("ACTION", 22);
        intent.setClass(context, KeluService.class);
        context.startService(intent);
    }

    private static void startServiceAction23(Context context)
    {
        Intent intent = new Intent();
        intent.putExtra("ACTION", 23);
        intent.setClass(context, KeluService.class);
        context.startService(intent);
    }

    /**
     * Static, unlike the other handlers, and more lenient: a missing or unparsable user object
     * does not stop the message from being stored.
     */
    private static void handleImMessage(JsonObject jObj, Context context)
    {
        // toUid is the receiving user and uid the sender; they become selfID and peerID on the
        // stored message.
        int toUid = CommonJson.parseIntBykey(jObj, "toUid");
        int uid = CommonJson.parseIntBykey(jObj, "uid");
        int newType = CommonJson.parseIntBykey(jObj, "newType");
        long smsID = CommonJson.parseLongBykey(jObj, "smsID");
        String newMessage = CommonJson.parseStrBykey(jObj, "newMessage");
        long postTime = CommonJson.parseLongBykey(jObj, "postTime");
        int imageWidth = CommonJson.parseIntBykey(jObj, "imageWidth");
        int imageHeight = CommonJson.parseIntBykey(jObj, "imageHeight");
        int voiceTimeLen = CommonJson.parseIntBykey(jObj, "voiceTimeLen");
        boolean isGif = CommonJson.parseBooleanBykey(jObj, "isGif");
        String gifParentID = CommonJson.parseStrBykey(jObj, "gifParentID");
        String gifSubID = CommonJson.parseStrBykey(jObj, "gifSubID");

        JsonElement je = jObj.get("user");
        if (je != null && !je.isJsonNull())
        {
            JsonObject userObj = je.getAsJsonObject();
            UserInfo2 userInfo = UserJsonParser.parseJson2UserInfo(userObj);
            if (userInfo != null)
            {
                // The manager is obtained with the application context, so it is not tied to this
                // receiver's short-lived context.
                Context application = context.getApplicationContext();
                UserManager userManager = UserManager.getInstance(application);
                userManager.saveUser(userInfo);
            }
        }

        ShortMessage msg = new ShortMessage();
        msg.setSmsID(smsID);
        msg.setMsgType(newType);
        // Direction 1 and status 1 are the same values every handler here uses for an incoming
        // push.
        msg.setMsgDirection(1);
        msg.setPeerID(uid);
        msg.setSelfID(toUid);
        msg.setIsGif(isGif);
        // The post time comes from the payload as is; there is no fallback to the current time
        // here.
        msg.setPostTime(new Date(postTime));

        // newMessage is kept as the text in every case and is also copied into the image URL for
        // type 3 or the voice URL for type 2.
        msg.setMessage(newMessage);
        if (newType == 3)
        {
            msg.setImageUrl(newMessage);
        }
        else if (newType == 2)
        {
            msg.setVoiceUrl(newMessage);
        }
        else
        {
            msg.setMessage(newMessage);
        }
        msg.setStickerPackageID(gifParentID);
        msg.setStickerID(gifSubID);
        msg.setWidth(imageWidth);
        msg.setHeight(imageHeight);
        msg.setVoiceLength(voiceTimeLen);
        msg.setIsRead(false);
        msg.setStatus(1);
        // Unlike the other handlers, which pass false, this call passes true as addMsg's second
        // argument.
        boolean hasInserted = ShortMessageManager.getInstance(context.getApplicationContext())
                .addMsg(msg, true);
        // The channel is updated only when addMsg reports an insert; the broadcast and service
        // request below run either way.
        if (hasInserted)
        {
            IMChannelManager.getInstance(context).updateIMChannel(msg, msg.getSelfID(),
                    msg.getPeerID(), msg.getPostTime());
        }

        // Receivers of this broadcast get the sender's uid in a one-element list under
        // PEER_ID_LIST.
        ArrayList<Integer> peerIdList = new ArrayList<Integer>();
        peerIdList.add(uid);
        Intent imReceiveIntent = new Intent();
        imReceiveIntent.setAction("com.selbebex.kelu.im.received.msg");
        imReceiveIntent.putExtra("PEER_ID_LIST", peerIdList);
        context.sendBroadcast(imReceiveIntent);

        // The service gets the message id in a one-element list under IM_SMS_ID_LIST together with
        // ACTION 43.
        ArrayList<Long> smsIdList = new ArrayList<Long>();
        smsIdList.add(smsID);
        Intent updateUnreadState = new Intent(context, KeluService.class);
        updateUnreadState.putExtra("ACTION", 43);
        updateUnreadState.putExtra("IM_SMS_ID_LIST", smsIdList);
        context.startService(updateUnreadState);
    }

    /**
     * Requires a user object and a songMsg object with songID, songName, singer and iconUrl; if
     * any of these is missing or JSON null, nothing is saved or sent.
     */
    private void handleSongMessage(JsonObject jObj, Context context)
    {

        long smsID = CommonJson.parseLongBykey(jObj, "smsID");
        int toUid = CommonJson.parseIntBykey(jObj, "toUid");
        int newType = CommonJson.parseIntBykey(jObj, "newType");

        JsonElement je = jObj.get("user");
        if (je == null || je.isJsonNull())
        {
            return;
        }
        JsonObject userObj = je.getAsJsonObject();
        UserInfo2 userInfo = UserJsonParser.parseJson2UserInfo(userObj);
        if (userInfo == null)
        {
            return;
        }

        JsonElement je_songMsg = jObj.get("songMsg");
        if (je_songMsg == null || je_songMsg.isJsonNull())
        {
            return;
        }
        JsonElement je_songID = je_songMsg.getAsJsonObject().get("songID");
        JsonElement je_songName = je_songMsg.getAsJsonObject().get("songName");
        JsonElement je_singer = je_songMsg.getAsJsonObject().get("singer");
        JsonElement je_iconUrl = je_songMsg.getAsJsonObject().get("iconUrl");

        if (je_songID == null || je_songID.isJsonNull() || je_songName == null || je_songName.isJsonNull()
                || je_singer == null || je_singer.isJsonNull() || je_iconUrl == null || je_iconUrl.isJsonNull())
        {
            return;
        }

        // The user is saved only after every required field has been checked.
        Context application = context.getApplicationContext();
        UserManager userManager = UserManager.getInstance(application);
        userManager.saveUser(userInfo);

        ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(context);
        IMChannelManager imChannelManager = IMChannelManager.getInstance(context);
        IMMusicManager imMusicManager = IMMusicManager.getInstance(context);
        SongShare ssbo = new SongShare();
        ssbo.setSmsID(smsID);
        // getAsLong throws if songID is not numeric; the user has already been saved by then, and
        // the exception reaches onReceive's catch.
        ssbo.setSongID(je_songID.getAsLong());
        ssbo.setSongName(je_songName.getAsString());
        ssbo.setSingerName(je_singer.getAsString());
        ssbo.setCoverUrl(je_iconUrl.getAsString());
        // The song record is saved under the server smsID before the message row is stored.
        imMusicManager.saveIMMusic(ssbo);

        ShortMessage smsBo = new ShortMessage();
        smsBo.setIsRead(false);
        // The peer is the uid from the parsed user object, not a top-level uid field.
        smsBo.setPeerID(userInfo.getUid());
        smsBo.setSelfID(toUid);
        smsBo.setSmsID(smsID);
        smsBo.setMsgType(newType);
        smsBo.setMsgDirection(1);
        smsBo.setStatus(1);
        smsBo.setFootprintID(0L);
        smsBo.setHeight(0);
        smsBo.setWidth(0);
        smsBo.setVoiceLength(0);
        // The post time is the device's current time, because this payload has no post time field.
        smsBo.setPostTime(new Date());
        boolean hasInserted = shortMessageManager.addMsg(smsBo, false);
        if (hasInserted)
        {
            imChannelManager.updateIMChannel(smsBo, smsBo.getSelfID(), smsBo.getPeerID(),
                    smsBo.getPostTime());
        }

        ArrayList<Integer> peerIdList = new ArrayList<Integer>();
        peerIdList.add(userInfo.getUid());
        Intent imReceiveIntent = new Intent();
        imReceiveIntent.setAction("com.selbebex.kelu.im.received.msg");
        imReceiveIntent.putExtra("PEER_ID_LIST", peerIdList);
        context.sendBroadcast(imReceiveIntent);

        ArrayList<Long> smsIdList = new ArrayList<Long>();
        smsIdList.add(smsID);
        Intent updateUnreadState = new Intent(context, KeluService.class);
        updateUnreadState.putExtra("ACTION", 43);
        updateUnreadState.putExtra("IM_SMS_ID_LIST", smsIdList);
        context.startService(updateUnreadState);

    }

    /**
     * Requires a parsable user object; the organization fields are read from the top level with no
     * presence check.
     */
    private void handleOrgInvite(JsonObject jObj, Context context)
    {

        long smsID = CommonJson.parseLongBykey(jObj, "smsID");
        int toUid = CommonJson.parseIntBykey(jObj, "toUid");
        int uid = CommonJson.parseIntBykey(jObj, "uid");
        int newType = CommonJson.parseIntBykey(jObj, "newType");
        long orgID = CommonJson.parseLongBykey(jObj, "orgID");
        String orgName = CommonJson.parseStrBykey(jObj, "orgName");
        String orgAvatar = CommonJson.parseStrBykey(jObj, "orgAvatar");

        JsonElement je = jObj.get("user");
        if (je == null || je.isJsonNull())
        {
            return;
        }
        JsonObject userObj = je.getAsJsonObject();
        UserInfo2 userInfo = UserJsonParser.parseJson2UserInfo(userObj);
        if (userInfo == null)
        {
            return;
        }

        Context application = context.getApplicationContext();
        UserManager userManager = UserManager.getInstance(application);
        userManager.saveUser(userInfo);

        ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(context);
        IMChannelManager imChannelManager = IMChannelManager.getInstance(context);

        InviteIntoOrganizationManager invManager = InviteIntoOrganizationManager
                .getInstance(context);
        // The avatar URL is stored with the small organization-avatar resize style appended to it.
        invManager.saveInviteIntoOrganization(smsID, orgID, orgName, orgAvatar
                + ImageResizeStyles.getSmallOrgAvatarResizeStyle(), toUid, userInfo.getUid());

        ShortMessage smsBo = new ShortMessage();
        smsBo.setIsRead(false);
        // The message peer comes from the user object, while the broadcast below lists the
        // top-level uid.
        smsBo.setPeerID(userInfo.getUid());
        smsBo.setSelfID(toUid);
        smsBo.setSmsID(smsID);
        smsBo.setMsgType(newType);
        smsBo.setMsgDirection(1);
        smsBo.setStatus(1);
        smsBo.setFootprintID(0L);
        smsBo.setHeight(0);
        smsBo.setWidth(0);
        smsBo.setVoiceLength(0);
        smsBo.setPostTime(new Date());
        boolean hasInserted = shortMessageManager.addMsg(smsBo, false);
        if (hasInserted)
        {
            imChannelManager.updateIMChannel(smsBo, smsBo.getSelfID(), smsBo.getPeerID(),
                    smsBo.getPostTime());
        }

        ArrayList<Integer> peerIdList = new ArrayList<Integer>();
        peerIdList.add(uid);
        Intent imReceiveIntent = new Intent();
        imReceiveIntent.setAction("com.selbebex.kelu.im.received.msg");
        imReceiveIntent.putExtra("PEER_ID_LIST", peerIdList);
        context.sendBroadcast(imReceiveIntent);

        ArrayList<Long> smsIdList = new ArrayList<Long>();
        smsIdList.add(smsID);
        Intent updateUnreadState = new Intent(context, KeluService.class);
        updateUnreadState.putExtra("ACTION", 43);
        updateUnreadState.putExtra("IM_SMS_ID_LIST", smsIdList);
        context.startService(updateUnreadState);

    }

    /**
     * Requires a user object and a videoMsg object with cover, coverWidth, coverHeight and video;
     * if any is missing or JSON null, the handler returns before saving anything.
     */
    private void handleVideoMessage(JsonObject jObj, Context context)
    {

        long smsID = CommonJson.parseLongBykey(jObj, "smsID");
        int toUid = CommonJson.parseIntBykey(jObj, "toUid");
        int newType = CommonJson.parseIntBykey(jObj, "newType");

        JsonElement je = jObj.get("user");
        if (je == null || je.isJsonNull())
        {
            return;
        }
        JsonObject userObj = je.getAsJsonObject();
        UserInfo2 userInfo = UserJsonParser.parseJson2UserInfo(userObj);
        if (userInfo == null)
        {
            return;
        }

        JsonElement je_videoMsg = jObj.get("videoMsg");
        if (je_videoMsg == null || je_videoMsg.isJsonNull())
        {
            return;
        }
        JsonElement je_cover = je_videoMsg.getAsJsonObject().get("cover");
        JsonElement je_coverWidth = je_videoMsg.getAsJsonObject().get(
                "coverWidth");
        JsonElement je_coverHeight = je_videoMsg.getAsJsonObject().get(
                "coverHeight");
        JsonElement je_video = je_videoMsg.getAsJsonObject().get("video");

        if (je_cover == null || je_cover.isJsonNull() || je_coverWidth == null || je_coverWidth.isJsonNull()
                || je_coverHeight == null || je_coverHeight.isJsonNull() || je_video == null || je_video.isJsonNull())
        {
            return;
        }

        Context application = context.getApplicationContext();
        UserManager userManager = UserManager.getInstance(application);
        userManager.saveUser(userInfo);

        ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(context);
        IMChannelManager imChannelManager = IMChannelManager.getInstance(context);

        ShortMessage smsBo = new ShortMessage();
        smsBo.setIsRead(false);
        smsBo.setPeerID(userInfo.getUid());
        smsBo.setSelfID(toUid);
        smsBo.setSmsID(smsID);
        smsBo.setMsgType(newType);
        smsBo.setMsgDirection(1);
        smsBo.setStatus(1);
        smsBo.setFootprintID(0L);
        smsBo.setHeight(0);
        smsBo.setWidth(0);
        smsBo.setVoiceLength(0);
        smsBo.setPostTime(new Date());
        // The message is stored before the video record, because the video record reads this
        // message's _ID.
        boolean hasInserted = shortMessageManager.addMsg(smsBo, false);
        if (hasInserted)
        {
            imChannelManager.updateIMChannel(smsBo, smsBo.getSelfID(), smsBo.getPeerID(),
                    smsBo.getPostTime());
        }

        IMVideoManager imVideoManager = IMVideoManager.getInstance(context);
        MediaMessage vmbo = new MediaMessage();
        // The video record is linked by the stored message's _ID, read after addMsg, not by the
        // server smsID used elsewhere in this handler.
        vmbo.setSmsID(smsBo.get_ID());
        vmbo.setCover(je_cover.getAsString());
        // getAsInt throws for a non-numeric width or height; by then the user and message are
        // already stored and the exception reaches onReceive's catch.
        vmbo.setCoverWidth(je_coverWidth.getAsInt());
        vmbo.setCoverHeight(je_coverHeight.getAsInt());
        vmbo.setVideo(je_video.getAsString());
        imVideoManager.saveIMVideo(vmbo);

        ArrayList<Integer> peerIdList = new ArrayList<Integer>();
        peerIdList.add(userInfo.getUid());
        Intent imReceiveIntent = new Intent();
        imReceiveIntent.setAction("com.selbebex.kelu.im.received.msg");
        imReceiveIntent.putExtra("PEER_ID_LIST", peerIdList);
        context.sendBroadcast(imReceiveIntent);

        ArrayList<Long> smsIdList = new ArrayList<Long>();
        smsIdList.add(smsID);
        Intent updateUnreadState = new Intent(context, KeluService.class);
        updateUnreadState.putExtra("ACTION", 43);
        updateUnreadState.putExtra("IM_SMS_ID_LIST", smsIdList);
        context.startService(updateUnreadState);

    }

    /**
     * Stores any other push type as a message with no extra record; it needs a parsable user
     * object.
     */
    private void handleDefaultMessage(JsonObject jObj, Context context)
    {

        long smsID = CommonJson.parseLongBykey(jObj, "smsID");
        int toUid = CommonJson.parseIntBykey(jObj, "toUid");
        int uid = CommonJson.parseIntBykey(jObj, "uid");
        int newType = CommonJson.parseIntBykey(jObj, "newType");
        long postTime = CommonJson.parseLongBykey(jObj, "postTime");

        JsonElement je = jObj.get("user");
        if (je == null || je.isJsonNull())
        {
            return;
        }
        JsonObject userObj = je.getAsJsonObject();
        UserInfo2 userInfo = UserJsonParser.parseJson2UserInfo(userObj);
        if (userInfo == null)
        {
            return;
        }

        Context application = context.getApplicationContext();
        UserManager userManager = UserManager.getInstance(application);
        userManager.saveUser(userInfo);

        ShortMessageManager shortMessageManager = ShortMessageManager.getInstance(context);
        IMChannelManager imChannelManager = IMChannelManager.getInstance(context);

        ShortMessage smsBo = new ShortMessage();
        smsBo.setIsRead(false);
        smsBo.setPeerID(userInfo.getUid());
        smsBo.setSelfID(toUid);
        smsBo.setSmsID(smsID);
        // Types 1 to 11 are kept and any other value becomes -1, e.g. newType 15 is stored as -1
        // and newType 0 also becomes -1.
        switch (newType)
        {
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
            {
                // known message type, kept as is
            }
            break;
            default:
            {
                newType = -1;
            }
            break;
        }
        smsBo.setMsgType(newType);
        smsBo.setMsgDirection(1);
        smsBo.setStatus(1);
        smsBo.setFootprintID(0L);
        smsBo.setHeight(0);
        smsBo.setWidth(0);
        smsBo.setVoiceLength(0);
        // A payload post time of 0 or below, e.g. a time that is absent and read as 0, falls back
        // to the current device time.
        if (postTime > 0)
        {
            smsBo.setPostTime(new Date(postTime));
        }
        else
        {
            smsBo.setPostTime(new Date());
        }

        boolean hasInserted = shortMessageManager.addMsg(smsBo, false);
        if (hasInserted)
        {
            imChannelManager.updateIMChannel(smsBo, smsBo.getSelfID(), smsBo.getPeerID(),
                    smsBo.getPostTime());
        }

        ArrayList<Integer> peerIdList = new ArrayList<Integer>();
        // The broadcast lists the top-level uid, while the stored message's peer is the uid from
        // the user object.
        peerIdList.add(uid);
        Intent imReceiveIntent = new Intent();
        imReceiveIntent.setAction("com.selbebex.kelu.im.received.msg");
        imReceiveIntent.putExtra("PEER_ID_LIST", peerIdList);
        context.sendBroadcast(imReceiveIntent);

        ArrayList<Long> smsIdList = new ArrayList<Long>();
        smsIdList.add(smsID);
        Intent updateUnreadState = new Intent(context, KeluService.class);
        updateUnreadState.putExtra("ACTION", 43);
        updateUnreadState.putExtra("IM_SMS_ID_LIST", smsIdList);
        context.startService(updateUnreadState);

    }
}
