/*
 * One test builds a reply, a like and a vote from Bob on Ann's land through the server. Ann then
 * opens the Notices tab on her phone after a push, and answers and votes from there. The reply to
 * Bob and the vote are checked again on the server: the reply through Bob's view of the
 * footprint's replies, the vote through its count of people on the left side.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.util.ServerUrls;

/** The notice feed: a friend's reply to one's footprint answered from the feed, his like shown, his vote joined there. */
public class NoticeTest extends SocialTestCase {

	@Test
	public void aReplyIsAnsweredAndAVoteJoinedFromTheNoticeFeed() throws Exception {
		annAndBobRegister();
		String annS = signInOnServer("ann@example.com", "secret1");
		befriendOnServer(bobSession(), bob, annS, ann);
		long park = post(ServerUrls.setNewLandUrl, annS + "&name=Park&longitude=121.47&latitude=31.23").getLong("id");
		long fp = post(ServerUrls.postMsgUrl, annS + "&zoneID=" + park + "&text=" + enc("sunny day")).getLong("id");
		post(ServerUrls.postMsgReplyUrl, bobSession() + "&msgID=" + fp + "&reply=" + enc("nice one") + "&type=1");
		post(ServerUrls.postMsgLikeUrl, bobSession() + "&msgID=" + fp);
		long vote = post(ServerUrls.postVoteMsgUrl, bobSession() + "&zoneID=" + park + "&text=" + enc("tea or coffee") + "&leftImgID=1&rightImgID=2").getLong("id");
		annLogsInOnThePhone();
		push("31");
		drawer("slidingmenu_layout_im");
		app.click("im_tab_notice_ly");
		app.waitFor(1000);
		assertTrue(app.screen(), app.screen().contains("[im_notice_footprint_reply_item_content_tv] Bob: nice one"));
		// Bob's single like makes the praise line show the count 1.
		assertTrue(app.screen(), app.screen().contains("[tv_praisenums] 你的印迹共收到1个点赞"));
		// Row 2 is the reply notice. Its send button opens the emoji input, whose post sends Ann's
		// answer.
		clickRow("im_notice_list_lv", 2, "btn_sendmsg");
		app.type("common_emoji_input_et", "thanks");
		app.click("common_emoji_input_post_btn");
		JSONObject reply = post(ServerUrls.getMsgReplyUrl, bobSession() + "&msgID=" + fp + "&count=20").getJSONArray("replies").getJSONObject(0);
		assertEquals("thanks", reply.getString("content"));
		// The answer must be stored as the first reply on the footprint, addressed to Bob's uid.
		assertEquals(bob, reply.getInt("toUid"));

		assertTrue(app.screen(), app.screen().contains("[footprint_item_vote_content_tv] tea or coffee"));
		clickRow("im_notice_list_lv", 1, "footprint_item_vote_left_image_iv");
		// Ann is the only voter, so choosing the left image gives 1 of 1 votes, shown as 100%. The
		// server counts one person on the left.
		assertTrue(app.screen(), app.screen().contains("[footprint_item_vote_left_supported_rate_tv] 100%"));
		assertEquals(1, post(ServerUrls.queryMsgVotedPeoplesUrl, bobSession() + "&msgID=" + vote).getInt("leftSupportedPeople"));
	}
}
