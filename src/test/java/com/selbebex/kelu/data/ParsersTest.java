/*
 * Feeds each JSON parser a reply built from single-quoted fixture strings and checks the beans it
 * returns. The checks cover nested users, images, zones and organizations, and the resize-style
 * suffixes added to image URLs. Entries that lack a required part are dropped, which the list
 * sizes show. Most tests take a sub-element of one reply with get() and pass it to a list parser.
 * Tests of whole-object parsers pass the reply itself. The shared user and image fixtures are
 * spliced into larger replies by string concatenation.
 */
package com.selbebex.kelu.data;

import com.selbebex.kelu.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ApplyAudit;
import com.selbebex.kelu.bean.AuthorityNotice;
import com.selbebex.kelu.bean.DynamicNotice;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FriendRequest;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.Notice;
import com.selbebex.kelu.bean.NoticeBO;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.bean.OrganizationPostReply;
import com.selbebex.kelu.bean.ReplyNotice;
import com.selbebex.kelu.bean.Stranger;
import com.selbebex.kelu.bean.UserHistoryItem;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.api.json.OrganizationNoticeJsonParser;
import com.selbebex.kelu.service.json.FootprintJsonParser;
import com.selbebex.kelu.service.json.NoticeJsonParser;
import com.selbebex.kelu.service.json.NoticeFeedJsonParser;
import com.selbebex.kelu.service.json.HallAnnouncementJsonParser;
import com.selbebex.kelu.service.json.OrgPostJsonParser;
import com.selbebex.kelu.service.json.OrgReplyJsonParser;
import com.selbebex.kelu.service.json.OrganizationJsonParser;
import com.selbebex.kelu.service.json.RecommendJsonParser;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.ImageResizeStyles;

/** Each parser on replies of the shape the server sends; entries lacking their key are skipped. */
public class ParsersTest extends AppTestCase {

	/**
	 * ANN carries every user field, BOB has an empty avatar, and IMAGE is one image entry reused
	 * wherever an image is needed.
	 */
	private static final String ANN = "{'id':4,'nickname':'Ann','gender':'female','avatar':'http://h/a.png','signature':'hi','regTime':1000}";
	private static final String BOB = "{'id':5,'nickname':'Bob','gender':'male','avatar':''}";
	private static final String IMAGE = "{'id':9,'sn':0,'width':640,'height':480,'imageUrl':'http://h/9','isGif':false}";

	/**
	 * Turns every single quote into a double quote so the fixtures need no escaping; this holds
	 * only as long as no fixture value contains an apostrophe.
	 */
	private static JsonObject json(String text) {
		return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
	}

	@Test
	public void footprintsOfEveryKindAndTheDetail() {
		// Five messages of the text, vote, music and video-with-voice kinds, plus one lacking
		// rootMsgID that the parser must skip, leaving four.
		JsonObject reply = json("{'result':true,'isEnd':true,'messages':["
				+ "{'id':1,'rootMsgID':1,'type':1,'postTime':2000,'text':'Hello','author':" + ANN + ",'images':[" + IMAGE + "],"
				+ "'zone':{'id':2,'zoneName':'Park','iconUrl':''},'org':{'id':3,'name':'Club'},'replyCount':2,'like':true,'posterDegree':1},"
				+ "{'id':6,'rootMsgID':6,'type':4,'vote':{'leftSupportedPeople':3,'rightSupportedPeople':1,'myVote':-1,'leftImage':" + IMAGE + ",'rightImage':" + IMAGE + "}},"
				+ "{'id':7,'rootMsgID':7,'type':5,'music':{'songID':11,'songName':'Song','singer':'Singer','iconUrl':'http://h/i'}},"
				+ "{'id':8,'rootMsgID':8,'type':6,'video':{'video':'http://h/v','cover':'http://h/c','coverWidth':320,'coverHeight':240},"
				+ "'voice':{'id':12,'voice':'http://h/s','timeLenInSecond':7}},"
				+ "{'id':10,'text':'no root'}]}");
		ArrayList<Footprint> list = FootprintJsonParser.parseJson2FootprintBOList(reply.get("messages"));
		assertEquals(4, list.size());
		Footprint text = list.get(0);
		assertEquals("Hello", text.getFootprintText());
		assertEquals("Ann", text.getAuthor().getNickname());
		assertEquals("Park", text.getRootZone().getZoneName());
		assertEquals("Club", text.getFootprintOrganizationBO().getOrganizationName());
		assertEquals(1, text.getImageCount());
		// Each image's small URL is its imageUrl with the small resize style appended.
		assertEquals("http://h/9" + ImageResizeStyles.getSmallResizeStyle(), text.getFootprintImageBOList().get(0).getSmallImage());
		assertEquals(2, text.getReplyCount());
		assertTrue(text.isLike());
		// postTime is taken as milliseconds, so 2000 becomes a Date at 2000 ms.
		assertEquals(2000, text.getPostTime().getTime());
		assertEquals(3, list.get(1).getFootprintVoteBO().getLeftSupportedPeople());
		assertEquals(-1, list.get(1).getFootprintVoteBO().getMyVote());
		// Vote images get their own small vote style rather than the plain small style.
		assertEquals("http://h/9" + ImageResizeStyles.getSmallVoteResizeStyle(),
				list.get(1).getFootprintVoteBO().getFootprintVoteRightImageBO().getSmallImage());
		assertEquals("Singer", list.get(2).getFootprintMusicBO().getSingerName());
		assertEquals("http://h/c", list.get(3).getFootprintVideoBO().getCover());
		assertEquals(7, list.get(3).getFootprintVoiceBO().getVoiceTimeLenInSecond());
		// A section absent from the message yields null, not an empty bean.
		assertNull(list.get(3).getFootprintMusicBO());

		Footprint detail = FootprintJsonParser.parseJson2FootprintBO(json("{'message':{'id':1,'rootMsgID':1,'text':'x'}}").get("message"));
		assertEquals(1, detail.getRootMsgID());
		// A null element parses to null.
		assertNull(FootprintJsonParser.parseJson2FootprintBO(null));
	}

	@Test
	public void usersBlackListHomePageAndHistory() {
		// The third user has no id and is dropped, leaving Ann and Bob.
		ArrayList<UserInfo2> users = UserJsonParser.parseJson2UserInfoList(json("{'users':[" + ANN + "," + BOB + ",{'nickname':'no id'}]}").get("users"));
		assertEquals(2, users.size());
		assertEquals(UserInfo2.FEMALE, users.get(0).getGender());
		assertEquals("http://h/a.png" + ImageResizeStyles.getSmallUserAvatarResizeStyle(), users.get(0).getAvatarNormal());
		assertEquals(1000, users.get(0).getRegisterTime().getTime());
		assertEquals(UserInfo2.MALE, users.get(1).getGender());
		// Bob's empty avatar gives null rather than a bare style suffix.
		assertNull(users.get(1).getAvatarNormal());

		// The second entry has no blackUid and is dropped.
		assertEquals(1, UserJsonParser.parseJson2BlackList(json("{'blackList':[{'uid':4,'blackUid':5},{'uid':4}]}").get("blackList")).size());

		// The home-page flags and counts are read from the top level of the same object that holds
		// the user_historys list.
		JsonObject history = json("{'messageLocked':true,'messageCount':3,'zoneVisitedCount':2,'user_historys':["
				+ "{'id':1,'operateType':1,'parentTypeCategory':2,'zoneID':7,'zoneName':'Park','zoneIconUrl':'http://h/z'},"
				+ "{'id':2,'parentTypeCategory':1,'msgID':8,'msgText':'Hi','images':[" + IMAGE + "],'msgZoneName':'Park'}]}");
		assertTrue(UserJsonParser.parseJson2UserHomePageInfor(history).isMessageLocked());
		assertEquals(2, UserJsonParser.parseJson2UserHomePageInfor(history).getZoneVisitedCount());
		ArrayList<UserHistoryItem> items = UserJsonParser.parseJson2UserHistoryBOList(history.get("user_historys"));
		// Zone icons in the history get the small zone cover style.
		assertEquals("http://h/z" + ImageResizeStyles.getSmallZoneCoverResizeStyle(), items.get(0).getZoneIconUrl());
		assertEquals("Hi", items.get(1).getMsgText());
		assertEquals(1, items.get(1).getImages().size());
	}

	@Test
	public void friendNoticesAndTheNoticeFeed() {
		// The second request has only an id and no user, so just one request survives.
		JsonObject notices = json("{'friend_request_notices':[{'id':1,'user':" + BOB + ",'reason':'hi','postTime':5},{'id':2}],"
				+ "'friend_accept_notices':[{'id':3,'user':" + ANN + ",'isAccept':true}]}");
		ArrayList<FriendRequest> requests = NoticeJsonParser.parseJson2AddFriendRequestNoticeList(notices.get("friend_request_notices"));
		assertEquals(1, requests.size());
		assertEquals("hi", requests.get(0).getReason());
		assertEquals("Bob", requests.get(0).getRequestUser().getNickname());
		ArrayList<ApplyAudit> accepts = NoticeJsonParser.parseJson2AcceptFriendRequestNoticeList(notices.get("friend_accept_notices"));
		assertTrue(accepts.get(0).isAccept());

		// The second feed entry has no id and is dropped, so one notice remains.
		JsonObject feed = json("{'feeds':[{'id':1,'msgType':2,'sendUser':" + BOB + ",'postTime':9,'doLikeUsers':[" + BOB + "],"
				+ "'replies':[{'id':4,'author':" + BOB + ",'content':'Nice','type':1,'toUid':0}],"
				+ "'footprint':{'id':6,'rootMsgID':6,'text':'Mine','author':" + ANN + ",'likeCount':1,'totalZoneCount':3}},"
				+ "{'msgType':1}]}");
		ArrayList<Notice> list = NoticeFeedJsonParser.parseJson2NoticeList(feed.get("feeds"));
		assertEquals(1, list.size());
		Notice notice = list.get(0);
		assertEquals("Bob", notice.getSendUser().getNickname());
		assertEquals(1, notice.getDoLikeUsers().size());
		// A reply's content field becomes the notice reply's comment.
		assertEquals("Nice", notice.getReplies().get(0).getComment());
		assertEquals("Mine", notice.getNoticeFootprint().getFootprintText());
		assertEquals(3, notice.getNoticeFootprint().getTotalZoneCount());

		// The hall announcement parser takes the whole object, not a sub-element.
		assertEquals("Welcome", HallAnnouncementJsonParser.parseJson2OrganizationHallNoticeBO(
				json("{'content':'Welcome','postTime':3,'poster':" + ANN + "}")).getContent());
	}

	@Test
	public void organizationsTheirMembersAppliesAndScores() {
		JsonObject reply = json("{'organizations':[{'id':3,'name':'Club','avatar':'http://h/o','description':'d','userCount':2},"
				+ "{'id':4},{'name':'no id'}],"
				+ "'recentJoinMembers':[{'user':" + ANN + ",'joinInterval':60}],"
				+ "'coreMembers':[{'user':" + BOB + ",'totalScore':40,'degree':2},{'totalScore':1}],"
				+ "'applyOrgs':[{'id':7,'name':'New','author':" + ANN + ",'expectedCount':10,'support':true}],"
				+ "'scores':[{'postTime':1,'isToday':1,'score':true,'scoreDesc':'+1'}]}");
		// Of the three entries only the full one survives: {'id':4} and the one with no id are
		// both dropped.
		ArrayList<OrganizationInfo> orgs = OrganizationJsonParser.parseJson2OrganizationBOList(reply.get("organizations"));
		assertEquals(1, orgs.size());
		assertEquals("http://h/o" + ImageResizeStyles.getSmallOrgAvatarResizeStyle(), orgs.get(0).getAvatarSmall());
		assertEquals(2, orgs.get(0).getUserCount());
		// The uid passed in, 4, is paired with each organization's id, so the first row links user
		// 4 to organization 3.
		ArrayList<UserOrganization> mine = OrganizationJsonParser.parseJson2UserOrganizationBOList(reply.get("organizations"), 4);
		assertEquals(4, mine.get(0).getUid());
		assertEquals(3, mine.get(0).getOID());
		assertEquals(60, OrganizationJsonParser.parseJson2OrganizationMemberBOList(reply.get("recentJoinMembers")).get(0).getJoinInterval());
		// The core member with no user is dropped.
		ArrayList<MemberScore> core = OrganizationJsonParser.parseJson2CoreMemberList(reply.get("coreMembers"));
		assertEquals(1, core.size());
		assertEquals(40, core.get(0).getTotalScore());
		assertTrue(OrganizationJsonParser.parseJson2ApplyOrganizationBOList(reply.get("applyOrgs")).get(0).isSupport());
		assertTrue(OrganizationJsonParser.parseJson2OrganizationUserScoreDetailBOList(reply.get("scores")).get(0).isScore());
	}

	@Test
	public void hallThreadsRepliesAndOrganizationNotices() {
		JsonObject hall = json("{'stickyThreads':[{'id':1,'content':'Rules','poster':{'user':" + ANN + ",'degree':3}}],"
				+ "'threads':[{'id':2,'content':'Hi','poster':{'user':" + BOB + ",'anonymous':true},'replyCount':1},{'content':'no id'}],"
				+ "'replies':[{'id':5,'text':'Yes','replier':{'user':" + ANN + "},'toUser':{'user':" + BOB + "}},{'text':'no id'}],"
				+ "'msgs':[{'id':1,'type':1,'text':'New','threadID':2},{'id':2,'type':2,'threadID':2,'replies':[{'id':5,'text':'Yes'}]},"
				+ "{'id':3,'type':3,'degree':2,'periodFrom':1,'periodTo':2},{'id':4,'type':9}]}");
		// The sticky-thread parser marks its posts as top, and the poster's degree comes from the
		// poster object around the user.
		OrganizationPost sticky = OrgPostJsonParser.parseJson2OrganizationTopPostList(hall.get("stickyThreads")).get(0);
		assertTrue(sticky.isTop());
		assertEquals(3, sticky.getPoster().getDegree());
		// Plain threads are not top, the thread with no id is dropped, and the poster's anonymous
		// flag is kept.
		ArrayList<OrganizationPost> threads = OrgPostJsonParser.parseJson2OrganizationPostList(hall.get("threads"));
		assertEquals(1, threads.size());
		assertFalse(threads.get(0).isTop());
		assertTrue(threads.get(0).getPoster().isAnonymous());
		ArrayList<OrganizationPostReply> replies = OrgReplyJsonParser.parseJson2OrganizationPostCommentList(hall.get("replies"));
		assertEquals(1, replies.size());
		// toUser wraps its user the same way as the poster, one level down.
		assertEquals("Bob", replies.get(0).getToUser().getUserInfo().getNickname());

		// Types 1, 2 and 3 become dynamic, reply and authority notices; the type-9 entry yields
		// nothing, so three remain.
		ArrayList<NoticeBO> notices = OrganizationNoticeJsonParser.parseJson2OrganizationNoticeBOList(hall.get("msgs"));
		assertEquals(3, notices.size());
		assertEquals("New", ((DynamicNotice) notices.get(0)).getText());
		assertEquals(1, ((ReplyNotice) notices.get(1)).getReplies().size());
		assertEquals(2, ((AuthorityNotice) notices.get(2)).getDegree());
	}

	@Test
	public void recommendedPeople() {
		JsonObject reply = json("{'recommendDoLikePersonList':[{'user':" + BOB + ",'num':3,'area':1.5},{'num':1}],"
				+ "'recommendFriendsOfFriendList':[{'user':" + ANN + ",'num':2}],"
				+ "'recommendStrangerList':[{'user':" + BOB + ",'zones':[{'id':7,'zoneName':'Park'}]}]}");
		// The entry with no user is dropped.
		assertEquals(1, RecommendJsonParser.parseJson2RecommendDoLikePersonList(reply.get("recommendDoLikePersonList")).size());
		assertEquals(3, RecommendJsonParser.parseJson2RecommendDoLikePersonList(reply.get("recommendDoLikePersonList")).get(0).getNum());
		assertEquals(2, RecommendJsonParser.parseJson2RecommendFriendsOfFriendsList(reply.get("recommendFriendsOfFriendList")).get(0).getNum());
		Stranger stranger = RecommendJsonParser.parseJson2RecommendStrangerList(reply.get("recommendStrangerList")).get(0);
		assertEquals("Bob", stranger.getRecommendUser().getNickname());
		// A stranger keeps the zones listed with the recommendation.
		assertEquals("Park", stranger.getZoneBOList().get(0).getZoneName());
	}
}
