/*
 * Applies one batch of the server's message sync reply to the local database. It saves users, chat
 * messages and their channels, links chat messages to footprints, and stores footprint headers and
 * each footprint media kind. It also stores chat songs and videos, reply lists, comments and
 * organization invitations. The task is built from the HTTP status and raw body, and reads the
 * host behind its MessageFetchCallback for the application, service and handler; it also writes
 * the host's isSending flag. Sections that look up chat messages by server id come after the chat
 * messages from the same reply are saved. When chat messages arrived, it broadcasts their peers
 * and posts a NotifyReceivedTask so the received ids are reported back.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.IMChannelManager;
import com.selbebex.kelu.database.IMFootprintCommentManager;
import com.selbebex.kelu.database.IMFootprintImageManager;
import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.IMFootprintMusicManager;
import com.selbebex.kelu.database.IMFootprintTextManager;
import com.selbebex.kelu.database.IMFootprintVideoManager;
import com.selbebex.kelu.database.IMFootprintVoiceManager;
import com.selbebex.kelu.database.IMFootprintVoteManager;
import com.selbebex.kelu.database.IMMusicManager;
import com.selbebex.kelu.database.IMVideoManager;
import com.selbebex.kelu.database.InviteIntoOrganizationManager;
import com.selbebex.kelu.database.ShortMessageManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.IMFootprint;
import com.selbebex.kelu.database.dao.IMFootprintComment;
import com.selbebex.kelu.database.dao.IMFootprintImage;
import com.selbebex.kelu.database.dao.IMFootprintMusic;
import com.selbebex.kelu.database.dao.IMFootprintText;
import com.selbebex.kelu.database.dao.IMFootprintVideo;
import com.selbebex.kelu.database.dao.IMFootprintVoice;
import com.selbebex.kelu.database.dao.IMFootprintVote;
import com.selbebex.kelu.database.dao.MediaMessage;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.database.dao.OrgMessage;
import com.selbebex.kelu.database.dao.SongShare;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.MessageJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.LogUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All three fields are set once in the constructor, and run reads them without changing them.
 */
class MessagesSyncTask implements Runnable
{
    /**
     * HTTP status of the reply; run does nothing unless it is 200.
     */
    final int statusCode;
    final byte[] body;
    /**
     * Its host holds the shared application, service, handler and isSending flag.
     * NotifyReceivedTask also reaches the host through this field.
     */
    final MessageFetchCallback manager;

    MessagesSyncTask(final MessageFetchCallback manager, final int statusCode, final byte[] body)
    {
        this.manager = manager;
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public void run()
    {
        // A non-200 status ends the task silently, with no log.
        if (statusCode == HttpStatus.SC_OK)
        {
            String responseContent = new String(body);
            if (responseContent != null)
            {
                try
                {
                    // 解析JSON
                    JsonParser jsonParser = new JsonParser();
                    // getAsJsonObject throws when the body is an array or a primitive. That
                    // exception, like any other in this batch, lands in the catch below and is
                    // only logged. Sections already saved stay saved.
                    JsonObject rootObject = jsonParser.parse(responseContent)
                            .getAsJsonObject();
                    if (rootObject != null && !rootObject.isJsonNull())
                    {
                        // 获取消息首部解析结果
                        boolean result = CommonJson.parseBooleanBykey(
                                rootObject, "result");

                        // The flag is written from "isEnd" before "result" is checked, so even a
                        // failed result updates it. NotifyMessagesReceivedHandler starts the
                        // service again only while this flag is false.
                        manager.host.isSending = CommonJson.parseBooleanBykey(rootObject, "isEnd");
                        if (result)
                        {
                            // Users are saved in one batch, and only when the "users" array parses
                            // to a non-empty list.
                            JsonElement jsonElement = rootObject.get("users");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                ArrayList<UserInfo2> userList = UserJsonParser
                                        .parseJson2UserInfoList(jsonElement
                                                .getAsJsonArray());
                                if (userList != null && userList.size() > 0)
                                {
                                    UserManager.getInstance(manager.host.app).saveBatchUsers(userList);
                                }
                            }

                            // 接收的消息ID列表
                            ArrayList<Long> receivedIdList = new ArrayList<Long>();

                            // 解析聊天消息
                            ArrayList<Integer> msgPeerList = new ArrayList<Integer>();
                            // This manager is reused by the footprint-link, chat-video, reply-list
                            // and invitation sections to find stored chat messages by server id.
                            ShortMessageManager smManager = ShortMessageManager
                                    .getInstance(manager.host.app);
                            jsonElement = rootObject.get("short_messages");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                ArrayList<ShortMessage> shortMessageList = MessageJson.parseJson2ShortMessageList(jsonElement.getAsJsonArray());
                                if (shortMessageList != null && shortMessageList.size() > 0)
                                {
                                    // 保存消息到数据库，并更新IM频道
                                    IMChannelManager imChannelManager = IMChannelManager.getInstance(manager.host.app);
                                    // A message's id and peer are recorded even when addMsg
                                    // returns false; the return value only decides whether the IM
                                    // channel is updated. So such a message is still announced and
                                    // reported as received.
                                    for (ShortMessage msg : shortMessageList)
                                    {
                                        boolean isSaveSuccess = smManager.addMsg(msg, true);
                                        if (isSaveSuccess)
                                        {
                                            imChannelManager.updateIMChannel(msg, msg.getSelfID(), msg.getPeerID(), msg.getPostTime());
                                        }

                                        // 记录消息ID和对方ID
                                        receivedIdList.add(msg.getSmsID());
                                        // Peers are added once per message, so a peer who sent
                                        // three messages appears three times in the broadcast
                                        // list.
                                        msgPeerList.add(msg.getPeerID());
                                    }
                                }
                            }

                            // 更新足迹ID
                            jsonElement = rootObject.get("sms_2_vlr_message");
                            // The map links chat message server ids to footprint ids. If
                            // "sms_2_vlr_message" is missing, it stays an empty map and nothing is
                            // updated.
                            HashMap<Long, Long> sms2VlrMessage = new HashMap<Long, Long>();
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                sms2VlrMessage = MessageJson.parseJson2IMFootprintMap(jsonElement.getAsJsonArray());
                                if (sms2VlrMessage != null && !sms2VlrMessage.isEmpty())
                                {
                                    for (Map.Entry<Long, Long> entry : sms2VlrMessage.entrySet())
                                    {
                                        long smsID = entry.getKey();
                                        long footprintID = entry.getValue();
                                        // Non-positive message ids are skipped, and messages not
                                        // found locally are left unchanged. For example, an entry
                                        // 12 to 900 sets footprint id 900 on stored message 12 and
                                        // saves it.
                                        if (smsID > 0)
                                        {
                                            ShortMessage tmpMsg = smManager.getShortMessage(
                                                    smsID, 1);
                                            if (tmpMsg != null)
                                            {
                                                tmpMsg.setFootprintID(footprintID);
                                                smManager.updateShortMessage(tmpMsg);
                                            }
                                        }
                                    }
                                }
                            }

                            // 解析自己爱过的足迹ID
                            ArrayList<Long> myLikeList = CommonJson
                                    .parseJson2LongListByKey(rootObject,
                                            "myLike");

                            // 解析足迹首部
                            ArrayList<IMFootprint> imFootprintList = null;
                            // The ids of footprints the user liked, read just above, are handed to
                            // the header parser together with this array.
                            jsonElement = rootObject.get("messages");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                imFootprintList = MessageJson
                                        .parseJson2IMFootprintList(jsonElement
                                                .getAsJsonArray(), myLikeList);
                                if (imFootprintList != null
                                        && imFootprintList.size() > 0)
                                {
                                    IMFootprintManager imFootprintManager = IMFootprintManager
                                            .getInstance(manager.host.app);
                                    // Headers are saved one at a time; an empty or null list skips
                                    // the manager lookup.
                                    for (IMFootprint imFootprint : imFootprintList)
                                    {
                                        imFootprintManager
                                                .saveIMFootprint(imFootprint);
                                    }
                                }
                            }

                            // 解析文字足迹
                            jsonElement = rootObject.get("texts");
                            // Text, voice and image footprints follow one pattern. The key is
                            // parsed only when present and not JSON null, and each parsed item is
                            // saved through its own manager.
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                ArrayList<IMFootprintText> imFootprintTextList = MessageJson
                                        .parseJson2IMFootprintTextList(jsonElement
                                                .getAsJsonArray());
                                if (imFootprintTextList != null
                                        && imFootprintTextList.size() > 0)
                                {
                                    IMFootprintTextManager imFootprintTextManager = IMFootprintTextManager
                                            .getInstance(manager.host.app);
                                    for (IMFootprintText imFootprintText : imFootprintTextList)
                                    {
                                        imFootprintTextManager
                                                .saveIMFootprintText(imFootprintText);
                                    }
                                }
                            }

                            // 解析声音足迹
                            jsonElement = rootObject.get("voices");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                ArrayList<IMFootprintVoice> imFootprintVoiceList = MessageJson
                                        .parseJson2IMFootprintVoiceList(jsonElement
                                                .getAsJsonArray());
                                if (imFootprintVoiceList != null
                                        && imFootprintVoiceList.size() > 0)
                                {
                                    IMFootprintVoiceManager imFootprintVoiceManager = IMFootprintVoiceManager
                                            .getInstance(manager.host.app);
                                    for (IMFootprintVoice imFootprintVoice : imFootprintVoiceList)
                                    {
                                        imFootprintVoiceManager
                                                .saveIMFootprintVoice(imFootprintVoice);
                                    }
                                }
                            }

                            // 解析图片足迹
                            jsonElement = rootObject.get("images");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                ArrayList<IMFootprintImage> imFootprintImageList = MessageJson
                                        .parseJson2IMFootprintImageList(jsonElement
                                                .getAsJsonArray());
                                if (imFootprintImageList != null
                                        && imFootprintImageList.size() > 0)
                                {
                                    IMFootprintImageManager imFootprintImageManager = IMFootprintImageManager
                                            .getInstance(manager.host.app);
                                    for (IMFootprintImage imFootprintImage : imFootprintImageList)
                                    {
                                        imFootprintImageManager
                                                .saveIMFootprintImage(imFootprintImage);
                                    }
                                }
                            }

                            // 解析音乐足迹
                            jsonElement = rootObject.get("msgSongs");
                            // The music, vote, video, chat-song and chat-video sections pass the
                            // raw element, possibly null when the key is absent, straight to the
                            // parser. A null result is handled like an empty list.
                            ArrayList<IMFootprintMusic> imFootprintMusicList = MessageJson.parseJson2IMFootprintMusicList(jsonElement);
                            if (imFootprintMusicList != null && imFootprintMusicList.size() > 0)
                            {
                                IMFootprintMusicManager imFootprintMusicManager = IMFootprintMusicManager.getInstance(manager.host.app);
                                for (IMFootprintMusic imFootprintMusic : imFootprintMusicList)
                                {
                                    imFootprintMusicManager.saveIMFootprintMusic(imFootprintMusic);
                                }
                            }

                            // 解析投票足迹
                            jsonElement = rootObject.get("msgVotes");
                            ArrayList<IMFootprintVote> imFootprintVoteList = MessageJson.parseJson2IMFootprintVoteList(jsonElement);
                            if (imFootprintVoteList != null && imFootprintVoteList.size() > 0)
                            {
                                IMFootprintVoteManager imFootprintVoteManager = IMFootprintVoteManager.getInstance(manager.host.app);
                                for (IMFootprintVote imFootprintVote : imFootprintVoteList)
                                {
                                    imFootprintVoteManager.saveIMFootprintVote(imFootprintVote);
                                }
                            }

                            // 解析视频足迹
                            jsonElement = rootObject.get("msgVideos");
                            ArrayList<IMFootprintVideo> imFootprintVideoList = MessageJson.parseJson2IMFootprintVideoList(jsonElement);
                            if (imFootprintVideoList != null && imFootprintVideoList.size() > 0)
                            {
                                IMFootprintVideoManager imFootprintVideoManager = IMFootprintVideoManager.getInstance(manager.host.app);
                                for (IMFootprintVideo imFootprintVideo : imFootprintVideoList)
                                {
                                    imFootprintVideoManager.saveIMFootprintVideo(imFootprintVideo);
                                }
                            }

                            // 解析聊天歌曲
                            jsonElement = rootObject.get("smsSongs");
                            ArrayList<SongShare> smsSongList = MessageJson.parseJson2IMMusicList(jsonElement);
                            if (smsSongList != null && smsSongList.size() > 0)
                            {
                                IMMusicManager imMusicManager = IMMusicManager.getInstance(manager.host.app);
                                for (SongShare imMusic : smsSongList)
                                {
                                    imMusicManager.saveIMMusic(imMusic);
                                }
                            }

                            // 解析聊天视频
                            jsonElement = rootObject.get("smsVideos");
                            ArrayList<MediaMessage> smsVideoList = MessageJson.parseJson2IMVideoList(jsonElement);
                            if (smsVideoList != null && smsVideoList.size() > 0)
                            {
                                IMVideoManager imVideoManager = IMVideoManager.getInstance(manager.host.app);
                                for (MediaMessage imVideo : smsVideoList)
                                {
                                    // A chat video carries the server message id. It is replaced
                                    // by the local row id from get_ID before saving. Videos whose
                                    // message is not stored locally are not saved.
                                    ShortMessage tmpMsg = smManager.getShortMessage(imVideo.getSmsID(), 1);
                                    if (tmpMsg != null)
                                    {
                                        imVideo.setSmsID(tmpMsg.get_ID());
                                        imVideoManager.saveIMVideo(imVideo);
                                    }
                                }
                            }

                            // 解析聊天ID回复关系
                            jsonElement = rootObject.get("sms2Replies");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                // The TypeToken subclass gives Gson the full generic type. The
                                // JSON object's names are converted to Long keys, and each value
                                // to a list of Long.
                                Sms2RepliesTypeToken ttt = new Sms2RepliesTypeToken();
                                HashMap<Long, ArrayList<Long>> sms2RepliesList = (HashMap<Long, ArrayList<Long>>) new Gson().fromJson(jsonElement.toString(), ttt.getType());
                                if (sms2RepliesList != null && !sms2RepliesList.isEmpty())
                                {
                                    // 更新聊天消息的回复ID列表
                                    for (Map.Entry<Long, ArrayList<Long>> entry : sms2RepliesList.entrySet())
                                    {
                                        long smsID = entry.getKey();
                                        ArrayList<Long> replyIDList = entry.getValue();
                                        if (smsID > 0)
                                        {
                                            ShortMessage tmpMsg = smManager.getShortMessage(
                                                    smsID, 1);
                                            if (tmpMsg != null && replyIDList != null && replyIDList.size() > 0)
                                            {
                                                // The reply ids are joined with a trailing comma,
                                                // and the final character is then cut off. For
                                                // example, [5, 8, 13] builds "5,8,13," and stores
                                                // "5,8,13". The non-empty check above guarantees
                                                // there is a comma to remove.
                                                StringBuffer sb = new StringBuffer();
                                                Iterator iterator = replyIDList.iterator();
                                                while (iterator.hasNext())
                                                {
                                                    sb.append((Long) iterator.next() + ",");
                                                }
                                                String resultStr = sb.substring(0, sb.toString().length()
                                                        - 1);
                                                tmpMsg.setReplyIDList(resultStr);
                                                smManager.updateShortMessage(tmpMsg);
                                            }
                                        }
                                    }
                                }
                            }

                            // 解析回复消息
                            jsonElement = rootObject.get("replies");
                            if (jsonElement != null && !jsonElement.isJsonNull())
                            {
                                // Replies are stored as footprint comments, one save per parsed
                                // item.
                                ArrayList<IMFootprintComment> imFootprintCommentList = MessageJson.parseJson2IMFootprintCommentList(jsonElement.getAsJsonArray());
                                if (imFootprintCommentList != null && imFootprintCommentList.size() > 0)
                                {
                                    IMFootprintCommentManager imFootprintCommentManager = IMFootprintCommentManager.getInstance(manager.host.app);
                                    for (IMFootprintComment imFootprintComment : imFootprintCommentList)
                                    {
                                        imFootprintCommentManager.saveIMFootprintComment(imFootprintComment);
                                    }
                                }
                            }

                            // 解析邀请加入组织消息，并保存到数据库
                            jsonElement = rootObject.get("orgs");
                            // This list is used without a null check, so a null result would throw
                            // at size(). The catch would then skip the broadcast and the
                            // received-id report.
                            ArrayList<OrgMessage> inviteIntoOrgMsgList = MessageJson.parseJson2InviteIntoOrganizationList(jsonElement);

                            if (inviteIntoOrgMsgList.size() > 0)
                            {
                                InviteIntoOrganizationManager inviteManager = InviteIntoOrganizationManager.getInstance(manager.host.app);
                                for (OrgMessage inviteIntoOrg : inviteIntoOrgMsgList)
                                {

                                    // An invitation is saved only when its message id is positive
                                    // and that chat message exists locally. The self and peer ids
                                    // come from the stored message, not from the invitation.
                                    long smsID = inviteIntoOrg.getSmsID();
                                    if (inviteIntoOrg.getSmsID() > 0)
                                    {
                                        ShortMessage tmpMsg = smManager.getShortMessage(
                                                smsID, 1);
                                        long orgID = inviteIntoOrg.getOrgID();
                                        String orgName = inviteIntoOrg.getOrgName();
                                        String orgIconUrl = inviteIntoOrg.getOrgIconUrl();
                                        if (tmpMsg != null)
                                        {
                                            inviteManager.saveInviteIntoOrganization(smsID, orgID, orgName, orgIconUrl, tmpMsg.getSelfID(), tmpMsg.getPeerID());
                                        }
                                    }

                                }
                            }

                            // 广播有消息到达
                            if (receivedIdList != null
                                    && receivedIdList.size() > 0)
                            {
                                // The broadcast fires only when "short_messages" yielded at least
                                // one message. A batch with only footprints or comments sends
                                // neither the broadcast nor the received-id report. After
                                // broadcasting, a NotifyReceivedTask with the collected ids is
                                // posted to the host's handler.
                                Intent intent = new Intent();
                                intent.setAction("com.selbebex.kelu.im.received.msg");
                                intent.putExtra("PEER_ID_LIST", msgPeerList);
                                manager.host.service.sendBroadcast(intent);

                                // 通知服务端消息已接收
                                manager.host.handler.post(new NotifyReceivedTask(this, receivedIdList));
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // The log tag and text name HttpMessageManager and keluOnSuccess although the
                    // failure happened in this task.
                    LogUtils.e("[HttpMessageManager]", "getMessages. keluOnSuccess called. decode json failed. error=" + e);
                }
            }
        }
    }
}
